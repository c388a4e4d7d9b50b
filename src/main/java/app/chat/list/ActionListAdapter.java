/*
 * Binds a list of MenuEntry items to rows inflated from item_action, each showing the entry's name
 * and icon. Taps go to one registered listener as the bound position. Each holder keeps the time
 * of its last accepted tap, so a second tap on it within one second is dropped.
 */
package app.chat.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.MenuEntry;

import java.util.List;

public class ActionListAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setOnItemClickListener is called; while it is null, taps are ignored and no
     * click time is recorded.
     */
    public OnItemClickListener itemClickListener;
    public List<MenuEntry> items;

    /**
     * Keeps the caller's list itself, so later edits to it show only after the caller notifies the
     * adapter.
     */
    public ActionListAdapter(List<MenuEntry> mData) {
        this.items = mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ActionViewHolder viewHolder = (ActionViewHolder) holder;
        MenuEntry info = items.get(position);
        viewHolder.nameView.setText(info.getName());
        viewHolder.iconView.setImageResource(info.getDrawable());

        //添加单击事件回调
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    long currentTime = System.currentTimeMillis();
                    // A tap at 5,800 ms after one accepted at 5,000 differs by 800 and is dropped,
                    // while one at 6,001 passes. The starting lastClickTime of 0 lets the first
                    // tap through.
                    if ((currentTime - viewHolder.lastClickTime) <= 1000) {
                        return;
                    }

                    viewHolder.lastClickTime = System.currentTimeMillis();
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取item布局控件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
        return new ActionViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        /**
         * Belongs to the holder, so a recycled holder carries this time to whichever row it binds
         * next.
         */
        public long lastClickTime = 0;

        public ActionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv);
            iconView = itemView.findViewById(R.id.img);
        }
    }


}
