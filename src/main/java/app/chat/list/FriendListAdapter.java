/*
 * Shows friends in an alphabetical list with a letter heading at the start of each group, building
 * on HeaderAdapter, which holds the items. bindItem compares the first character of each friend's
 * sort key with the previous item's to choose between a heading and a divider. It then fills in
 * the avatar, name, age, region and VIP badge. Avatar and row taps go to an optional
 * FriendClickListener, and both share one per-holder time stamp, so repeated taps within a second
 * are ignored.
 */
package app.chat.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import app.recycler.HeaderAdapter;
import app.data.model.Friend;
import app.image.ImageSizeHelper;

import java.util.ArrayList;

public class FriendListAdapter extends HeaderAdapter<Friend> {

    private FriendClickListener listener;

    /**
     * Hands the list to HeaderAdapter's setItems. Headings appear wherever the first character
     * changes between neighbours, so an unsorted list repeats letters.
     */
    public FriendListAdapter(ArrayList<Friend> friendList) {
        setItems(friendList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, final int position, Friend t) {

        final FriendViewHolder viewHolder = (FriendViewHolder) holder;
        // Example: the keys A, A, B give a heading A at index 0, a divider at index 1 and a
        // heading B at index 2.
        if (!isSameSection(position)) {
            viewHolder.getLetterText().setVisibility(View.VISIBLE);
            viewHolder.getLetterText().setText(t.getSortedChar());
            viewHolder.getLineView().setVisibility(View.GONE);

        } else {
            viewHolder.getLetterText().setVisibility(View.GONE);
            viewHolder.getLineView().setVisibility(View.VISIBLE);

        }
        // Clears the recycled row's previous picture before Glide starts, so the old friend's
        // avatar is not shown while the new one loads.
        viewHolder.getAvatar().setImageDrawable(null);
        RequestOptions placeholder = new RequestOptions()
                .placeholder(R.color.c_bg_8);
        // Requests the avatar URL with a size suffix for 100 by 100 from ImageSizeHelper, using
        // the application context and a solid color placeholder.
        Glide.with(VideoApplication.getAppContext())
                .load(t.getAvatar()+ ImageSizeHelper.getSizeSuffix(100,100))
                .apply(placeholder)
                .into(viewHolder.getAvatar());
        // A non-empty remark name takes priority over the nickname; a null or empty remark name
        // falls back to the nickname.
        if (t.getRemark_name() != null && t.getRemark_name().length() > 0) {
            viewHolder.getNameText().setText(t.getRemark_name());
        } else {
            viewHolder.getNameText().setText(t.getNickname());
        }
        viewHolder.getAgeText().setText(t.getAge());
        if (t.getRegion() != null && t.getRegion().length() > 0) {
            viewHolder.getCountryText().setText(t.getRegion());
            viewHolder.getCountryText().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the country view's space in the layout.
            viewHolder.getCountryText().setVisibility(View.INVISIBLE);
        }
        if (t.getIs_vip() == 1) {
            viewHolder.getVipIcon().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getVipIcon().setVisibility(View.GONE);
        }

        viewHolder.getAvatar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Taps within 1000 ms of the last accepted one on this holder are dropped, and
                    // the row listener below shares the same stamp. Example: a tap at 0 ms is
                    // accepted, one at 800 ms is ignored, and one at 1200 ms is accepted.
                    if (System.currentTimeMillis() - viewHolder.lastClickTime <= 1000){
                        return;
                    }
                    viewHolder.lastClickTime = System.currentTimeMillis();
                    listener.onAvatarClick(position);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    if (System.currentTimeMillis() - viewHolder.lastClickTime <= 1000){
                        return;
                    }
                    viewHolder.lastClickTime = System.currentTimeMillis();
                    listener.onItemClick(position);
                }
            }
        });
    }

    private boolean isSameSection(int itemIndex) {
        // Index 0 always starts a section, since there is no previous item.
        if (itemIndex == 0) {
            return false;
        }
        return getSectionChar(itemIndex) == getSectionChar(itemIndex - 1);
    }

    /**
     * Returns an integer for the section character of the item at the specified index.
     */
    private int getSectionChar(int itemIndex) {
        // Reads the first character of the sort key as an int, so the key must be non-empty. The
        // position is used directly as an index into getItems().
        return getItems().get(itemIndex).getSortedChar().toCharArray()[0];
    }

    public void setListener(FriendClickListener listener) {
        this.listener = listener;
    }

    public interface FriendClickListener{
        void onItemClick(int position);
        void onAvatarClick(int position);
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Time of the last accepted tap on this row, shared by the avatar and row handlers. It is
         * updated only when a listener is set.
         */
        private long lastClickTime = 0;
        private final TextView letterText;
        private final View lineView;
        private final CircleImageView avatar;
        private final ImageView vipIcon;
        private final TextView nameText;
        private final TextView ageText;
        private final TextView countryText;

        public FriendViewHolder(View itemView) {
            super(itemView);
            letterText = itemView.findViewById(R.id.tv_letter);
            lineView = itemView.findViewById(R.id.line_view);
            avatar = itemView.findViewById(R.id.poster_image);
            vipIcon = itemView.findViewById(R.id.icon_vip);
            TextView messageCountText = itemView.findViewById(R.id.tv_message_count);
            nameText = itemView.findViewById(R.id.tv_name);
            ageText = itemView.findViewById(R.id.tv_age);
            countryText = itemView.findViewById(R.id.tv_country);
        }


        public TextView getLetterText() {
            return letterText;
        }

        public View getLineView() {
            return lineView;
        }

        public CircleImageView getAvatar() {
            return avatar;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getAgeText() {
            return ageText;
        }

        public TextView getCountryText() {
            return countryText;
        }

        public ImageView getVipIcon() {
            return vipIcon;
        }
    }
}
