/*
 * Lets the user write an about-me text of up to 500 characters, prefilled from the current user's
 * profile and posted to the save-profile endpoint. The startType value read from the launching
 * intent picks between two flows. With 0, a skip button is shown, and both skip and a successful
 * save open MainActivity and close the call-related activities. With any other value, the ok
 * button reads as confirm and a successful save just finishes this screen. The text watcher keeps
 * the counter view in step with the input, including text set by the profile load.
 */
package com.jalvedex.video.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.widget.NavigationBar;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.ActivityStack;
import app.call.base.BaseCallActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util2.ToastUtil;
import app.net.RequestUtils;

public class AboutYouActivity extends BaseCallActivity {

    public NavigationBar navigationHeader;
    public EditText commentInput;
    public TextView currentPositionView;
    public TextView skipView;
    public TextView okView;
    /**
     * 0 is also the value when no extras arrive, so the skip-and-continue flow is the default.
     */
    public int startType = 0 ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_you;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // A bundle without this key also yields 0.
            startType = bundle.getInt("start_act_data_one");
        }
    }

    @Override
    public void initView() {
        super.initView();

        navigationHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);
        okView = (TextView) findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        currentPositionView = (TextView) findViewById(R.id.tv_current_position);
        commentInput = (EditText) findViewById(R.id.inputComment);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // Trimming and calling setText runs this watcher again with exactly 500
                // characters, so that second pass only updates the counter; for a 520-character
                // paste the field keeps the first 500 and the counter shows 500.
                if(inputText.length() > 500){
                    inputText = inputText.substring(0,500);
                    commentInput.setText(inputText);
                    // setText puts the cursor at the start, so it is moved back to the end of the
                    // kept text.
                    commentInput.setSelection(inputText.length());
                }
                // inputText is never null here; an empty field falls to the else branch and shows
                // 0.
                if (inputText != null && inputText.length() > 0){
                    currentPositionView.setText(""+ inputText.length());
                }else {
                    currentPositionView.setText("0");
                }
            }
        });
    }

    /**
     * Sends the text as the user's about-me profile field. A null or empty string is sent as an
     * empty value, so the stored text can be cleared.
     */
    public final void saveAboutMe(String aboutMe){
        if (aboutMe == null || aboutMe.length() <=0){
            aboutMe = "";
        }

        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("about_me",aboutMe);

        String requestUrl = ApiUrls.getRequestUrl(ApiUrls.POST_USER_SAVE_PROFILE);
        RequestUtils.post(requestUrl, params, new BaseResponseCallback() {

            @Override
            public void success(String data) {
                ToastUtil.showToast("save success",Toast.LENGTH_SHORT);

                // Same split as initData: the first-run flow (0) moves on to MainActivity and
                // closes the call activities, while any other start just returns to the previous
                // screen.
                if (startType == 0) {
                    startActivity(new Intent(AboutYouActivity.this, MainActivity.class));
                    ActivityStack.finishRtcActivities();
                } else {
                    finish();
                }
            }

            @Override
            public void onError(int errorcode, String msg) {
                super.onError(errorcode,msg);
                // The server message is shown as given and the screen stays open, so the user can
                // try again.
                ToastUtil.showToast(msg,Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinshed() {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_skip:
                startActivity(new Intent(this, MainActivity.class));
                ActivityStack.finishRtcActivities();
                break;

            case R.id.tv_ok:
                // The field text, already capped at 500 characters by the watcher, is what gets
                // saved.
                saveAboutMe(commentInput.getEditableText().toString());
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Relies on startType already being set from the intent in restoreState.
        if (startType == 0){
            skipView.setVisibility(View.VISIBLE);
        }else {
            okView.setText(R.string.confirm);
        }

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User result) {
                // Only a non-empty stored text replaces the field; setting it fires the watcher,
                // which updates the counter and trims anything over 500 characters. A failed load
                // leaves the field as it is.
                if (result.getAbout_me() != null && result.getAbout_me().length() > 0){
                    commentInput.setText(result.getAbout_me());
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }
}
