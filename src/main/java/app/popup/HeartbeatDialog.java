/*
 * Shows the intimacy relation between the current user and another user, whose id comes from the
 * "start_act_data" key. initData starts three independent asynchronous loads. loadIntimacy fills
 * four title texts and appends one text row per privilege string. The other two loads put the
 * current user's and the other user's avatars into their circle images. All of these callbacks
 * write into views found in initView, so those fields must be set before any response arrives.
 */
package app.popup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import app.data.model.IntimacyInfo;
import app.data.model.RecordInfo;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;

public class HeartbeatDialog extends BaseFragment {
    /**
     * Target user's id; stays null if restoreState gets no bundle.
     */
    public String userId;
    public CircleImageView selfAvatar;
    public CircleImageView otherAvatar;
    public TextView title1View;
    public TextView title2View;
    public TextView title3View;
    public TextView title4View;
    public LinearLayout privilegeLayout;
    public static HeartbeatDialog newInstance(Bundle bundle) {
        HeartbeatDialog fragment = new HeartbeatDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!=null){
            userId=savedInstanceState.getString("start_act_data");
        }
    }

    @Override
    public void initData() {
        loadIntimacy();
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>(){
            @Override
            public void onSuccess(User user) {
                // Appends a size suffix so the image is requested at 100 by 100.
                Glide.with(VideoApplication.getAppContext())
                        .load(user.getAvatar()+ ImageSizeHelper.getSizeSuffix(100,100))
                        .into(HeartbeatDialog.this.selfAvatar);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
        // String.valueOf turns a null userId into the text "null" instead of throwing.
        UserManager.getInstance().getProfile(String.valueOf(userId), new ResultCallback2<RecordInfo>(){
            @Override
            public void onSuccess(RecordInfo request) {
                Glide.with(VideoApplication.getAppContext())
                        .load(request.getUser_info().getAvatar()+ImageSizeHelper.getSizeSuffix(100,100))
                        .into(HeartbeatDialog.this.otherAvatar);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_heartbeat;
    }

    @Override
    public void initView() {
       selfAvatar=(CircleImageView) findView(R.id.img_self);
     otherAvatar=(CircleImageView) findView(R.id.img_other);
     title1View=(TextView) findView(R.id.tv_title1);
     title2View=(TextView) findView(R.id.tv_title2);
     title3View=(TextView) findView(R.id.tv_title3);
     title4View=(TextView) findView(R.id.tv_title4);
     privilegeLayout=(LinearLayout) findView(R.id.ll_v);
    }

    @Override
    public void widgetClick(View v) {
        v.getId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    public final void loadIntimacy(){
        // from_user is this device's user and to_user is the other user, so the intimacy is looked
        // up in that direction.
        RequestParams params=new RequestParams();
        params.addParam("from_user",DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user",userId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_GETINTIMACY),params,new BaseResponseCallback(){
            @Override
            public void success(String json) {
                // An empty body is skipped; a null parse result or a detached fragment (null
                // context) also leaves the views untouched.
                if (json!=null&&json.length()>0){
                IntimacyInfo info= ApiResponseParser.getIntimacyVos(json);
                if (info!=null&&getContext()!=null){
                 title1View.setText(info.getTitle1());
                 title2View.setText(info.getTitle2());
                 title3View.setText(info.getTitle3());
                 title4View.setText(info.getTitle4());
                 // Example: a privilege list of two strings appends two full-width, centred grey
                 // rows to privilegeLayout, one under the other. Rows are only added here, never
                 // removed.
                 if (info.getPrivilege()!=null&&info.getPrivilege().size()>0){
                  for (int i=0;i<info.getPrivilege().size();i++){
                      String word=info.getPrivilege().get(i);
                      TextView textView=new TextView(getContext());
                      textView.setText(word);
                      textView.setTextColor(Color.parseColor("#646464"));
                      // The single-argument setTextSize uses scaled pixels, so this is 13sp.
                      textView.setTextSize(13);
                      textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                      // Full width, height fitting the text.
                      LinearLayout.LayoutParams params1=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                      textView.setLayoutParams(params1);
                      privilegeLayout.addView(textView);
                  }
                 }
                }
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                // Errors only go to the base handling; no message is shown here.
                super.onError(errorNo, errorMsg);
            }

            @Override
            public void onFinshed() {

            }
        });
    }
}
