/*
 * Lists guardians (Friend entries) in list order. Each one is bound to a holder showing its
 * avatar, nickname and an intimacy line formatted from a string resource. The adapter position
 * decides the rank badge: the first three rows show one of three crown images and later rows show
 * a number, and the divider is hidden under the last row. The type given to the constructor picks
 * one of two row layouts for every row. Taps go to an optional GuardianClickListener with the
 * position, throttled per holder.
 */
package app.garviza.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.model.Friend;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Locale;

public class GuardianAdapter extends RecyclerView.Adapter {

    public GuardianClickListener itemClickListener;
    public List<Friend> guardians;
    /**
     * 0 selects item_guardian; any other value selects item_guardian_2 in onCreateViewHolder.
     */
    public int type = 0;

    public GuardianAdapter(List<Friend> users, int type) {
        guardians = users;
        this.type = type;
    }

    public void setItemClickListener(GuardianAdapter.GuardianClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return guardians.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int item) {
        final GuardianViewHolder holder = ((GuardianViewHolder) holder1);
        Friend friend = guardians.get(item);
        // Clears the image a recycled holder still shows from its previous row before the new
        // avatar load starts.
        holder.posterImage.setImageDrawable(null);

        RequestOptions request = new RequestOptions()
                .placeholder(R.color.c_bg_8);

        Glide.with(VideoApplication.getAppContext())
                .load(friend.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                .apply(request)
                .into(holder.posterImage);

        holder.nameText.setText(friend.getNickname());
        // The string resource supplies the format pattern and getIntimate() supplies its argument,
        // formatted with the device's default locale.
        holder.descText.setText(String.format(Locale.getDefault(), VideoApplication.getInstance().getResources().getString(com.jalvedex.video.R.string._honey_grade___2f_c_), friend.getIntimate()));

        // Both rank views are hidden first so a recycled holder that showed a crown or a number
        // does not keep it; the switch then turns on the one this position needs.
        holder.crownLayout.setVisibility(View.GONE);
        holder.numberText.setVisibility(View.GONE);
        // Positions 0 to 2 show crown1, crown2 or crown3, and the other two crowns are made
        // INVISIBLE so they keep their space in the frame. From position 3 on, a 1-based number is
        // shown; for example, position 3 shows "4".
        switch (item) {
            case 0:
                holder.crownLayout.setVisibility(View.VISIBLE);
                holder.crown1.setVisibility(View.VISIBLE);
                holder.crown2.setVisibility(View.INVISIBLE);
                holder.crown3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.crownLayout.setVisibility(View.VISIBLE);
                holder.crown1.setVisibility(View.INVISIBLE);
                holder.crown2.setVisibility(View.VISIBLE);
                holder.crown3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.crownLayout.setVisibility(View.VISIBLE);
                holder.crown1.setVisibility(View.INVISIBLE);
                holder.crown2.setVisibility(View.INVISIBLE);
                holder.crown3.setVisibility(View.VISIBLE);
                break;
            default:
                holder.numberText.setVisibility(View.VISIBLE);
                holder.numberText.setText(item+1+"");
                break;
        }

        // The divider shows on every row but the last. For example, with 5 guardians only position
        // 4 hides it.
        if (item == guardians.size()-1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Taps within 1000 ms of the last accepted tap on this holder are ignored. The
                    // time is recorded only when a listener is set.
                    if (System.currentTimeMillis() - holder.lastClickTime <= 1000) return;
                    holder.lastClickTime = System.currentTimeMillis();

                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int item) {
        // The layout depends only on the type field, not on the viewType argument, so all rows
        // share one layout.
        if (type == 0) {
            return new GuardianViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_guardian, viewGroup, false));
        } else {
            return new GuardianViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_guardian_2, viewGroup, false));
        }
    }

    public class GuardianViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView posterImage;
        private final TextView nameText;
        private final TextView descText;
        private final FrameLayout crownLayout;
        private final ImageView crown1;
        private final ImageView crown2;
        private final ImageView crown3;
        private final View line;
        private final TextView numberText;
        private long lastClickTime = 0;

        public GuardianViewHolder(View view) {
            super(view);

            this.posterImage = itemView.findViewById(R.id.poster_image);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.descText = itemView.findViewById(R.id.tv_des);
            this.crownLayout = itemView.findViewById(R.id.fl_crown);
            this.crown1 = itemView.findViewById(R.id.img_crown_1);
            this.crown2 = itemView.findViewById(R.id.img_crown_2);
            this.crown3 = itemView.findViewById(R.id.img_crown_3);
            this.numberText = itemView.findViewById(R.id.tv_number);
            this.line = itemView.findViewById(R.id.line);
        }
    }

    public interface GuardianClickListener {
        void onItemClick(final int item);
    }
}
