/*
 * Shows today's ranking as rows of a name and a value, striped in two color schemes by position.
 * The value is parsed as HTML. An image tag with source "gold_bean" is drawn with the small bean
 * icon, and every other source gets a null drawable.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.TodayItem;

import java.util.ArrayList;

public class TodayRankAdapter extends RecyclerView.Adapter {
    private ArrayList<TodayItem> items;

    public TodayRankAdapter(ArrayList<TodayItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TodayRankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TodayRankHolder realHolder = (TodayRankHolder) holder;
        TodayItem todayItem = items.get(position);
        // Odd positions (the second, fourth and later rows) get a white background with purple
        // text. Even positions, starting with the first row, get light purple with white text.
        // Both branches set all four colors because holders are recycled and would otherwise keep
        // an earlier row's scheme.
        if (position % 2 == 1) {  // 下标从0开始
            realHolder.valueView.setBackgroundColor(Color.parseColor("#ffffff"));
            realHolder.valueView.setTextColor(Color.parseColor("#C06FFF"));
            realHolder.nameView.setBackgroundColor(Color.parseColor("#ffffff"));
            realHolder.nameView.setTextColor(Color.parseColor("#C06FFF"));
        } else {
            realHolder.valueView.setBackgroundColor(Color.parseColor("#EDD6FF"));
            realHolder.valueView.setTextColor(Color.parseColor("#ffffff"));
            realHolder.nameView.setBackgroundColor(Color.parseColor("#EDD6FF"));
            realHolder.nameView.setTextColor(Color.parseColor("#ffffff"));
        }
        realHolder.nameView.setText(todayItem.getName());
        // The value comes from the item as HTML, so markup in it is rendered rather than shown
        // literally.
        realHolder.valueView.setText(Html.fromHtml(todayItem.getVal(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                if (source.equals("gold_bean")) { // 金豆
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_little_bean);
                        // Bounds are set to the icon's intrinsic size so the image span has a size
                        // to draw at.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } catch (Exception e) {
                        // If loading fails, the error is printed and the value still renders with
                        // a null drawable for that image.
                        e.printStackTrace();
                    }
                }

                return drawable;
            }
        }, null));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TodayRankHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;

        TodayRankHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_val);
        }
    }
}
