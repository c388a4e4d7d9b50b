/*
 * Decides the result of a VIP unlock tap once the current user has loaded. A non-VIP user reaches
 * showUpgradeBanner only if a listener is set and more than 1000 ms have passed since the row's
 * last click. A failed load does nothing.
 */
package app.chat.list;

import com.jalvedex.video.model.User;

import app.callback.ApiError;
import app.callback.ResultCallback2;

/**
 * Handles the loaded user: VIP users get the row redrawn, others get showUpgradeBanner.
 */
public class UserVipCheckCallback implements ResultCallback2<User> {

    private final VipUnlockClick vipClick;

    public UserVipCheckCallback(VipUnlockClick vipClick) {
        this.vipClick = vipClick;
    }

    @Override
    public void onSuccess(User user) {
        //通知刷新画面
        if(user.getIs_vip() == 1){
            vipClick.callback.adapter.notifyItemChanged(vipClick.callback.position);
        }
        else{
            if (MessageAdapter.getListener(vipClick.callback.adapter) != null) {
                // The throttle is checked when the user arrives, not at the tap, so the load time
                // counts toward the 1000 ms.
                if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(vipClick.callback.holder) <= 1000) {
                    return;
                }
                MessageViewHolder.setLastClickTime(vipClick.callback.holder, System.currentTimeMillis());
                MessageAdapter.getListener(vipClick.callback.adapter).showUpgradeBanner();
            }
        }
    }

    @Override
    public void onFailure(ApiError error) {
    }
}
