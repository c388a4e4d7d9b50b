/*
 * Shows a tip popup whose text is the "_pk_tip" argument rendered as HTML. Only image tags whose
 * source is "gold_bean" get a drawable, the small bean icon. Both OK and close set result 4098 on
 * the host activity and then close it through a back press. restoreState fills tipText before
 * initView renders it, so tipText must be set before initView runs.
 */
package app.popup;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.call.base.BaseFragment;

public class CommonTipDialog extends BaseFragment {

    public String tipText;
    public TextView tipView;

    public static CommonTipDialog newInstance(Bundle args) {
        CommonTipDialog dialog = new CommonTipDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            // With no bundle or no "_pk_tip" key, tipText stays null when initView passes it to
            // Html.fromHtml.
            tipText = bundle.getString("_pk_tip");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_common_tip;
    }

    @Override
    public void initView() {
        tipView = (TextView) findView(R.id.tv_tip);
        tipView.setText(Html.fromHtml(tipText, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // Any other image source gets no drawable from this getter.
                if (source.equals("gold_bean")) {
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_little_bean);
                        // An ImageSpan drawable needs explicit bounds. Using the intrinsic size
                        // draws the icon at its natural pixel size inside the text.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return drawable;
            }
        }, null));
        findView(R.id.tv_ok).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close || id == R.id.tv_ok) {
            // When the fragment is already detached, the click does nothing.
            if (getActivity() != null) {
                getActivity().setResult(4098);
                getActivity().onBackPressed();
            }
        }
    }
}
