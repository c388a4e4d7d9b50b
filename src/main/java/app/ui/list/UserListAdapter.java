/*
 * Lists users from a list of user ids, filling each row from a profile loaded through UserManager
 * rather than from the list itself. Binding stores the id in the holder and requests the profile.
 * The callback fills the avatar, VIP icon, country icon and name only if the holder still shows
 * that id. Row taps report the bound position to an optional listener.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import app.data.model.RecordInfo;
import app.session.UserManager;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

    /**
     * Holds only ids; the adapter keeps this list object, so the caller's changes to it show up
     * once the adapter is notified.
     */
    public ArrayList<String> items;
    public OnItemClickListener itemClickListener;


    public UserListAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        final String userId = items.get(position);
        // Set before the request; rebinding this holder to another id overwrites it, which is what
        // the callback checks.
        holder.boundUserId = userId;
        // The profile arrives after binding, so a callback for an id the holder no longer shows
        // is ignored.
        UserManager.getInstance().getProfile(userId, new ResultCallback2<RecordInfo>() {

            @Override
            public void onSuccess(RecordInfo recordInfo) {
                if (!userId.equals(holder.boundUserId)) {
                    return;
                }
                // Glide is given the application context, so these loads are not tied to an
                // activity's lifecycle; the avatar URL gets a size suffix for 100 by 100.
                Glide.with(VideoApplication.getAppContext())
                    .load(recordInfo.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                    .into(holder.avatar);

                RequestBuilder<Drawable> vipBuilder = Glide.with(VideoApplication.getAppContext())
                    .load(recordInfo.getUser_info().getVip_icon());
                vipBuilder.transition(DrawableTransitionOptions.withCrossFade());
                vipBuilder.into(holder.vipIcon);

                RequestBuilder<Drawable> counryBuilder = Glide.with(VideoApplication.getAppContext())
                    .load(recordInfo.getUser_info().getCountry_icon());
                counryBuilder.transition(DrawableTransitionOptions.withCrossFade());
                counryBuilder.into(holder.countryIcon);
                holder.name.setText(recordInfo.getUser_info().getNickname());
            }

            // On failure, the row keeps whatever it showed before.
            @Override
            public void onFailure(ApiError error) {

            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time; taps with no listener set do
                // nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_user, parent, false
        ));
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatar;
        public final TextView name;
        public final ImageView vipIcon;
        public final ImageView countryIcon;
        /**
         * Package-private; written only in onBindViewHolder and compared in the profile callback.
         */
        String boundUserId;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.poster_image);
            name = itemView.findViewById(R.id.tv_name);
            vipIcon = itemView.findViewById(R.id.icon_vip);
            countryIcon = itemView.findViewById(R.id.icon_country);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
