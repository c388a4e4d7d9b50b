/*
 * Shows a list of topic strings passed in through fragment arguments. When one is tapped, it posts
 * the topic on the default EventBus as a TextSelectedEvent and closes the host activity.
 * newInstance stores the arguments, restoreState appends their list to topics, initView wires the
 * RecyclerView and TopicAdapter over that same list, and initData toggles the empty view based on
 * its size.
 */
package app.chat.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.call.base.BaseFragment;
import app.data.model.TopicPayload;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MessageTopicFragment extends BaseFragment {

    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private TopicAdapter adapter;

    private ArrayList<String> topics = new ArrayList<>();

    public MessageTopicFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     *
     * @return A new instance of fragment MessageTopicFragment.
     */
    public static MessageTopicFragment newInstance(TopicPayload.TopicArgs args) {
        MessageTopicFragment fragment = new MessageTopicFragment();
        Bundle args2 = new Bundle();
        // The key must match the one restoreState reads.
        args2.putSerializable("start_act_data", args);
        fragment.setArguments(args2);
        return fragment;
    }

    @Override
    public void restoreState(Bundle data) {
        if(data != null){
            TopicPayload.TopicArgs args = (TopicPayload.TopicArgs) data.get("start_act_data");
            if(args != null){
                // Appends rather than replaces, so each call adds the whole list again.
                topics.addAll(args.getList());
            }
        }
    }

    @Override
    public void initData() {
        // Reads emptyView, so initView must have run first. An empty list shows the no-data view.
        if(topics.size() <= 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_topic;
    }

    @Override
    public void initView() {
        emptyView = (LinearLayout) findView(R.id.ll_no_data);
        recyclerView = (RecyclerView) findView(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the fragment's topics list, which the click handler also indexes by
        // position.
        adapter = new TopicAdapter(topics);
        adapter.setOnTopicClickListener(new TopicAdapter.OnTopicClickListener() {
            @Override
            public void onItemClick(int position) {
                String str = topics.get(position);
                EventBus.getDefault().post(new TextSelectedEvent(str));
                // getActivity() is null once the fragment is detached, so finishing is skipped in
                // that case.
                if(getActivity() != null){
                    getActivity().finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }
}
