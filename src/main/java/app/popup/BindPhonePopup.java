/*
 * Collects a 10-digit phone number and a 4-digit code, asks the server to send a code to that
 * number, then posts number and code to a verify endpoint that binds the phone to the current
 * user. While the fragment is resumed it is subscribed to the EventBus. Each CountdownEvent,
 * delivered on the main thread, ticks the countdownSeconds counter, but only while the get-code
 * button is disabled. sendOtp disables that button to start the countdown, and the tick that
 * reaches zero enables it again. A successful verification refreshes the user and closes the popup
 * with a back press.
 */
package app.popup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.adapter.CountdownEvent;
import app.util2.ToastUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhonePopup extends BaseFragment {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView confirmButton;
    /**
     * Seconds remaining before a new code may be requested; it is reset when the countdown
     * ends.
     */
    private int countdownSeconds = 60;


    /**
     * Attaches the given Bundle as the fragment arguments; restoreState is empty, so the popup
     * reads none of them.
     */
    public static BindPhonePopup newInstance(Bundle args) {
        BindPhonePopup bindPhonePopup = new BindPhonePopup();
        bindPhonePopup.setArguments(args);
        return bindPhonePopup;
    }

    @Override
    public void restoreState(Bundle args) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_bind_phone;
    }

    /**
     * The confirm button starts disabled and the watcher enables it once the code field holds at
     * least one character, disabling it again when the field is cleared. The watcher uses
     * confirmButton, which is only assigned further down, but it runs only on later text changes.
     */
    @Override
    public void initView() {
        phoneInput = findView(R.id.et_number);
        codeInput = findView(R.id.et_verify);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-emptiness is checked here; the exact length of four is checked on click
                // by isCodeValid.
                confirmButton.setEnabled(codeInput.getText().toString().length() > 0);
            }
        });
        getCodeButton = findView(R.id.tv_get_code);
        confirmButton = findView(R.id.tv_ok);
        confirmButton.setEnabled(false);
        findView(R.id.img_close).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Example: sendOtp shows "60s", the next tick shows "59s", and so on; the tick that takes the
     * counter from 1 to 0 shows the get-code label again. Ticks that arrive while the button is
     * enabled are ignored, so the counter stays at 60 between requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {

        if (!getCodeButton.isEnabled()) {
            // The counter is restored to 60 when it runs out, so a second request starts a
            // full countdown.
            if (--countdownSeconds <= 0) {
                countdownSeconds = 60;
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.get_code);
            } else {
                // %02d pads single digits, so 5 seconds shows as "05s".
                getCodeButton.setText(String.format(Locale.getDefault(), "%02ds", countdownSeconds));
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ticks are not received while the fragment is paused, so the countdown halts during that
        // time and does not catch up afterwards.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        // For tv_ok the phone is checked before the code, so a bad phone shows only the phone
        // toast even when the code is also wrong. The break inside the valid-phone branch keeps
        // the phone toast from showing after a verify attempt.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.img_close:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_ok:
                if (isPhoneValid()) {
                    if (isCodeValid()) {
                        verifyOtp();
                    } else {
                        ToastUtil.showToast("Wrong Verify Code", 4);
                    }
                    break;
                }
                ToastUtil.showToast("Wrong Phone Number", 4);
                break;
            case R.id.tv_get_code:
                if (isPhoneValid()) {
                    sendOtp();
                    break;
                }
                ToastUtil.showToast("Wrong Phone Number", 4);
                break;
        }
    }

    /**
     * The button is disabled and labelled before the request goes out, and this is what arms the
     * countdown in onCountEvent. A failed request shows an error toast, but the countdown keeps
     * running.
     */
    private void sendOtp() {
        getCodeButton.setEnabled(false);
        getCodeButton.setText(String.format(Locale.getDefault(), "%02ds", countdownSeconds));
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        // The same fixed country value is sent here and in verifyOtp.
        params.addParam("phone_country", "91");
        params.addParam("phone_number", phoneInput.getText().toString());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_SENDSMS), params, new BaseResponseCallback() {
            @Override
            public void success(String responseStr) {
                ToastUtil.showToast("OTP Sending", 4);
            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.showToast("Error，try later", 4);
            }
        });
    }

    /**
     * Only the length is checked, and it must be exactly 10; the characters themselves are not
     * examined here.
     */
    private boolean isPhoneValid() {
        return phoneInput.getText().toString().length() == 10;
    }

    private boolean isCodeValid() {
        return codeInput.getText().toString().length() == 4;
    }

    /**
     * Sends the same user, country and phone fields as sendOtp, plus the code. On success the user
     * is refreshed through UserManager before the popup closes.
     */
    private void verifyOtp() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("phone_country", "91");
        params.addParam("phone_number", phoneInput.getText().toString());
        params.addParam("code", codeInput.getText().toString());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_VERIFYSMS), params, new BaseResponseCallback() {
            @Override
            public void success(String responseStr) {
                ToastUtil.showToast("Binding Success", 4);
                UserManager.getInstance().refreshUser();
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.showToast("Error，try later", 4);
            }
        });
    }
}
