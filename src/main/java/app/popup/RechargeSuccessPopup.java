/*
 * Shows a recharge success message with an icon chosen by reward type, and closes on either the OK
 * or the close button. The tip text and an integer type index come from the arguments; the index
 * selects a RewardType from rewardTypes, and initView sets the matching drawable on the left of
 * the tip.
 */
package app.popup;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.call.base.BaseFragment;

public class RechargeSuccessPopup extends BaseFragment {
    private String tip;
    private TextView tipView;
    private RewardType rewardType;

    /**
     * Maps the argument index to a type: 0 is vip, 1 is coin and 2 is diamond, the same order as
     * the enum's declaration.
     */
    public static final RewardType[] rewardTypes = {RewardType.vip, RewardType.coin, RewardType.diamond};

    public static RechargeSuccessPopup newInstance(Bundle args) {
        RechargeSuccessPopup rechargeSuccessPopup = new RechargeSuccessPopup();
        rechargeSuccessPopup.setArguments(args);
        return rechargeSuccessPopup;
    }

    @Override
    public void restoreState(Bundle args) {
        // getInt returns 0 when the type key is missing, which selects vip. An index outside 0–2
        // throws inside the try, where the exception is caught and printed.
        try {
            if (args != null) {
                tip = args.getString("_pk_tip");
                int typeValue = args.getInt("_pk_tip_type");
                rewardType = rewardTypes[typeValue];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_recharge_success;
    }

    @Override
    public void initView() {
        tipView = (findView(R.id.tv_tip));
        tipView.setText(tip);
        Drawable rightTop2;
        Resources resources;
        // Each case loads its drawable from the application context's resources and gives it its
        // minimum size as bounds, because setCompoundDrawables draws with the bounds it is given.
        switch (rewardType) {
            case vip:
                resources = VideoApplication.getAppContext().getResources();
                rightTop2 = resources.getDrawable(R.drawable.icon_name_vip);
                rightTop2.setBounds(0, 0, rightTop2.getMinimumWidth(), rightTop2.getMinimumHeight());
                tipView.setCompoundDrawables(rightTop2, null, null, null);
                break;
            case coin:
                resources = VideoApplication.getAppContext().getResources();
                rightTop2 = resources.getDrawable(R.drawable.icon_mine_center_coin);
                rightTop2.setBounds(0, 0, rightTop2.getMinimumWidth(), rightTop2.getMinimumHeight());
                tipView.setCompoundDrawables(rightTop2, null, null, null);
                break;
            case diamond:
                resources = VideoApplication.getAppContext().getResources();
                rightTop2 = resources.getDrawable(R.drawable.icon_mine_center_diamond);
                rightTop2.setBounds(0, 0, rightTop2.getMinimumWidth(), rightTop2.getMinimumHeight());
                tipView.setCompoundDrawables(rightTop2, null, null, null);
                break;
        }
        findView(R.id.tv_ok).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Both buttons do the same thing: a back press on the host activity.
            case R.id.img_close:
            case R.id.tv_ok:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    public enum RewardType {
        vip,
        coin,
        diamond
    }
}
