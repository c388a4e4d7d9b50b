/*
 * Shows male and female choices with the current user's sex preselected once UserManager loads it:
 * sex 1 marks female, any other value marks male. Tapping the unselected option flips the marks,
 * opens a Sex confirmation popup carrying the prompt text and the chosen value, "2" for male or
 * "1" for female, and then closes this popup through onBackPressed. Tapping the already selected
 * option does nothing, and the close button closes the popup the same way.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;

import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.UserManager;

public class SexSelectFragment extends BaseFragment {
    public TextView maleView;
    public TextView femaleView;


    public static SexSelectFragment newInstance(Bundle arguments) {
        SexSelectFragment fragment = new SexSelectFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void restoreState(Bundle arguments) {

    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_select_sex;
    }

    @Override
    public void initView() {
        maleView = findView(R.id.tv_male);
        femaleView = findView(R.id.tv_female);
        // The load is started from initView, so the listeners below are set before the result
        // arrives and the marks may appear after the screen is shown; a failed load leaves the
        // marks as the layout set them.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User u) {
                if (u.getSex() == 1) {
                    maleView.setSelected(false);
                    femaleView.setSelected(true);
                } else {
                    maleView.setSelected(true);
                    femaleView.setSelected(false);
                }
            }

            @Override
            public void onFailure(ApiError e) {

            }
        });
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (getActivity() == null) return;
                // break leads to the shared onBackPressed call after the switch, closing the
                // popup.
                break;
            case R.id.tv_male:
                // An early return here skips both the confirmation popup and the closing call.
                if (maleView.isSelected()) return;
                maleView.setSelected(true);
                femaleView.setSelected(false);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_data", "Are you sure?");
                bundle.putString("start_act_data", "2");
                PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Sex, bundle);
                // This check guards the onBackPressed call after the switch; the confirmation
                // popup has already been started by then.
                if (getActivity() == null) return;
                break;
            case R.id.tv_female:
                if (femaleView.isSelected()) return;
                maleView.setSelected(false);
                femaleView.setSelected(true);
                Bundle bundle1 = new Bundle();
                bundle1.putString("_pk_data", "Are you sure?");
                bundle1.putString("start_act_data", "1");
                PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Sex, bundle1);
                if (getActivity() == null) return;
                break;
            default:
                return;
        }

        getActivity().onBackPressed();
    }
}
