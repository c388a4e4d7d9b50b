/*
 * Hosts the user's followed-friends list and routes the two header icons to other screens.
 * initView nests a FriendListFragment created with "follow" into the fl_content container. It
 * registers this fragment as the click listener for both icons, and widgetClick then picks the
 * target activity by view id.
 */
package app.friends.ui;

import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.nyv.qmw.ga.contacts.FriendListActivity;
import com.jalvedex.video.nyv.qmw.ga.contacts.SearchActivity;

import androidx.fragment.app.FragmentTransaction;

import app.chat.list.FriendListFragment;
import app.call.base.BaseFragment;

public class ContactFragment extends BaseFragment {
    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public void initView() {
        // The fragment registers itself as the listener for both icons. widgetClick below switches
        // on these same two ids.
        findView(R.id.img_search_friend).setOnClickListener(this);
        findView(R.id.img_add_friend).setOnClickListener(this);

        // The child fragment manager ties the nested list to this fragment's lifecycle rather than
        // to the hosting activity's.
        FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
        fragmentTransaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        FriendListFragment friendListFragment1 = FriendListFragment.newInstance("follow");
        fragmentTransaction1.replace(R.id.fl_content, friendListFragment1);
        fragmentTransaction1.show(friendListFragment1);
        fragmentTransaction1.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void widgetClick(View view) {
        // Any id other than the two listed falls through and does nothing.
        switch (view.getId()) {
            case R.id.img_search_friend:
                openActivity(getContext(), SearchActivity.class);
                break;
            case R.id.img_add_friend:
                openActivity(getContext(), FriendListActivity.class);
                break;
        }
    }
}
