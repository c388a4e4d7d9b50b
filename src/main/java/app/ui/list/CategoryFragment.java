/*
 * Shows a category list: a fixed group of four entries first, then groups fetched from the
 * story-category endpoint. Groups are kept in an insertion-ordered map keyed by string, and the
 * adapter is built from that map. The fixed group is put first under key "0", so it stays at the
 * top. Tapping an item posts its group key, items and position on the event bus and closes the
 * host activity.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.TabItem;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.binding.StoryCatBinding;

import com.jalvedex.video.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class CategoryFragment extends BaseFragment {

    /**
     * Insertion order is kept, so groups show in the order they were put; a server group under an
     * existing key replaces its items but keeps its place.
     */
    public LinkedHashMap<String, ArrayList<TabItem>> categories = new LinkedHashMap<>();
    public StoryCatBinding binding;
    public CategoryAdapter adapter;

    @Override
    public void restoreState(Bundle args) {
        super.restoreState(args);
    }

    @Override
    public void initData() {
        super.initData();
        loadCategories();
    }

    @Override
    public void initView() {
        super.initView();

        Random random = new Random();
        // A random number from 3000 to 3999, shown as the live count and drawn anew each time the
        // view is created.
        int value = 3000 + random.nextInt(1000);
        binding.nameText.setText(String.format(Locale.US, "%d Live", value));

        TabItem item = new TabItem(0, "Home", "1", "", 0, R.drawable.ic_story_home);
        TabItem item1 = new TabItem(-2, "The latest update", "2", "", 0, R.drawable.ic_story_new);
        TabItem item2 = new TabItem(-1, "My like", "3", "", 0, R.drawable.icon_anchor_category_heart);
        TabItem item3 = new TabItem(-3, "My traces", "4", "", 0, R.drawable.ic_story_trace);
        categories.put("0", new ArrayList<>(Arrays.asList(item, item1, item2, item3)));

        binding.listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CategoryAdapter(categories);
        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<TabItem> items, String key) {
                EventBus.getDefault().post(new TopicGroup(key, items, position));
                // Finishes the host only while the fragment is still attached to it.
                if(getActivity()!=null) getActivity().finish();
            }
        });
        binding.listView.setAdapter(adapter);
    }

    @Override
    public StoryCatBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = StoryCatBinding.inflate(inflater, container, false);
        return binding;
    }

    public final void loadCategories() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_STORY_GETCATEGORY), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String errorMessage) {
                super.onError(code, errorMessage);
            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String response) {
                LinkedHashMap<String, ArrayList<TabItem>> map = ApiResponseParser.getLiveCategory(response);
                if (map != null) {
                    categories.putAll(map);
                }
                // The adapter is refreshed even when parsing fails; this handler needs the adapter
                // from initView to exist by the time the response arrives.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
