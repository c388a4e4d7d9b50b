/*
 * Shows a LinkedHashMap of tab groups as one row per entry, in insertion order, building each
 * row's tab views by hand inside a LinearLayout. Every bind rebuilds a row's tabs from scratch.
 * The listener is read when a tab is tapped, so it can be set after binding, and the map is held
 * as given, so callers that change it must notify the adapter.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvedex.video.R;

import app.data.model.TabItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One row per category group, in the map's order: the group key as its title (none for the fixed
 * group "0") above the group's tabs, each with its icon and name. A tap on a tab reports its index
 * in the group, the group's tabs and the group key.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.GroupViewHolder> {

    public LinkedHashMap<String, ArrayList<TabItem>> groups;
    public OnItemClickListener listener;

    public CategoryAdapter(LinkedHashMap<String, ArrayList<TabItem>> groups) {
        this.groups = groups;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // The key set is copied to a list to find the key at this row; with keys "0", "Hot",
        // "New", row 0 gets "0" and row 2 gets "New".
        final String key = new ArrayList<>(groups.keySet()).get(position);
        final ArrayList<TabItem> items = groups.get(key);
        holder.titleView.setVisibility("0".equals(key) ? View.GONE : View.VISIBLE);
        // The text is set even for the hidden "0" row; visibility alone decides whether it shows.
        holder.titleView.setText(key);
        // Recycled rows still hold the previous group's tabs, which would pile up without this
        // removal.
        holder.tabsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (int i = 0; i < items.size(); i++) {
            TabItem item = items.get(i);
            View tabView = inflater.inflate(R.layout.item_category_tab, holder.tabsLayout, false);
            ImageView iconView = tabView.findViewById(R.id.img_icon);
            // A local drawable wins; otherwise the icon url is loaded.
            if (item.getLocalRes() != 0) {
                iconView.setImageResource(item.getLocalRes());
            } else {
                Glide.with(tabView).load(item.getIcon()).into(iconView);
            }
            ((TextView) tabView.findViewById(R.id.tv_name)).setText(item.getName());
            // A final copy of i gives each tab's listener its own index; the loop variable itself
            // cannot be captured.
            final int index = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // index is the tab's place within its group, not the adapter row; the
                        // group's list and key come along so the listener can tell groups apart.
                        listener.onItemClick(index, items, key);
                    }
                }
            });
            holder.tabsLayout.addView(tabView);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final LinearLayout tabsLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            tabsLayout = itemView.findViewById(R.id.ll_tabs);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<TabItem> items, String key);
    }
}
