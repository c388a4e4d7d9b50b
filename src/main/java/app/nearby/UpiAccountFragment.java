/*
 * Collects a name and an account address typed twice, checks them when add is tapped, and posts
 * them with the user's id to the same bind-bank endpoint as BankAccountFragment, with bank_type
 * "1". BaseFragment takes the layout from getLayoutId and calls initView, which finds the views
 * and sends clicks to widgetClick. widgetClick either finishes the host activity or validates the
 * fields and then calls submitBinding. The progress bar stays visible while the request runs.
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

public class UpiAccountFragment extends BaseFragment {


    /**
     * The views are assigned in initView and are null before it runs.
     */
    public EditText nameInput;
    public EditText addressInput;
    public EditText confirmAddressInput;
    public ProgressBar progressBar;
    public TextView addButton;
    public TextView cancelButton;

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myaccount_upi;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        nameInput = findView(R.id.et_name);
        addressInput = findView(R.id.et_address);
        confirmAddressInput = findView(R.id.et_confirm_address);
        addButton = findView(R.id.tv_add);
        cancelButton = findView(R.id.tv_cancel);
        progressBar=findView(R.id.progress_bar);

        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Edits in any of the three inputs call updateSubmitButton.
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
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        // The checks run in order: name, account, then the confirm match, and the first failure
        // shows a toast and sends nothing. There is no bank code check here. For example, name
        // "A", account "x@y" and confirm "x@y" pass all three and submit.
        if(id==R.id.tv_add){
            if(nameInput.getText().toString().length()<=0){
                ToastUtil.showToast("You need input your name", 2);
            }else if(addressInput.getText().toString().length()<=0){
                ToastUtil.showToast("You need input your account", 2);
            }else if(!addressInput.getText().toString().equals(confirmAddressInput.getText().toString())){
                ToastUtil.showToast("Confirm account is not the same with account", 2);
            }else {
                submitBinding();
            }
        }else if(id==R.id.tv_cancel){
            if(getActivity() != null){
                getActivity().finish();
            }
        }
    }

    /**
     * Sends four parameters; the confirm field only feeds the check in widgetClick.
     */
    public final void submitBinding() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("bank_type", "1");
        params.addParam("actual_name", nameInput.getText().toString());
        params.addParam("address", addressInput.getText().toString());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_BINDBANK), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                // The base handler runs before the server message is shown.
                super.onError(code, msg);
                ToastUtil.showToast(msg, 2);
            }

            @Override
            public void onFinshed() {
                // Hides the bar that was shown at the start of submitBinding.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void success(String jsonObject) {
                // Finishes the host activity when one is attached; otherwise only a toast is
                // shown.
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
