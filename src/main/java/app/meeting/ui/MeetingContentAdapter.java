/*
 * Renders each Moment as a meeting card with text fields, a region line, counts, a creation date
 * and a thumbnail loaded with Glide. The list is kept by reference, and the owning fragment
 * appends to it and notifies. Taps reach the listener set with setListener as the adapter
 * position. A repeat tap on the same holder within one second is dropped.
 */
package app.meeting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.data.model.Moment;
import app.image.ImageSizeHelper;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.Locale;

public class MeetingContentAdapter extends RecyclerView.Adapter<MeetingContentAdapter.MeetingContentViewHolder>{

    public ArrayList<Moment> contents;
    public OnContentClickListener listener;

    public interface OnContentClickListener {
        void onContentClick(int position);
    }

    /**
     * The context parameter is not stored; image loads use the application context instead.
     */
    public MeetingContentAdapter(Context context, ArrayList<Moment> contents) {
        this.contents = contents;
    }

    @Override
    public MeetingContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_content, parent, false);
        return new MeetingContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MeetingContentViewHolder holder, int position) {
        Moment meeting = contents.get(position);


        holder.makeFriendsText.setText(meeting.getCategory_name());

        holder.topicText.setText(meeting.getTitle());

        // Nickname and age are joined by two spaces, e.g. "nick  25"; Locale.US keeps the digits
        // ASCII whatever the device locale is.
        holder.infoText.setText(String.format(Locale.US, "%s  %d", meeting.getNickname(), meeting.getAge()));

        // 地区显示
        if (meeting.getArea() != null && meeting.getArea().length()>0) {
            holder.regionText.setText(meeting.getArea());
            holder.regionText.setVisibility(View.VISIBLE);
        } else if (meeting.getCountry() != null && meeting.getCountry().length()>0) {
            holder.regionText.setText(meeting.getCountry());
            holder.regionText.setVisibility(View.VISIBLE);
        } else if (meeting.getCountry_code() != null && meeting.getCountry_code().length()>0) {
            holder.regionText.setText(meeting.getCountry_code());
            holder.regionText.setVisibility(View.VISIBLE);
        } else {
            // The region is the first non-empty value among area, country and country code, with
            // null and empty strings both skipped. Each branch sets the visibility because holders
            // are recycled, and a hidden holder may be rebound to an item that has a region.
            // INVISIBLE keeps the view's space.
            holder.regionText.setVisibility(View.INVISIBLE);
        }


        // Locale.US keeps the view count in ASCII digits.
        holder.viewText.setText(String.format(Locale.US, "%d", meeting.getViews()));

        // create_at is read as seconds; the 1000L literal makes the multiplication long before it
        // is formatted, e.g. 1500 s becomes 1500000 ms.
        holder.dateText.setText(DateUtil.formatTime(meeting.getCreate_at()*1000L, "yyyy/MM/dd"));

        // getImages() must not be null here or in the thumbnail choice below; the count is shown
        // as plain text.
        holder.photoText.setText(meeting.getImages().size()+"");

        // One placeholder colour serves both branches while the image loads.
        RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH).placeholder(R.color.c_bg_8);
        // The thumbnail is the first image if there is one, otherwise the avatar. Either way, a
        // suffix built from 88 dp converted to pixels for both sides is appended to the URL.
        if (meeting.getImages().size()>0) {
            // Loading through the application context ties the request to the app rather than to
            // the view's activity.
            Glide.with(VideoApplication.getAppContext()).load(meeting.getImages().get(0).getUrl() + ImageSizeHelper.getSizeSuffix(ImageSizeHelper.dpToPx(88.0F), ImageSizeHelper.dpToPx(88.0F))).apply(requestOptions).into(holder.avatarImage);
        } else {
            Glide.with(VideoApplication.getAppContext()).load(meeting.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(ImageSizeHelper.dpToPx(88.0F), ImageSizeHelper.dpToPx(88.0F))).apply(requestOptions).into(holder.avatarImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Taps on the same holder within 1000 ms of the last accepted one are dropped,
                    // e.g. taps at 0 ms and 500 ms fire once.
                    if (System.currentTimeMillis() - holder.lastClickTime <= 1000) {
                        return;
                    }
                    holder.lastClickTime = System.currentTimeMillis();
                    listener.onContentClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public static class MeetingContentViewHolder extends RecyclerView.ViewHolder{

        public TextView makeFriendsText;
        public TextView dateText;
        public TextView viewText;
        public RoundedImageView avatarImage;
        public TextView topicText;
        public TextView infoText;
        public TextView regionText;
        public TextView photoText;
        /**
         * Time in ms of the last accepted tap for this holder; starting at 0 lets the first tap
         * through.
         */
        public long lastClickTime = 0;

        public MeetingContentViewHolder(View view) {
            super(view);

            makeFriendsText = view.findViewById(R.id.tv_make_friends);
            dateText = view.findViewById(R.id.tv_date);
            viewText = view.findViewById(R.id.tv_view);
            avatarImage = view.findViewById(R.id.riv);
            topicText = view.findViewById(R.id.tv_topic);
            infoText = view.findViewById(R.id.tv_info);
            regionText = view.findViewById(R.id.tv_region);
            photoText = view.findViewById(R.id.tv_photo);
        }
    }

    public void setListener(OnContentClickListener listener) {
        this.listener = listener;
    }
}
