package app.friends.ui;

import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.main.page.contact.AddFriendActivity;
import com.jalvedex.video.main.page.contact.SearchFriendActivity;

import d.n.a.o_2;

import app.chat.list.FriendListFragment;
import app.call.base.BaseFragment;

public class ContactFragment extends BaseFragment {
    @Override
    public void initArguments(Bundle bundle) {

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
        findView(R.id.img_search_friend).setOnClickListener(this);
        findView(R.id.img_add_friend).setOnClickListener(this);

        o_2 fragmentTransaction1 = getChildFragmentManager().a();
        // 4097 is the platform's TRANSIT_FRAGMENT_OPEN value.
        fragmentTransaction1.v(4097);
        // Puts the "follow" friend list into the content area of this fragment.
        FriendListFragment friendListFragment1 = FriendListFragment.newInstance("follow");
        fragmentTransaction1.p(R.id.fl_content, friendListFragment1);
        fragmentTransaction1.w(friendListFragment1);
        fragmentTransaction1.g();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens search or add-friend screens; other ids are ignored.
     */
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_search_friend:
                openActivity(getContext(), SearchFriendActivity.class);
                break;
            case R.id.img_add_friend:
                openActivity(getContext(), AddFriendActivity.class);
                break;
        }
    }
}
