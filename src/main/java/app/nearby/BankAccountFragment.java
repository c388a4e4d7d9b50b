/*
 * Collects a name, an account number typed twice and a bank code, checks them when add is tapped,
 * and posts them with the signed-in user's id to the bind-bank endpoint. BaseFragment takes the
 * layout from getLayoutId and calls initView, which looks up the views and attaches the click and
 * text listeners. Clicks arrive in widgetClick, which either finishes the host activity or runs
 * the checks and then submitBinding. The progress bar is shown when the request starts and hidden
 * in the callback's finished hook.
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

public class BankAccountFragment extends BaseFragment {

    /**
     * The views are assigned in initView, so they stay null until BaseFragment has inflated the
     * layout and called it.
     */
    public EditText nameInput;
    public EditText addressInput;
    public EditText confirmAddressInput;
    public EditText bankCodeInput;
    public ProgressBar progressBar;
    public TextView addButton;
    public TextView cancelButton;

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myaccount_imps;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        nameInput = findView(R.id.et_name);
        addressInput = findView(R.id.et_address);
        confirmAddressInput = findView(R.id.et_confirm_address);
        bankCodeInput = findView(R.id.et_bank_code);
        progressBar=findView(R.id.progress_bar);
        addButton = findView(R.id.tv_add);
        cancelButton = findView(R.id.tv_cancel);
        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Every edit in any of the four inputs calls updateSubmitButton.
        nameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });
        addressInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });
        confirmAddressInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });
        bankCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        // The checks run in this order, and the first one that fails shows its toast and stops, so
        // nothing is sent. For example, name "A", account "123" and confirm "124" stop at the
        // mismatch before the bank code is read.
        if(id == R.id.tv_add){
            // Only an empty field fails here; a field holding only spaces has a length above zero
            // and passes.
            if(nameInput.getText().toString().length()<=0){
                ToastUtil.showToast("You need input your name", 2);
            }else if(addressInput.getText().toString().length()<=0){
                ToastUtil.showToast("You need input your account", 2);
            }else if(!addressInput.getText().toString().equals(confirmAddressInput.getText().toString())){
                ToastUtil.showToast("Confirm account is not the same with account", 2);
            }else if(bankCodeInput.getText().toString().length()<=0){
                ToastUtil.showToast("You need input your bank code", 2);
            }else {
                submitBinding();
            }
        }else if(id == R.id.tv_cancel){
            // getActivity returns null once the fragment is detached, so the guard keeps finish
            // from being called on null.
            if(getActivity() != null){
                getActivity().finish();
            }
        }
    }

    /**
     * Sends bank_type "2" with the three typed values. The confirm field only feeds the check in
     * widgetClick and is not sent.
     */
    public final void submitBinding() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("bank_type", "2");
        params.addParam("actual_name", nameInput.getText().toString());
        params.addParam("address", addressInput.getText().toString());
        params.addParam("bank_code", bankCodeInput.getText().toString());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_BINDBANK), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                // The base handler runs first, and then the server's message is shown to the user.
                super.onError(code, msg);
                ToastUtil.showToast(msg, 2);
            }

            @Override
            public void onFinshed() {
                // This is the only place the bar shown at the start of submitBinding is hidden
                // again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void success(String jsonObject) {
                // On success the host activity is closed when one is attached; the toast appears
                // only when no activity is attached.
                if(getActivity() != null){
                    getActivity().finish();
                }else {
                    ToastUtil.showToast("band success", 2);
                }
            }
        });
    }

    public final void updateSubmitButton() {

    }
}
