/*
 * Lets the user type feedback of up to 500 characters and posts it to the feedback endpoint.
 * restoreState takes a prefix from the launching bundle, and initView wires the back button, the
 * submit button and a text watcher that trims the input and updates the character count.
 * widgetClick sends the submit click to submitFeedback, which puts the prefix in front of the text
 * and sends the request. FeedbackCategoryActivity fills that prefix with the chosen category, so
 * the category goes along with every post from this screen.
 */
package com.jalvedex.video.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseCallActivity;
import app.session.DeviceRegistrar;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.util2.ToastUtil;
import app.net.RequestUtils;

public class FeedbackActivity extends BaseCallActivity {
    public NavigationBar navHeader;
    public TextView wordCountView;
    public EditText commentInput;
    /**
     * Put in front of the typed text on submit; it stays empty unless restoreState supplies a
     * value under "start_act_data_one".
     */
    public String contentPrefix = "";


    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // Reads the key that FeedbackCategoryActivity fills with the name of the tapped category.
        contentPrefix = bundle.getString("start_act_data_one");
    }

    @Override
    public void initView() {
        super.initView();

        navHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });

        // Registers the activity itself as the submit button's click listener; widgetClick checks
        // for this id.
        findViewById(R.id.tv_ok).setOnClickListener(this);

        wordCountView = findViewById(R.id.tv_current_position);
        commentInput = findViewById(R.id.inputComment);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // Caps input at 500 characters: a paste that reaches 501 is cut back to 500,
                // written back, and the cursor is moved to the end. setText runs this watcher
                // again, but the second pass finds exactly 500 characters and only updates the
                // count.
                if (content.length() > 500) {
                    content = content.substring(0, 500);
                    commentInput.setText(content);
                    commentInput.setSelection(content.length());
                }
                // Shows the length as a plain number, for example "42" after typing 42 characters.
                if (content != null && content.length() > 0) {
                    wordCountView.setText(content.length() + "");
                } else {
                    wordCountView.setText("0");
                }
            }
        });

    }

    public final void submitFeedback(String content) {
        // Empty input shows a toast instead of sending a request.
        if (content != null && content.length() > 0) {

            RequestParams params = new RequestParams();
            params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
            // No separator is added, so with prefix "Recharge" and text "late" the server receives
            // "Rechargelate".
            params.addParam("content", contentPrefix + content);
            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LOG_FEEDBACK), params, new BaseResponseCallback() {
                @Override
                public void success(String data) {
                    ToastUtil.showToast("Feedback success", Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                }

                @Override
                public void onFinshed() {
                }
            });
        } else {
            ToastUtil.showToast("You need to wirte something", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void widgetClick(View v) {
        // Sends the current editor text, which the watcher has already capped at 500 characters.
        if (v.getId() == R.id.tv_ok) {
            submitFeedback(commentInput.getEditableText().toString());
        }
    }

}
