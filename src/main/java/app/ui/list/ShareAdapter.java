/*
 * Lists friends, each with an invite button. Every bind asks UserManager for the friend's profile,
 * then fills in the avatar and a display name. selectedUsers records the friends who have been
 * tapped. A tap adds the friend, rebinds the row so it shows the invited label, and notifies the
 * listener once.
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

import de.hdodenhof.circleimageview.CircleImageView;

import app.image.ImageSizeHelper;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.Friend;
import app.data.model.RecordInfo;
import app.session.UserManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    public ArrayList<Friend> users;
    public OnShareClickListener listener;
    /**
     * Friends already invited. contains and add compare entries with Friend.equals, and entries
     * are never removed here.
     */
    public ArrayList<Friend> selectedUsers = new ArrayList<>();

    public ShareAdapter(ArrayList<Friend> users) {
        this.users = users;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_share_other, viewGroup, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShareViewHolder holder, final int position) {
        final Friend user = users.get(position);
        // The profile is fetched on every bind. A late reply is dropped when the holder has since
        // been bound to another row.
        holder.itemView.setTag(user);
        UserManager.getInstance().getProfile(user.getUser_id(), new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo info) {
                // Identity check against the tag set at bind time, so a reply meant for a previous
                // row cannot overwrite this one.
                if (holder.itemView.getTag() != user) {
                    return;
                }
                RequestOptions options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head);
                Glide.with(VideoApplication.getAppContext()).load(info.getUser_info().getAvatar()+ImageSizeHelper.getSizeSuffix(100,100)).apply(options)
                        .into(holder.avatarView);
                // The remark name wins when it is non-null and non-empty. For example, a remark of
                // "" falls back to the nickname.
                holder.nameView.setText(info.getUser_info().getRemark_name()!=null&&info.getUser_info().getRemark_name().length()>0?info.getUser_info().getRemark_name():info.getUser_info().getNickname());
            }
            @Override
            public void onFailure(ApiError error) {

            }
        });

        // Both branches set both views, so a recycled holder never keeps the previous row's invite
        // state.
        if (selectedUsers.contains(user)) {
            holder.inviteText.setVisibility(View.GONE);
            holder.invitedText.setVisibility(View.VISIBLE);
        }else {
            holder.inviteText.setVisibility(View.VISIBLE);
            holder.invitedText.setVisibility(View.GONE);
        }

        holder.inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contains guard makes later taps on the same friend do nothing, so the
                // listener fires at most once per friend. notifyItemChanged rebinds the row, which
                // shows the invited label and fetches the profile again.
                if (!selectedUsers.contains(user) && selectedUsers.add(user)) {
                    notifyItemChanged(position);
                    if (listener != null) {
                        listener.onShareClick(position);
                    }
                }
            }
        });
    }

    public void setOnItemClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Every friend gets a row, with no cap.
        return users.size();
    }

    public interface OnShareClickListener {
        void onShareClick(int position);
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public FrameLayout inviteLayout;
        public TextView inviteText;
        public TextView invitedText;

        public ShareViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.civ);
            nameView = itemView.findViewById(R.id.tv_name);
            inviteLayout = itemView.findViewById(R.id.fl_invite);
            inviteText = itemView.findViewById(R.id.tv_invite);
            invitedText = itemView.findViewById(R.id.tv_invited);
        }
    }
}
