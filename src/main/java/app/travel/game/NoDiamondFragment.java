/*
 * Offers a diamond top-up: close and cancel go back through the host activity, while confirm opens
 * AddDiamondActivity and finishes the host. It takes no arguments and loads no data, so
 * restoreState and initData do nothing.
 */
package app.travel.game;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalvedex.video.R;
import com.jalvedex.video.earnings.AddDiamondActivity;

import app.call.base.BaseFragment;

public class NoDiamondFragment extends BaseFragment {

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_no_diamond;
    }

    @Override
    public void initView() {
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            case R.id.tv_cancel:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_confirm:
                // The top-up screen is started before the host finishes, and the null check covers
                // a fragment no longer attached to an activity.
                openActivity(getContext(), AddDiamondActivity.class);
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }
}
