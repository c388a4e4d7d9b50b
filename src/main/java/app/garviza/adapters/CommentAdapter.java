/*
 * Binds a list of CommentInfo.Comment items to rows inflated from item_user_comment. Each bind
 * clears the avatar, reloads it through Glide at a 100x100 resize, and then sets the name and
 * text. Taps are passed by position to an optional CommentClickListener set after construction.
 */
package app.garviza.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.model.CommentInfo;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Call comments on a user's profile: the commenter's avatar and name above the text.
 */
public class CommentAdapter extends RecyclerView.Adapter {

    public CommentClickListener clickListener;
    public List<CommentInfo.Comment> comments;

    /**
     * Keeps the caller's list by reference, so later changes show up only after the caller
     * notifies the adapter. A null list fails at getItemCount.
     */
    public CommentAdapter(List<CommentInfo.Comment> comments) {
        this.comments = comments;
    }

    public void setClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int item) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder.
        CommentViewHolder holder = (CommentViewHolder) holder1;
        CommentInfo.Comment comment = comments.get(item);
        // Cleared first so a recycled row does not show the previous avatar while loading.
        holder.avatarImage.setImageDrawable(null);

        RequestOptions request = new RequestOptions()
                .placeholder(R.color.c_bg_8);

        // Loaded with the application context, so the request is not tied to an Activity's
        // lifecycle. The URL gets "?x-oss-process=image/resize,w_100,h_100" appended.
        Glide.with(VideoApplication.getAppContext())
                .load(comment.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                .apply(request)
                .into(holder.avatarImage);

        holder.nameText.setText(comment.getNickname());
        holder.contentText.setText(comment.getContent());

        // item is the position at bind time. With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int item) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new CommentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_comment, viewGroup, false));
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView avatarImage;
        private final TextView nameText;
        private final TextView contentText;

        public CommentViewHolder(View view) {
            super(view);

            this.avatarImage = itemView.findViewById(R.id.poster_image);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.contentText = itemView.findViewById(R.id.tv_content);
        }
    }

    public interface CommentClickListener {
        void onItemClick(final int item);
    }
}
