/*
 * Lists conversations, one row each, with an invite button whose state is held in the adapter.
 * Binding tags the row with its conversation. It then asks RoomInfoCache for group rows, or
 * UserManager for one-to-one rows, for the avatar and name, and applies each reply only if the row
 * still carries that conversation. Tapping invite adds the conversation to the selected list,
 * rebinds the row so it shows the invited label, and passes the position to the listener. Nothing
 * in this class removes from the selected list, so a row stays invited for the adapter's life.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.ChannelInfo2;
import app.data.model.Conversation;
import app.data.model.RecordInfo;
import app.session.RoomInfoCache;
import app.session.UserManager;
import app.image.ImageSizeHelper;

import java.util.ArrayList;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.InviteViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so the caller must call a notify method after
     * changing it before the view shows the change.
     */
    private ArrayList<Conversation> items;
    /**
     * Conversations already invited, matched with contains and so through Conversation's equals;
     * bind and click both read it.
     */
    private ArrayList<Conversation> selectedItems = new ArrayList<>();

    public InviteAdapter(ArrayList<Conversation> data) {
        items = data;
    }

    @Override
    public void onBindViewHolder(final InviteViewHolder holder, final int position) {
        final Conversation item = items.get(position);
        // The tag is set before either request starts, so the identity check in the callbacks sees
        // this item even if a reply arrives at once.
        holder.itemView.setTag(item);
        if (item.isGroup) {
            // The load is asynchronous, so a late reply is dropped once the holder's tag no
            // longer matches.
            RoomInfoCache.getInstance().getRoomInfo(
                    String.valueOf(item.getAccountOther()),
                    new ResultCallback2<ChannelInfo2>() {
                        @Override
                        public void onSuccess(ChannelInfo2 channelInfo2) {
                            if (holder.itemView.getTag() != item) {
                                return;
                            }
                            // The default head drawable shows until Glide finishes, and the suffix
                            // from getSizeSuffix(100, 100) is appended to the icon URL.
                            RequestOptions requestOptions = new RequestOptions()
                                    .placeholder(R.drawable.child_icon_teacher_default_head);
                            Glide.with(VideoApplication.getAppContext())
                                    .load(channelInfo2.getIcon() + ImageSizeHelper.getSizeSuffix(100, 100))
                                    .apply(requestOptions)
                                    .into(holder.avatar);
                            holder.nameText.setText(channelInfo2.getName());
                        }

                        // Nothing resets avatar or name before the request, so on failure the row
                        // keeps whatever the holder showed last.
                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });
        } else {
            UserManager.getInstance().getProfile(String.valueOf(item.getAccountOther()), new ResultCallback2<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo recordInfo) {
                    if (holder.itemView.getTag() != item) {
                        return;
                    }
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.child_icon_teacher_default_head);
                    Glide.with(VideoApplication.getAppContext())
                            .load(recordInfo.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                            .apply(requestOptions)
                            .into(holder.avatar);
                    // The remark name is used when it is non-null and has length above zero;
                    // otherwise the nickname is shown.
                    holder.nameText.setText(recordInfo.getUser_info().getRemark_name() != null && recordInfo.getUser_info().getRemark_name().length() > 0 ? recordInfo.getUser_info().getRemark_name() : recordInfo.getUser_info().getNickname());
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }

        // Both labels are set on every bind because holders are recycled; setting only one would
        // carry over the previous row's state.
        if (selectedItems.contains(item)) {
            holder.inviteText.setVisibility(View.GONE);
            holder.invitedText.setVisibility(View.VISIBLE);
        } else {
            holder.inviteText.setVisibility(View.VISIBLE);
            holder.invitedText.setVisibility(View.GONE);
        }

        holder.inviteLayout.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       // add() on an ArrayList always returns true, so a row
                                                       // already invited is skipped first and taps on it do
                                                       // not call the listener again.
                                                       if (!selectedItems.contains(item) && selectedItems.add(item)) {
                                                           // Rebinding only this row swaps the invite label for
                                                           // the invited one without redrawing the rest of the
                                                           // list.
                                                           notifyItemChanged(position);
                                                           if (itemClickListener != null) {
                                                               itemClickListener.onItemClick(position);
                                                           }
                                                       }
                                                   }
                                               }

        );
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_other, parent, false);
        return new InviteViewHolder(view);
    }

    /**
     * Checked for null before each call, so without a listener a tap still marks the row invited.
     */
    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once at creation, so binding makes no findViewById calls.
     */
    public static class InviteViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView avatar;
        private final TextView nameText;
        private final TextView inviteText;
        private final TextView invitedText;

        private final FrameLayout inviteLayout;

        public InviteViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.civ);
            nameText = view.findViewById(R.id.tv_name);
            inviteLayout = view.findViewById(R.id.fl_invite);
            inviteText = view.findViewById(R.id.tv_invite);
            invitedText = view.findViewById(R.id.tv_invited);
        }

    }


}
