/*
 * Collects a payment-problem report. initView finds a radio group, a free-text field and a confirm
 * button. A confirm tap runs submitReason, which maps the checked radio button to a type id and
 * posts it, along with the user id and typed message, to the pay-issue endpoint. The dialog closes
 * from the request's onFinshed callback, not from success.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.session.DeviceRegistrar;
import app.net.RequestUtils;

public class PayErrorDialog extends BaseFragment {
    public static PayErrorDialog newInstance(Bundle bundle) {
        PayErrorDialog fragment = new PayErrorDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_pay_error;
    }

    @Override
    public void initView() {
        reasonGroup =(RadioGroup) findView(R.id.radio_button_group);
        reasonInput=(EditText) findView(R.id.et_reason);
        confirmButton=(TextView) findView(R.id.tv_confirm);
        // Clicks on the input reach widgetClick but match no case, so they do nothing beyond
        // normal focus.
        reasonInput.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        int id=v.getId();
        switch (id) {
            case R.id.tv_confirm:
                submitReason();
                break;
        }
    }

    public final void submitReason(){
        // Returns -1 when nothing is checked, which falls to the default and sends type "0".
        int selectedId=reasonGroup.getCheckedRadioButtonId();
        String typeId="0";
        // Example: with radioButton2 checked, typeId becomes "2"; buttons 1 to 3 map to "1" to
        // "3".
        switch(selectedId){
            case R.id.radioButton1:
              typeId="1";
              break;
            case R.id.radioButton2:
                typeId="2";
                break;
            case R.id.radioButton3:
                typeId="3";
                break;
             default:break;
        }
        RequestParams params=new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("type_id",typeId);
        // Sent exactly as typed, so an empty message is possible.
        params.addParam("message",reasonInput.getText().toString());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_PAY_ISSUE),params,new BaseResponseCallback(){
            @Override
            public void success(String json) {

            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                super.onError(errorNo, errorMsg);
            }

            @Override
            public void onFinshed() {
                // The dialog closes here; success and onError change nothing visible.
                if (getActivity()!=null){
                    getActivity().onBackPressed();
                }
            }
        });
    }
    /**
     * Set in initView and read in submitReason.
     */
    public RadioGroup reasonGroup;
    public EditText reasonInput;
    public TextView confirmButton;
}
