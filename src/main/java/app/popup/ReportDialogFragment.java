/*
 * Popup for reporting another user. The user id and avatar URL first come from the arguments built
 * by newInstance. In initData they are read again from the sp__user preferences, which win
 * whenever they hold those keys. The report button maps the checked radio button to a reason code
 * and posts it with the sender's and the target's ids; the toast and closing happen once the
 * request finishes.
 */
package app.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import app.net.RequestUtils;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.session.DeviceRegistrar;
import app.util2.ToastUtil;

public class ReportDialogFragment extends BaseFragment implements View.OnClickListener {

    public String userId;
    public String avatarUrl;

    public CircleImageView posterView;
    public TextView userIdText;
    public RadioGroup reasonGroup;

    /**
     * These argument keys must match the ones restoreState reads and the preference keys initData
     * looks up.
     */
    public static ReportDialogFragment newInstance(String userId, String avatarUrl) {
        Bundle args = new Bundle();
        args.putString("_pk_user_id", userId);
        args.putString("_pk_user_avatar", avatarUrl);
        ReportDialogFragment fragment = new ReportDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle bundle) {
        if(bundle != null) {
            userId = bundle.getString("_pk_user_id");
            avatarUrl = bundle.getString("_pk_user_avatar");
        }
    }

    @Override
    public void initData() {
        // The argument value here is only the fallback: a stored _pk_user_id in sp__user replaces
        // it, and the avatar URL below works the same way.
        userId = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE)
                .getString("_pk_user_id", userId);
        avatarUrl = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE)
                .getString("_pk_user_avatar", avatarUrl);
        Glide.with(this).load(avatarUrl).into(posterView);
        // Shows, for example, "ID:1234" for id 1234, or "ID:null" when neither source held an id.
        userIdText.setText("ID:" + userId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_report;
    }

    @Override
    public void initView() {
        posterView = (CircleImageView) findView(R.id.img_poster);
        userIdText = (TextView) findView(R.id.tv_id);
        reasonGroup = (RadioGroup) findView(R.id.radio_button_group);

        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_report).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void widgetClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.tv_cancel) {
            if(getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if(viewId == R.id.tv_report) {
            submitReport();
        }
    }

    public final void submitReport() {
        // The three radio buttons give the codes "1" to "3". When no button is checked,
        // getCheckedRadioButtonId returns -1, and that or any other id keeps "0".
        String type = "0";
        switch (reasonGroup.getCheckedRadioButtonId()) {
            case R.id.radioButton1:
                type = "1";
                break;
            case R.id.radioButton2:
                type = "2";
                break;
            case R.id.radioButton3:
                type = "3";
                break;
        }
        RequestParams params = new RequestParams();
        // from_user is the id that DeviceRegistrar holds, not the one read from sp__user, which is
        // the target of the report.
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", userId);
        params.addParam("reason", type);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_REPORT), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
            }

            // The thank-you toast and the back step sit in onFinshed, not in success, which does
            // nothing with the response.
            @Override
            public void onFinshed() {
                ToastUtil.show("Thank you for your report, we will keep watching on this person", 4);
                if(getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }
}
