/*
 * Binds task rows in a RecyclerView: three text lines, a progress bar, a reward line rendered from
 * HTML with inline icons, and an action button whose enabled state depends on the task's action
 * type. For check-in tasks it reads and writes check-in dates in the "sp__user" preferences. It
 * then enables the button only after an asynchronous user load confirms a paying user and the app
 * config has check-in switched on. The row's Task is stored as the button's tag so the late
 * callback can tell whether the holder still shows that task. Button taps go to an optional
 * listener with the bound position, debounced to one per second per holder.
 */
package app.task.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;

import app.data.model.Task;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.image.ImageSizeHelper;
import app.session.UserManager;
import app.util2.DateUtil;

import java.util.ArrayList;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    public ArrayList<Task> items;

    public void setOnTaskClickListener(TaskClickListener listener) {
        this.listener = listener;
    }

    public TaskClickListener listener;

    public TaskAdapter(ArrayList<Task> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Task item = items.get(position);
        // The tag records which task this holder currently shows; the check-in callback compares
        // against it by reference before touching the button.
        holder.taskView.setTag(item);
        holder.titleView.setText(item.getTitle1());
        holder.des1View.setText(item.getTitle2());
        holder.des2View.setText(item.getTitle3());
        // Progress is treated as a fraction and scaled by 100, so 0.35 becomes 35; the cast
        // truncates, so 0.999 gives 99.
        holder.progressBar.setProgress((int) (item.getProgress() * 100.0F));

        // Every branch sets the enabled state explicitly, because a recycled holder still carries
        // the state from the row it showed before.
        switch (item.getAction()) {
            case "user_check_in":
                // A value of 0 means nothing is stored under that key. The same holds for the
                // check-in date read on the next line.
                long firstCheckinDate = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getLong("sp__user_check_in_first_date", 0);
                long checkinDate = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getLong("sp__user_check_in_date", 0);
                // The button stays off when the stored check-in time formats to the same string as
                // DateUtil.formatToday(), meaning the user has already checked in today.
                if (DateUtil.formatTime(checkinDate, "yyyy.MM.dd").equals(DateUtil.formatToday())) {
                    holder.taskView.setEnabled(false);
                } else {
                    // On the first bind with no stored first date, the start of today is saved as
                    // that date. Later binds reuse the saved value.
                    if (firstCheckinDate == 0) {
                        firstCheckinDate = DateUtil.startOfTodayMillis();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE)
                                .edit().putLong("sp__user_check_in_first_date", firstCheckinDate).apply();
                    }

                    // 1000*60*60*24*7 is 604,800,000 ms, seven days, which fits in an int. With a
                    // first date on day 0, a bind on day 8 disables the button, while on day 7 the
                    // difference equals the limit and the check passes. A missing app config also
                    // disables it before the callback reads the config.
                    if (DateUtil.startOfTodayMillis() - firstCheckinDate > 1000 * 60 * 60 * 24 * 7 || ConfigManager.getInstance().getAppConfig() == null) {
                        holder.taskView.setEnabled(false);
                    } else {
                        // The button is only turned on later, for paying users with check-in
                        // enabled, and only if the holder still shows this row.
                        holder.taskView.setEnabled(false);
                        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                            @Override
                            public void onSuccess(User user) {
                                if (holder.taskView.getTag() != item) {
                                    return;
                                }
                                if (user.getIs_pay_user() == 1 && ConfigManager.getInstance().getAppConfig().getEnable_checkin() == 1) {
                                    holder.taskView.setEnabled(true);
                                }
                            }

                            // On failure nothing changes, so the button stays disabled as set
                            // above.
                            @Override
                            public void onFailure(ApiError apiError) {
                            }
                        });
                    }
                }
                break;
            case "user_upload_avatar":
                // The avatar task is enabled exactly when UserCache says the user should be
                // prompted to upload an avatar.
                if (!UserCache.getInstance().shouldPromptAvatarUpload()) {
                    holder.taskView.setEnabled(false);
                } else {
                    holder.taskView.setEnabled(true);
                }
                break;
            default:
                holder.taskView.setEnabled(true);
                break;
        }
        // The reward text is HTML. Each image source in it is resolved by the getter below to a
        // local icon, and a source it does not recognise gets a null drawable.
        holder.bonusView.setText(Html.fromHtml(item.getAware(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // Card and bean icons are sized to 25x17 dp, the coin to 28x28 dp, and diamond and
                // dollar keep their intrinsic size. Bounds are set here because a drawable with
                // empty bounds draws nothing inside text.
                if (source.equals("video_card")) {
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_video_card);
                        drawable.setBounds(0, 0, ImageSizeHelper.dpToPx(25.0F), ImageSizeHelper.dpToPx(17.0F));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (source.equals("match_card")) {
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_match_card);
                        drawable.setBounds(0, 0, ImageSizeHelper.dpToPx(25.0F), ImageSizeHelper.dpToPx(17.0F));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (source.equals("chat_card")) {
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_chat_card);
                        drawable.setBounds(0, 0, ImageSizeHelper.dpToPx(25.0F), ImageSizeHelper.dpToPx(17.0F));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (source.equals("gold_bean")) {
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_little_bean);
                        drawable.setBounds(0, 0, ImageSizeHelper.dpToPx(25.0F), ImageSizeHelper.dpToPx(17.0F));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (source.equals("diamond")) {
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_home_diamond);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (source.equals("g_coin")) {
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.ic_gcoin);
                        drawable.setBounds(0, 0, ImageSizeHelper.dpToPx(28.0F), ImageSizeHelper.dpToPx(28.0F));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (source.equals("dollar")) {
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_dollar_small);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return drawable;
            }
        }, null));
        holder.taskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Uses the same one-second per-holder guard as the category adapter. The listener
                // receives the position captured when the row was bound.
                if (System.currentTimeMillis() - holder.lastClickTime <= 1000) {
                    return;
                }
                holder.lastClickTime = System.currentTimeMillis();
                listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false));
    }

    public interface TaskClickListener {
        void onItemClick(int position);
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView des1View;
        public final TextView des2View;
        public final ProgressBar progressBar;
        public final TextView taskView;
        public final TextView bonusView;
        /**
         * Epoch milliseconds of the last accepted tap on this holder's button; the initial 0 lets
         * the first tap through.
         */
        public long lastClickTime = 0;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            des1View = itemView.findViewById(R.id.tv_des1);
            des2View = itemView.findViewById(R.id.tv_des2);
            progressBar = itemView.findViewById(R.id.pb_progress);
            bonusView = itemView.findViewById(R.id.tv_bonus);
            taskView = itemView.findViewById(R.id.tv_task);
        }
    }
}
