/*
 * Shows a popup with two tappable cards, and each card opens a further popup screen through
 * PopupActivity. initView looks up both FrameLayouts and registers this fragment as their click
 * listener, so BaseFragment routes taps into widgetClick. widgetClick then picks the target popup
 * type by view id.
 */
package app.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;

import app.call.base.BaseFragment;

public class CloudDialog extends BaseFragment {
    public static CloudDialog newInstance() {
        return new CloudDialog();
    }

   public FrameLayout getMoreCardView;
    public FrameLayout topUpView;
    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_cloud;
    }

    @Override
    public void initView() {
      getMoreCardView=(FrameLayout) findView(R.id.fl_getmorecard);
    topUpView=(FrameLayout) findView(R.id.fl_topup);
    getMoreCardView.setOnClickListener(this);
    topUpView.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        int id=v.getId();
        switch (id){
            // Both cases pass a fresh Bundle that holds only an empty "start_act_data_one" string.
            // Only the PopType differs: GetMoreCard for this card and RechargeDimond for the
            // top-up card.
            case R.id.fl_getmorecard:
                Bundle bundle=new Bundle();
                bundle.putString("start_act_data_one","");
             PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.GetMoreCard,bundle);
             break;
            case R.id.fl_topup:
                 bundle=new Bundle();
                bundle.putString("start_act_data_one","");
                PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.RechargeDimond,bundle);
             break;
        }
    }
}
