/*
 * Binds a list of MeetingCategory objects into grid cells, picking each cell's icon and background
 * drawables by position and showing the category's name. Taps reach the listener set with
 * setListener as the adapter position. A second tap on the same holder within one second is
 * dropped. The list is kept by reference, so the owner adds items to it and calls a notify method
 * itself.
 */
package app.meeting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.MeetingCategory;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * The list passed to the constructor is stored as is, not copied; getItemCount and binding
     * read it directly, so changes show only after a notify call.
     */
    public ArrayList<MeetingCategory> categories;
    public Context context;
    /**
     * May be null; taps are ignored until setListener is called.
     */
    public OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }

    public CategoryAdapter(Context context, ArrayList<MeetingCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_category2, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        MeetingCategory category = categories.get(position);

        // The drawable is found by a name built from the position, e.g. position 3 gives
        // icon_meeting_category_3; getIdentifier returns 0 when no drawable has that name.
        int resId = context.getResources().getIdentifier("icon_meeting_category_"+position, "drawable", context.getPackageName());
        holder.imageView.setImageResource(resId);


        // The background uses the same naming scheme, e.g. bg_meeting_category_3, so icons and
        // backgrounds follow list order, not the category itself.
        int bgResId = context.getResources().getIdentifier("bg_meeting_category_" + position, "drawable", context.getPackageName());
        holder.imageView.setImageResource(resId);
        holder.itemView.setBackgroundResource(bgResId);

        holder.textView.setText(category.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Taps on the same holder within 1000 ms of the last accepted one are dropped,
                    // e.g. taps at 0 ms and 800 ms fire once; the time is kept per holder, so it
                    // carries over when the holder is rebound.
                    if (System.currentTimeMillis() - holder.lastClickTime <= 1000) {
                        return;
                    }
                    holder.lastClickTime = System.currentTimeMillis();
                    listener.onCategoryClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public TextView textView;
        /**
         * Time in ms of the last accepted tap; starting at 0 lets the first tap through.
         */
        public long lastClickTime = 0;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            textView = itemView.findViewById(R.id.tv);
        }
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }
}
