/*
 * Lets the user enter an email address and saves it to their profile on the server. A global
 * layout listener watches how much of the root view the soft keyboard covers and slides the root
 * up or back to match. A confirm tap sends the text through submitEmail. On success that method
 * updates the cached current user, posts a UserInfoEvent and closes the hosting activity. The view
 * binding is created in createBinding and used by every other method.
 */
package app.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.jalvedex.video.main.app.VideoApplication;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.chat.list.UserInfoEvent;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.binding.BindEmailPopBinding;
import app.util2.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class EmailDialog extends BaseFragment {
    public BindEmailPopBinding binding;
    /**
     * Keyboard-covered height from the previous layout pass, in pixels, starting at 0; each pass
     * compares against it.
     */
    public int keyboardHeight;
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                binding.getRoot().getWindowVisibleDisplayFrame(r);
                int screenHeight = r.bottom;
                // part of the root view covered by the soft keyboard
                int heightDiffer = binding.getRoot().getHeight()-screenHeight;
                // Example: root height 2000 with a visible frame bottom of 1200 gives 800, which
                // is above 0, so 800 is saved under "sp__user_keyboard_height" and the root slides
                // up 800. When the keyboard closes, the bottom returns to 2000, giving 0, which is
                // below 800, so the root slides back.
                if (heightDiffer>keyboardHeight){
                    SharedPreferences preferences  = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                    preferences.edit().putInt("sp__user_keyboard_height",heightDiffer).apply();
                    shiftUp(heightDiffer);
                }else if (heightDiffer<keyboardHeight){
                    resetPosition(keyboardHeight);
                }
                // Updated on every pass so the next comparison uses the latest value; an unchanged
                // height triggers no animation.
                keyboardHeight = heightDiffer;
            }
        });
        binding.imgBack.setOnClickListener(this);
        binding.imgConfirm.setOnClickListener(this);
        binding.etView.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == binding.imgBack){
            if (getActivity()!=null){
                getActivity().finish();
            }
        }else if (v==binding.imgConfirm){
            String email = binding.etView.getText().toString();
            submitEmail(email);
        }
    }

    public final void resetPosition(int h){
        // Animates the root's y back to 0 over 700 ms.
        binding.getRoot().animate().y(0).setDuration(700).start();
    }
    public final void shiftUp(int h){
        // A negative y moves the root up by h pixels, over the same 700 ms as the reset.
        binding.getRoot().animate().y(-h).setDuration(700).start();
    }

    @Override
    public BindEmailPopBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Kept in the field because initView, widgetClick and the animations all reach their views
        // through it.
        binding = BindEmailPopBinding.inflate(inflater,container,false);
        return binding;
    }

    public final void submitEmail(final String email){
        String val = email;
        // Null or empty input is replaced by the literal text "email is empty", which is both sent
        // to the server and stored on the local user on success.
        if (val==null||val.length()<=0){
            val = "email is empty";
        }
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("email",val);
        // Final copy so the anonymous callback can capture the value that was actually sent.
        final String final_val = val;
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_SAVE_PROFILE), params, new BaseResponseCallback(){
            @Override
            public void success(String json) {
                ToastUtil.showToast("save success",0);
                // Keeps the locally cached user in step with the server; the event lets
                // subscribers refresh their displayed user info.
                UserManager.getInstance().getCurrentUser().setEmail(final_val);
                EventBus.getDefault().post(new UserInfoEvent());
                if (getActivity()!=null){
                    getActivity().finish();
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                super.onError(errorNo, errorMsg);
                // On failure the server's message is shown and the activity stays open so the user
                // can retry.
                ToastUtil.showToast(errorMsg,0);
            }

            @Override
            public void onFinshed() {}
        });
    }
}
