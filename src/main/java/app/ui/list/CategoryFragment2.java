/*
 * Builds a category menu as an ordered map from group key to tab items, which feeds a
 * CategoryAdapter. initView first puts two local groups: a fixed group under "0" and a group under
 * "Especially". loadCategories then merges the groups parsed from the server into the same map and
 * refreshes the adapter. Choosing a tab either opens a recharge popup or posts a CategoryEvent and
 * finishes the activity. The anchors row posts the "Hot" tab of the fixed group.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.TabItem;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.binding.AnchorsCateBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class CategoryFragment2 extends BaseFragment {

    public CategoryFragment2() {

    }

    /**
     * A LinkedHashMap keeps groups in insertion order, so the local groups come first; a server
     * group with the same key replaces the local list but keeps its position.
     */
    public LinkedHashMap<String, ArrayList<TabItem>> categories = new LinkedHashMap<>();
    public CategoryAdapter adapter;
    public AnchorsCateBinding binding;

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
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
        // The online count is a random value from 3000 to 3999, drawn again each time the view is
        // set up.
        int liveCount = random.nextInt(1000) + 3000;
        binding.llAnchors.setOnClickListener(this);
        binding.tvName.setText(String.format(Locale.US, "%d Online", liveCount));
        TabItem tabItem = new TabItem(0, "Hot", "1", "", 0, R.drawable.icon_anchor_category_fire);
        TabItem tabItem2 = new TabItem(0, "Recommend", "2", "", 0, R.drawable.icon_anchor_category_recommend);
        TabItem tabItem3 = new TabItem(0, "My favorite", "5", "", 0, R.drawable.icon_anchor_category_heart);
        TabItem tabItem4 = new TabItem(0, "My followed", "3", "", 0, R.drawable.icon_anchor_category_collection);
        TabItem tabItem5 = new TabItem(0, "Record", "4", "", 0, R.drawable.icon_anchor_category_record);
        // The order of this list gives the positions that CategoryEvent carries, with "Hot" at
        // position 0.
        ArrayList<TabItem> tabItems = new ArrayList<>(Arrays.asList(tabItem, tabItem2, tabItem3, tabItem4, tabItem5));
        categories.put("0", tabItems);

        // The country tab takes its name and icon from the current user, and is left blank if no
        // user is set.
        TabItem tabItem6 = new TabItem(-1, UserManager.getInstance().getCurrentUser() != null ? UserManager.getInstance().getCurrentUser().getCountry() : "", "6", UserManager.getInstance().getCurrentUser() != null ? UserManager.getInstance().getCurrentUser().getCountry_icon() : "", 0, 0);
        // The country and new-anchor tabs both use type "6" and differ only by their ids, -1 and
        // -2.
        TabItem tabItem7 = new TabItem(-2, "New anchor", "6", "", 0, R.drawable.icon_anchor_category_new_anchor);
        ArrayList<TabItem> tabItems2 = new ArrayList<>(Arrays.asList(tabItem6, tabItem7));
        categories.put("Especially", tabItems2);
        binding.rcView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CategoryAdapter(categories);
        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<TabItem> tabItems, String type) {
                // The recharge popup opens only when the tapped tab has needPay 2 and a current
                // user exists whose pay flag is 1. Every other tap, including one made with no
                // user set, posts the event and closes the activity.
                if (tabItems != null&&tabItems.get(position)!=null&&tabItems.get(position).getNeedPay()==2&&UserManager.getInstance().getCurrentUser()!=null&&UserManager.getInstance().getCurrentUser().getIs_pay_user()==1){
                    Bundle bundle = new Bundle();
                    bundle.putString("start_act_data_one", "Pay to unlock");
                    PopupActivity.startWithArgs(context, PopupActivity.PopType.RechargeDimond, bundle);
                }else {
                    // The event carries the group key, the whole group list and the position
                    // within it.
                    EventBus.getDefault().post(new CategoryEvent(type, tabItems, position));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        binding.rcView.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == binding.llAnchors) {
            // Rebuilt as new objects rather than read from the map, so the event always carries
            // the five fixed tabs even if the server replaced group "0".
            TabItem tabItem = new TabItem(0, "Hot", "1", "", 0, R.drawable.icon_anchor_category_fire);
            TabItem tabItem2 = new TabItem(0, "Recommend", "2", "", 0, R.drawable.icon_anchor_category_recommend);
            TabItem tabItem3 = new TabItem(0, "My favorite", "5", "", 0, R.drawable.icon_anchor_category_heart);
            TabItem tabItem4 = new TabItem(0, "My followed", "3", "", 0, R.drawable.icon_anchor_category_collection);
            TabItem tabItem5 = new TabItem(0, "Record", "4", "", 0, R.drawable.icon_anchor_category_record);
            ArrayList<TabItem> tabItems = new ArrayList<>(Arrays.asList(tabItem, tabItem2, tabItem3, tabItem4, tabItem5));
            // Position 0 selects the "Hot" tab.
            EventBus.getDefault().post(new CategoryEvent("0", tabItems, 0));
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public AnchorsCateBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean history) {
        binding = AnchorsCateBinding.inflate(inflater, container, false);
        return binding;
    }

    public final void loadCategories() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LIVE_GETCATEGORY), params,
            new BaseResponseCallback() {
                @Override
                public void onError(int error, String msg) {
                    super.onError(error, msg);
                }

                @Override
                public void success(String result) {
                    LinkedHashMap<String, ArrayList<TabItem>> categorieTmps = ApiResponseParser.getLiveCategory(result);
                    // A null parse adds nothing, yet the adapter is still refreshed.
                    if (categorieTmps != null) {
                        categories.putAll(categorieTmps);
                    }
                    // Depends on initView having created the adapter before the response arrives.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinshed() {

                }
            });
    }
}
