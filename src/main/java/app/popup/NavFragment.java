/*
 * Shows a popup with a close image and a recharge image, and both send their clicks to this
 * fragment's widgetClick. Close finishes the hosting activity rather than removing the fragment,
 * and recharge opens AddDiamondActivity.
 */
package app.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.call.base.BaseFragment;
import app.ui.binding.PopUltimateChatBinding;

import com.jalvedex.video.earnings.AddDiamondActivity;

public class NavFragment extends BaseFragment {

    public PopUltimateChatBinding binding;

    @Override
    public void restoreState(Bundle arguments) {
        super.restoreState(arguments);
    }

    @Override
    public void initView() {
        super.initView();

        binding.imgClose.setOnClickListener(this);
        binding.imgRecharge.setOnClickListener(this);
    }

    @Override
    public PopUltimateChatBinding createBinding(LayoutInflater inflater, ViewGroup group, boolean attach) {
        binding = PopUltimateChatBinding.inflate(inflater, group, false);
        return binding;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Views are matched by identity against the binding's images. getActivity is null when the
        // fragment is detached, so close does nothing then.
        if (v == binding.imgClose) {
            if(getActivity() != null) {
                getActivity().finish();
            }
        } else if (v == binding.imgRecharge) {
            openActivity(context, AddDiamondActivity.class);
        }
    }
}
