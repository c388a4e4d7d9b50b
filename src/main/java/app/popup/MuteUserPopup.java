/*
 * Lets the user pick a mute duration for a target user in a room and submit it. restoreState reads
 * the target user id and the room id from the arguments. initData fetches room settings and builds
 * one RadioButton per mute rule, each followed by a 1dp divider, storing the rule's duration as
 * the button's tag. The report button reads the checked button's tag and posts user, room, target
 * and duration to the mute endpoint, closing the popup on success.
 */
package app.popup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jalvedex.video.R;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import app.data.model.RoomSettings;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session2.UserCache;
import app.ui.binding.ForceSilenceBinding;
import app.util2.ToastUtil;

public class MuteUserPopup extends BaseFragment {
    private ForceSilenceBinding binding;
    private String targetUserId;
    private String roomId;


    @Override
    public void restoreState(Bundle args) {
        if (args != null) {
            targetUserId = args.getString("start_act_data_one");
            // The second argument is read and discarded.
            args.getString("start_act_data_two");
            roomId = args.getString("start_act_data");
        }
    }

    @Override
    public void initData() {
        UserCache.getInstance().fetchRoomConfig(new ResultCallback2<RoomSettings>() {
            @Override
            public void onSuccess(RoomSettings response) {
                // The popup may have closed before the config arrived.
                if (!isAdded()) return;
                for (int i = 0; i < response.muteRules.size(); i++) {
                    RoomSettings.MuteRule item = response.muteRules.get(i);
                    // The buttons get no explicit id; RadioGroup gives generated ids to children
                    // added without one, which is what lets check() and getCheckedRadioButtonId
                    // work here.
                    RadioButton right = new RadioButton(context);
                    right.setText(item.title);
                    // submitMute casts this tag to String, so the rule's duration must be a
                    // String.
                    right.setTag(item.duration);
                    // The default radio mark and background are removed, leaving ic_mute on the
                    // left and ic_force_silence on the right as the only icons.
                    right.setButtonDrawable(null);
                    right.setBackground(null);
                    Drawable rightTop = getResources().getDrawable(R.drawable.ic_mute);
                    // Bounds must be set because setCompoundDrawables draws with the bounds it is
                    // given rather than the drawable's intrinsic size.
                    rightTop.setBounds(0, 0, rightTop.getMinimumWidth(), rightTop.getMinimumHeight());
                    Drawable rightTop2 = getResources().getDrawable(R.drawable.ic_force_silence);
                    rightTop2.setBounds(0, 0, rightTop2.getMinimumWidth(), rightTop2.getMinimumHeight());
                    right.setCompoundDrawables(rightTop, null, rightTop2, null);
                    right.setCompoundDrawablePadding(ImageSizeHelper.dpToPx(10.0F));
                    right.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageSizeHelper.dpToPx(56.0F)));
                    binding.radioGroup.addView(right);
                    // Select the first rule by default
                    if (i == 0) {
                        binding.radioGroup.check(right.getId());
                    }
                    // The dividers are plain Views, not RadioButtons, so they take no part in
                    // selection; three rules add six children to the group.
                    View view = new View(context);
                    view.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageSizeHelper.dpToPx(1.0F)));
                    binding.radioGroup.addView(view);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public ForceSilenceBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean isRoot) {
        // The inflated binding is kept in the field so initView and the config callback can reach
        // its views; isRoot is ignored and the view is not attached here.
        return binding = ForceSilenceBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        binding.cancelText.setOnClickListener(this);
        binding.reportText.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // The listeners are set on the binding's cancelText and reportText, and this switch
        // matches them by the tv_cancel and tv_report ids.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_cancel: {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            }
            case R.id.tv_report: {
                submitMute();
                break;
            }
        }
    }

    private void submitMute() {
        // Looks up the checked button through findView and reads its tag; with no rule checked
        // (no rules came) nothing is sent.
        int checkedId = binding.radioGroup.getCheckedRadioButtonId();
        if (checkedId == -1) return;
        String duration = (String) findView(checkedId).getTag();
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("room_id", roomId);
        params.addParam("mute_user", targetUserId);
        params.addParam("duration", duration);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_MUTEUSER), params, new BaseResponseCallback() {
            @Override
            public void success(String responseStr) {
                ToastUtil.showToast("This person will be mute", 4);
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
                // The server's error text is shown as it is, and the popup stays open.
                ToastUtil.showToast(error, 4);
            }
        });

    }
}
