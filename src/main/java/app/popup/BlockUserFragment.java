/*
 * Confirms and performs blocking of one user from a popup. The target id is stored by newInstance
 * under the key restoreState reads, and initData can replace it with a value held in the user
 * preferences. The block button posts a relation request from the current user to that id. On
 * success an empty event is broadcast and a toast shown, an error opens a Tip popup, and the
 * finish callback closes the popup.
 */
package app.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.util2.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class BlockUserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Id of the user to block, read by blockUser as to_user; stays null if neither restoreState
     * nor the preferences supply one.
     */
    public String userId;

    /**
     * Stores the id under the same key that restoreState reads from its bundle and initData reads
     * from preferences.
     */
    public static BlockUserFragment newInstance(String userId) {
        Bundle b = new Bundle();
        b.putString("_pk_user_id", userId);
        BlockUserFragment blockUserFragment = new BlockUserFragment();
        blockUserFragment.setArguments(b);
        return blockUserFragment;
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("_pk_user_id");
        }
    }

    @Override
    public void initData() {
        SharedPreferences sp = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
        // A value stored under this key in the sp__user preferences wins; when the key is absent,
        // getString returns the id already held, so it is kept.
        userId = sp.getString("_pk_user_id", userId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_blacklist;
    }

    @Override
    public void initView() {
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_block).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        final int vid = v.getId();
        // Cancel only goes back; when the fragment is detached and getActivity() is null, the tap
        // does nothing.
        if (vid == R.id.tv_cancel) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

        } else if (vid == R.id.tv_block) {
            blockUser();

        }
    }

    public final void blockUser() {

        // from_user is the registered user's id and to_user the popup's target; relation is always
        // sent as 2.
        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", userId);
        params.addParam("relation", 2);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_RELATION), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                // Subscribers to EmptyPlaceholder learn that the block went through before the
                // toast appears.
                EventBus.getDefault().post(new EmptyPlaceholder());
                ToastUtil.showToast("block success", 2);
            }

            @Override
            public void onFinshed() {
                // Closes the popup when the request ends; the null check covers a fragment already
                // detached by then.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);

                // The failure is shown in a separate Tip popup, which reads its message from the
                // _pk_tip key.
                Bundle b = new Bundle();
                b.putString("_pk_tip", "block fail, try again later");
                PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, b);
            }
        });

    }
}
