/*
 * Binds a flat list of comments to rows and passes taps and long presses to one listener as
 * adapter positions. The list is held as given and read on every bind, so whoever changes it must
 * notify the adapter. A comment with a parent id above 0 is drawn as a reply, indented 40dp at the
 * start edge.
 */
package app.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvedex.video.R;

import app.data.model.Comment;
import app.image.ImageSizeHelper;
import app.util2.DateUtil;

import java.util.ArrayList;

/**
 * Comments of one moment, parents followed by their replies (replies are indented): avatar, name,
 * time and text. A tap on a comment replies to it, a long press reports it.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    public String momentId;
    public ArrayList<Comment> comments;
    public OnCommentClickListener listener;

    public CommentAdapter(String momentId, ArrayList<Comment> comments) {
        this.momentId = momentId;
        this.comments = comments;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);
        // Start padding is set on every bind, not only for replies, so a recycled row loses an
        // earlier reply's indent; top, end and bottom keep their current values.
        int indent = comment.getReview_father_id() > 0 ? ImageSizeHelper.dpToPx(40) : 0;
        holder.itemView.setPaddingRelative(indent, holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingEnd(), holder.itemView.getPaddingBottom());
        Glide.with(holder.itemView).load(comment.getAvatar()).into(holder.avatarView);
        holder.nameView.setText(comment.getNickname());
        // The 1000L factor turns the stored time into the millisecond value passed to the
        // formatter and makes the product a long, so large values cannot overflow int.
        holder.timeView.setText(DateUtil.formatTime(comment.getCreate_at() * 1000L, "yyyy.MM.dd HH:mm"));
        holder.contentView.setText(comment.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays right after rows move; it can be -1 (NO_POSITION) while the list is
                    // changing.
                    listener.onReplyClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onReportClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire and start a reply.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.img_head);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Both methods get an index into comments; the listener looks up the comment itself.
     */
    public interface OnCommentClickListener {
        void onReplyClick(int position);

        void onReportClick(int position);
    }
}
