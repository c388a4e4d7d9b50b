/*
 * Collects an account name and binds it as an account on the server. Tapping the add label checks
 * that the name is not empty, then bindBank shows the progress bar and posts the user id, bank
 * type 3 and the name. On success it closes the host activity; on error it shows the server's
 * message. The finish callback hides the progress bar. The fee text is fixed in the code.
 */
package app.nearby;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.friends.ui.SimpleTextWatcher;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.util2.ToastUtil;

public class PaypalAccountFragment extends BaseFragment {
    public EditText nameInput;
    public TextView addButton;
    public TextView feeDescription;
    public ProgressBar progressBar;

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myaccount_paypal;
    }

    @Override
    public void initView() {
        nameInput = findView(R.id.et_name);
        nameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateName();
            }
        });

        addButton = findView(R.id.tv_add);
        // The fragment itself is passed as the click listener, and widgetClick matches the tap on
        // R.id.tv_add.
        addButton.setOnClickListener(this);

        feeDescription = findView(R.id.tv_des);
        feeDescription.setText("2.Fee for per transaction:\nWhen withdrawal amount is<$50,4.4% of the withdrawal amount + $0.3 will be deducted as fee.");

        progressBar = findView(R.id.progress_bar);
    }

    @Override
    public void widgetClick(View view) {
        if (view.getId() == R.id.tv_add) {
            String name = nameInput.getText().toString();
            // Only a zero-length name is rejected; the text is not trimmed, so a single space
            // counts as input.
            if (name.length() <= 0) {
                ToastUtil.showToast("You need input your account", 2);
                return;
            }
            bindBank();
        }
    }

    public final void validateName() {

    }

    public final void bindBank() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("bank_type", "3");
        // The name is read from the field again at send time, so it is whatever the field holds
        // when bindBank runs.
        params.addParam("actual_name", nameInput.getText().toString());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_BINDBANK), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                // getActivity returns null once the fragment is detached, so in that case a toast
                // is shown instead of finishing.
                if (getActivity() != null) {
                    getActivity().finish();
                } else {
                    ToastUtil.showToast("band success", 2);
                }

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The message text from the server is what the user sees in the toast.
                ToastUtil.showToast(msg, 2);
            }

            @Override
            public void onFinshed() {
                // Hides the progress bar that bindBank made visible when it started.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
