/*
 * Lists region names and marks one as selected by activating its row view. The first region passed
 * to the constructor starts selected. A tap selects the tapped region, rebinds all rows so only
 * matching ones are activated, then reports the position to the listener.
 */
package app.meeting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import java.util.ArrayList;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {

    public ArrayList<String> regions;
    public OnRegionSelectListener listener;
    /**
     * Set to the first region only if the list already has items at construction; regions added
     * later do not change it until a tap.
     */
    public String selectedRegion = "";

    public interface OnRegionSelectListener {
        void onRegionSelect(int position);
    }

    public RegionAdapter(Context context, ArrayList<String> regions) {
        this.regions = regions;
        if (regions != null && regions.size() > 0) {
            this.selectedRegion = regions.get(0);
        }
    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_region, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position) {
        String region = regions.get(position);
        // Holders are recycled, so every bind sets activation to true or false. Matching is by
        // string value, so duplicate names show as selected together.
        holder.nameText.setText(region);

        // 设置选中状态
        holder.itemView.setActivated(selectedRegion.equals(region));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row, so the previously selected row loses its
                // activated state before the listener runs.
                selectedRegion = regions.get(position);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onRegionSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public RegionViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
        }
    }

    public void setListener(OnRegionSelectListener listener) {
        this.listener = listener;
    }
}
