/*
 * Binds a list of user ids to avatar rows, one of which is marked as selected. Each bind fetches
 * the profile for its id through UserManager and loads the avatar. A row is activated when its
 * position equals selectedPosition. A tap moves the selection, redraws every row and tells the
 * optional itemClickListener, and getSelectedId reads the chosen id back.
 */
package app.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;

import app.data.model.RecordInfo;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import app.session.UserManager;

import java.util.ArrayList;

public class GiftUserAdapter extends RecyclerView.Adapter<GiftUserAdapter.GiftUserViewHolder> {

    public ArrayList<String> items;
    public ItemClickListener itemClickListener;
    /**
     * Starts on the first row even before any tap; getSelectedId guards against this index lying
     * past the end of the list.
     */
    public int selectedPosition = 0;

    public GiftUserAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public GiftUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftUserViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gift_user, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftUserViewHolder holder, int position) {
        final String item = items.get(position);
        // A fresh user lookup runs on every bind, and a late result is dropped when the holder no
        // longer shows that item; on failure the image keeps whatever it last held.
        UserManager.getInstance().getProfile(item,
                new ResultCallback2<RecordInfo>() {
                    @Override
                    public void onSuccess(RecordInfo _user) {
                        int current = holder.getAdapterPosition();
                        if (current == RecyclerView.NO_POSITION || current >= items.size()
                                || !item.equals(items.get(current))) {
                            return;
                        }
                        // Loaded with the application context rather than the row's view, and with
                        // a 100 by 100 size suffix appended to the avatar URL.
                        Glide.with(VideoApplication.getInstance())
                                .load(_user.getUser_info().getAvatar()
                                        + ImageSizeHelper.getSizeSuffix(100,100))
                                .into(holder.headImage);
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
        // The activated state drives the row's look, so every row has to be rebound whenever the
        // selection moves.
        holder.itemView.setActivated(selectedPosition == position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. notifyDataSetChanged rebinds all
                // rows, so the old row loses its activated state and the new one gains it.
                selectedPosition = position;
                notifyDataSetChanged();
                if(itemClickListener != null) {
                    itemClickListener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Id of the selected row, or null while the list has no row there.
     */
    public String getSelectedId() {
        return selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    public static class GiftUserViewHolder extends RecyclerView.ViewHolder {

        public final ImageView headImage;

        public GiftUserViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.img_head);
        }
    }

    public interface ItemClickListener {
        void onItemSelected(int position);
    }
}
