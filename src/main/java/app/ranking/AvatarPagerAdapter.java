/*
 * Pages a list of user profiles through a ViewPager two users at a time. Each page inflates one
 * layout with a left and a right slot, and each slot shows a profile's avatar twice (as a rounded
 * background and as a circular header), its nickname and its "@"-prefixed user id. Page p shows
 * users 2p and 2p+1. A slot whose index lies past the end of the list keeps its layout as
 * inflated. Tapping a filled slot reports that user's index in the list, not the page index, to
 * the listener given through setListener. Each page view is added to the container when created,
 * removed when destroyed, and used as the pager's key.
 */
package app.ranking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rishabhharit.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.image.ImageSizeHelper;
import app.data.model.UserProfile2;

import java.util.ArrayList;
import java.util.Locale;

import androidx.viewpager.widget.PagerAdapter;

public class AvatarPagerAdapter extends PagerAdapter {




    /**
     * The constructor replaces this empty list with the caller's own list, so getCount reads that
     * list directly and the pager must be notified after the list changes.
     */
    private ArrayList<UserProfile2> users = new ArrayList<>();


    /**
     * Optional; while it is null, taps on slots do nothing.
     */
    private OnAvatarClickListener listener;

    public AvatarPagerAdapter(ArrayList<UserProfile2> users1) {
        this.users = users1;
    }

    /**
     * @param container 容器
     * @param position  位置
     * @param obj       缓存的view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // The object is the LinearLayout that instantiateItem returned, so this cast holds.
        container.removeView((LinearLayout) obj);
    }

    /**
     * @return 页面总数，每页显示两个用户
     */
    @Override
    public int getCount() {
        // Rounds up so a trailing odd user gets a page of its own: 5 users give 3 pages.
        return (users.size() + 1) / 2;
    }

    /**
     * 将View添加到ViewPager并返回，之后在isViewFromObject判断指定的View等于此View
     *
     * @param container 容器
     * @param position  位置
     * @return 对应位置的view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; addView at the end of this method attaches it to the
        // container.
        final LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_child, null);

        // Fills the left slot only when index 2p exists; with 1 user, page 0 shows user 0 here.
        if (users.size() > position * 2) {
            UserProfile2 profile = users.get(position * 2);

            // The same colour shows while the avatar loads and if the load fails.
            RequestOptions options = new RequestOptions().
                    placeholder(R.color.c_bg_8).
                    error(R.color.c_bg_8);
            RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.riv_bg);
            // Loads the avatar URL with a 100x100 size suffix appended, using the application
            // context, so the request follows the application's lifecycle rather than this page's.
            Glide.with(VideoApplication.getAppContext()).load(profile.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(roundedImageView);

            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setText(profile.getNickname());

            TextView user_id = view.findViewById(R.id.tv_id);
            // A user id of 42 shows as "@42".
            user_id.setText(String.format(Locale.getDefault(), "@%s", profile.getUser_id()));

            CircleImageView headerImageView = (CircleImageView) view.findViewById(R.id.civ_header);
            Glide.with(VideoApplication.getAppContext()).load(profile.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(headerImageView);


            // The left slot reports index 2p, so a tap on page 2 reports user 4.
            view.findViewById(R.id.fl_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(position * 2);
                    }
                }
            });
        }

        // Fills the right slot only when index 2p+1 exists; with 5 users, page 2 holds only user
        // 4, and this slot keeps its inflated layout with no click handler.
        if (users.size() > position * 2 + 1) {

            UserProfile2 profile = users.get(position * 2 + 1);

            RequestOptions options = new RequestOptions().
                    placeholder(R.color.c_bg_8).
                    error(R.color.c_bg_8);
            RoundedImageView mImageView = (RoundedImageView) view.findViewById(R.id.riv_bg2);
            Glide.with(VideoApplication.getAppContext()).load(profile.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(mImageView);

            TextView textView = (TextView) view.findViewById(R.id.tv_name2);
            textView.setText(profile.getNickname());

            TextView textView2 = (TextView) view.findViewById(R.id.tv_id2);
            textView2.setText(String.format(Locale.getDefault(), "@%s", profile.getUser_id()));

            CircleImageView headerImageView = (CircleImageView) view.findViewById(R.id.civ_header2);
            Glide.with(VideoApplication.getAppContext()).load(profile.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(headerImageView);

            // The right slot reports index 2p+1, so a tap on page 2 reports user 5.
            view.findViewById(R.id.fl_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position * 2 + 1);
                    }
                }
            });
        }


        // The view that is added and returned here is the key that isViewFromObject later compares
        // by identity.
        container.addView(view);
        return view;
    }

    /**
     * 判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 同一个
     *
     * @param view   页面视图
     * @param object 与页面视图是否有关联的Key
     * @return 是否同一个
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    public void setListener(OnAvatarClickListener listener) {
        this.listener = listener;
    }

    public interface OnAvatarClickListener {

        /**
         * Receives the tapped user's index in the adapter's list.
         */
        void onItemClick(int view);
    }
}
