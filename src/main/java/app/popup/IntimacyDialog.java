/*
 * Shows a confirm prompt whose tip text comes from the "start_act_data_one" key. Confirm closes
 * the hosting activity with result code 4098, while cancel and the close icon just go back.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.call.base.BaseFragment;

public class IntimacyDialog extends BaseFragment {
    public String tip;
    public TextView tipView;
    public static IntimacyDialog newInstance(Bundle bundle) {
        IntimacyDialog fragment = new IntimacyDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!=null){
            // Left null when there is no bundle, which shows empty text.
            tip=savedInstanceState.getString("start_act_data_one");
        }
    }

    @Override
    public void initData() {
        // tipView must already be found by initView when this runs, or setText would throw.
        tipView.setText(tip);

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_intimacy;
    }

    @Override
    public void initView() {
        tipView=(TextView) findView(R.id.tv_tip);
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.tv_confirm:
                if (getActivity()!=null){
                    // result code read by the hosting activity's caller
                    getActivity().setResult(4098);
                    getActivity().finish();
                }
               break;
            // Cancel and close share one path; neither sets a result code, unlike confirm.
            case R.id.tv_cancel:
            case R.id.img_close:
                if (getActivity()!=null){
                    getActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
