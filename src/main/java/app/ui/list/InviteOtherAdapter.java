/*
 * Shows a list of conversations, each with an avatar, a name and an invite button that becomes an
 * invited label once tapped. Binding sets the row's view tag to its conversation, then fetches
 * display data asynchronously: group conversations through RoomInfoCache, others through
 * UserManager profiles, both keyed by the other account id as a string. Tapped conversations go
 * into selectedItems, which survives rebinds and decides which of the two labels each row shows. A
 * tap also rebinds that row and passes its position to the OnInviteListener.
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

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.ChannelInfo2;
import app.data.model.Conversation;
import app.data.model.RecordInfo;
import app.image.ImageSizeHelper;
import app.session.RoomInfoCache;
import app.session.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class InviteOtherAdapter extends RecyclerView.Adapter<InviteOtherAdapter.InviteViewHolder> {
    /**
     * The caller's list itself, not a copy; binding and getItemCount read it directly, so outside
     * changes need a notify call to appear.
     */
    public ArrayList<Conversation> items;
    /**
     * Conversations invited through this adapter. Nothing here removes entries, so a row stays
     * invited for the adapter's lifetime even after it is recycled and rebound.
     */
    private ArrayList<Conversation> selectedItems = new ArrayList<>();
    public OnInviteListener listener;

    public InviteOtherAdapter(ArrayList<Conversation> data) {
        items = data;
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_invite_other, parent, false);
        InviteViewHolder viewHolder = new InviteViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final InviteViewHolder holder, final int position) {
        final Conversation conversation = items.get(position);
        // The tag records which conversation the holder currently shows, so the async callbacks
        // below can tell whether their result still belongs to this holder.
        holder.itemView.setTag(conversation);

        // Group rows take their icon and name from channel info; other rows take them from the
        // user's profile.
        if (conversation.isGroup) {
            RoomInfoCache.getInstance().getRoomInfo(String.valueOf(conversation.getAccountOther()), new ResultCallback2<ChannelInfo2>() {
                // The holder may already be rebound to another row when this runs, so a late
                // result is dropped once the holder's tag no longer matches.
                @Override
                public void onSuccess(ChannelInfo2 result) {
                    if (holder.itemView.getTag() != conversation) {
                        return;
                    }
                    // The placeholder shows while Glide loads; ImageSizeHelper adds a 100x100 size
                    // suffix to the URL.
                    RequestOptions cancelOptions = new RequestOptions()
                            .placeholder(R.drawable.child_icon_teacher_default_head);

                    Glide.with(VideoApplication.getAppContext())
                            .load(result.getIcon() + ImageSizeHelper.getSizeSuffix(100, 100))
                            .apply(cancelOptions)
                            .into(holder.avatar);
                    holder.nameView.setText(result.getName());
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        } else {
            UserManager.getInstance().getProfile(String.valueOf(conversation.getAccountOther()), new ResultCallback2<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo result) {
                    // Same stale-holder check as in the group branch.
                    if (holder.itemView.getTag() != conversation) {
                        return;
                    }
                    RequestOptions cancelOptions = new RequestOptions()
                            .placeholder(R.drawable.child_icon_teacher_default_head);

                    Glide.with(VideoApplication.getAppContext())
                            .load(result.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                            .apply(cancelOptions)
                            .into(holder.avatar);
                    // A non-empty remark name takes precedence; a null or empty one falls back to
                    // the nickname.
                    if (result.getUser_info().getRemark_name() != null && result.getUser_info().getRemark_name().length() > 0) {
                        holder.nameView.setText(result.getUser_info().getRemark_name());
                    } else {
                        holder.nameView.setText(result.getUser_info().getNickname());
                    }
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }

        // Evaluated on every bind, so a recycled holder shows the correct label for its new row.
        if (selectedItems.contains(conversation)) {
            holder.inviteView.setVisibility(View.GONE);
            holder.invitedView.setVisibility(View.VISIBLE);
        } else {
            holder.inviteView.setVisibility(View.VISIBLE);
            holder.invitedView.setVisibility(View.GONE);
        }

        holder.inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArrayList allows duplicates, so a row already selected is skipped before add;
                // contains uses Conversation equality.
                if (!selectedItems.contains(conversation) && selectedItems.add(conversation)) {
                    // Rebinding this row swaps the invite label for the invited one. The listener
                    // hears only about new selections, so a second tap on the same row does
                    // nothing.
                    notifyItemChanged(position);
                    if (listener != null) {
                        listener.onInvite(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnInviteListener {
        void onInvite(int position);
    }

    public void setOnInviteListener(OnInviteListener listener) {
        this.listener = listener;
    }

    /**
     * Finds its child views once at creation, so binding does no view lookups.
     */
    public static class InviteViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nameView;
        private TextView inviteView;
        private TextView invitedView;
        private FrameLayout inviteLayout;

        public InviteViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            inviteLayout = (FrameLayout) itemView.findViewById(R.id.fl_invite);
            inviteView = (TextView) itemView.findViewById(R.id.tv_invite);
            invitedView = (TextView) itemView.findViewById(R.id.tv_invited);
        }
    }
}
