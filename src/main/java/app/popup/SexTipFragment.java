/*
 * Asks the user to confirm a sex change and, on confirmation, saves it to the profile. The prompt
 * text and the sex value come from the "_pk_data" and "start_act_data" arguments, which
 * SexSelectFragment fills with the question and "2" or "1". Confirm posts user_id and sex to the
 * save-profile endpoint; success ends with result code 5001 and onBackPressed, an error shows the
 * server message as a toast. Close and cancel finish the activity without saving.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.util2.ToastUtil;

public class SexTipFragment extends BaseFragment {
    public TextView titleView;
    public TextView cancelView;
    public TextView confirmView;

    public String message;
    public String sex;

    public static SexTipFragment newInstance(Bundle arguments) {
        SexTipFragment fragment = new SexTipFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void restoreState(Bundle arguments) {
        if (arguments == null) return;
        message = arguments.getString("_pk_data");
        // Both values stay null when arguments are absent; a null message keeps the layout's
        // title.
        sex = arguments.getString("start_act_data");
    }

    @Override
    public void initData() {
        if (message != null)
            titleView.setText(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_sex_tip;
    }

    @Override
    public void initView() {
        titleView = findView(R.id.tv_title);
        cancelView = findView(R.id.tv_cancel);
        confirmView = findView(R.id.tv_confirm);
        findView(R.id.img_close).setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            // Close and cancel share one branch, so both end the activity immediately.
            case R.id.tv_cancel:
                if (getActivity() == null) return;
                getActivity().finish();
                break;
            case R.id.tv_confirm:
                saveSex();
                break;
        }
    }

    public final void saveSex() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("sex", sex);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_SAVE_PROFILE), params, new BaseResponseCallback() {

            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String result) {
                // The response can arrive after the activity is gone; the result is set only if it
                // still exists.
                if (getActivity() == null) return;
                getActivity().setResult(5001);
                getActivity().onBackPressed();
            }

            @Override
            public void onError(int error, String message) {
                super.onError(error, message);
                ToastUtil.showToast(message, 0);
            }
        });
    }
}
