package app.ui.list;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalvedex.video.profile.ChatActivity;

import app.call.base.BaseFragment;

/**
 * Private chat with the peer of a room. Its arguments ("chatMode", "targetName", "userId") are the
 * extras ChatActivity reads, so it opens ChatActivity with them and then removes itself.
 */
public class PeerMessageFragment extends BaseFragment {

    public static PeerMessageFragment newInstance(Bundle args) {
        PeerMessageFragment fragment = new PeerMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the fragment's arguments straight to ChatActivity, so they must use the extras'
        // keys.
        openActivity(context, ChatActivity.class, getArguments());
        // Allowing state loss keeps the removal from throwing when the host state is already
        // saved.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
