/*
 * Shows the prohibit popup and finishes the host activity when the close icon or the confirm text
 * is tapped. It keeps no state and sets no result.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.call.base.BaseFragment;

public class ProhibitFragment extends BaseFragment {

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_prohibit;
    }

    @Override
    public void initView() {
        ImageView closeView = findView(R.id.icon_close);
        TextView confirmView = findView(R.id.tv_confirm);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // The view id is not checked, so both wired views, and any other routed here, close the
        // activity the same way.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
