/*
 * Lists user tasks fetched from the tool-task endpoint and turns the action string of a tapped
 * task into navigation, a popup or a daily check-in. initData loads type 1 tasks and, once that
 * request finishes, type 2 tasks; each load appends to the shared taskList that the adapter
 * displays. A check-in stores the first and latest check-in times in the "sp__user" preferences.
 * Within a week of the first check-in, it then fetches the app config and the current user to
 * decide whether to show the check-in popup.
 */
package com.jalvedex.video.main.page.profile.task;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.ActivityStack;
import app.call.base.BaseCallActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.session2.UserCache;
import app.session.UserManager;
import app.task.list.TaskAdapter;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.AppConfig;
import app.data.model.Task;
import app.util2.DateUtil;
import app.net.RequestUtils;

import java.util.ArrayList;

public class TaskActivity extends BaseCallActivity {
    public NavigationBar navHeader;
    public RecyclerView recyclerView;
    public TaskAdapter adapter;
    /**
     * Shared with the adapter by reference; loadTasks only appends to it and never clears it.
     */
    public ArrayList<Task> taskList = new ArrayList<>();

    @Override
    public void initData() {
        // Chains the two loads. loadTasks calls only onFinshed on this callback, so the empty
        // success does nothing, and onFinshed starts the type 2 load once the type 1 request
        // finishes. The type 2 load passes null, which ends the chain.
        loadTasks(1, new BaseResponseCallback() {
            @Override
            public void success(String data) {

            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                loadTasks(2, null);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }


    @Override
    public void initView() {
        super.initView();

        navHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskActivity.this.finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TaskAdapter(taskList);
        adapter.setOnTaskClickListener(new TaskAdapter.TaskClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes taskList directly, which relies on the adapter showing that
                // same list.
                Task task = taskList.get(position);
                handleTaskAction(task.getAction());
            }
        });


        recyclerView.setAdapter(adapter);
    }

    public final void tryDailyCheckIn() {
        // Both timestamps default to 0 when absent. A missing last check-in then formats to the
        // epoch day, which differs from today, so a first-ever call goes ahead.
        long firstCheckInDate = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getLong("sp__user_check_in_first_date", 0);

        long checkInDate = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getLong("sp__user_check_in_date", 0);

        String checkInDay = DateUtil.formatTime(checkInDate, "yyyy.MM.dd");
        String day = DateUtil.formatToday();
        // Comparing the formatted day strings allows one check-in per calendar day; a second call
        // on the same day returns before any preference is touched.
        if (checkInDay.equals(day)) {
            return;
        }

        // The first check-in is recorded once, as the start of that day, and later calls leave it
        // unchanged.
        if (firstCheckInDate == 0) {
            firstCheckInDate = DateUtil.startOfTodayMillis();
            VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().
                    putLong("sp__user_check_in_first_date", firstCheckInDate).apply();
        }

        VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().
                putLong("sp__user_check_in_date", DateUtil.currentMillis()).apply();

        // Only within the first week after the first check-in
        if (DateUtil.startOfTodayMillis() - firstCheckInDate <= 7 * 24 * 3600 * 1000) {
            // The week limit is 604,800,000 ms, which fits in an int. Both times are at the start
            // of a day, so check-ins on days 0 through 7 after the first one reach this fetch.
            ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                @Override
                public void onSuccess(AppConfig appConfig) {
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            // The popup needs both a paying user and check-in enabled in the
                            // config; either failure callback silently ends the flow.
                            if (user.getIs_pay_user() == 1 && appConfig.getEnable_checkin() == 1) {
                                // Opened over the current top activity from ForegroundTracker
                                // rather than over this screen.
                                PopupActivity.start(VideoApplication.getInstance().getTopActivity(), PopupActivity.PopType.CheckIn);
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });

        }
    }

    public final void loadTasks(int type, BaseResponseCallback callback) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                RequestParams params = new RequestParams();
                params.addParam("user_id", user.getUser_id());
                // "types" selects the task group; initData requests 1 and then 2.
                params.addParam("types", type);
                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_TASK), params, new BaseResponseCallback() {

                    @Override
                    public void success(String data) {
                        ArrayList<Task> moreTaskList = ApiResponseParser.getTaskList(data);
                        // A null parse result leaves both the list and the adapter untouched.
                        if (moreTaskList != null) {
                            taskList.addAll(moreTaskList);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                    }

                    @Override
                    public void onFinshed() {
                        // Passes only the finish event on to the caller, which is how initData
                        // chains its second load; the callback may be null.
                        if (null != callback) {
                            callback.onFinshed();
                        }
                    }
                });
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

    }


    public void handleTaskAction(String action) {
        // A null action would throw here, because a switch on a String calls hashCode.
        switch (action) {
            case "user_upload_avatar":
                uploadAvatar();
                break;
            case "log_chat":
                // The chat, moment and home actions switch the main activity's pager and tab bar
                // to indices 1, 3 and 0. Each then closes this screen, even when no main activity
                // is found.
                if (ActivityStack.findMainActivity() != null) {
                    ActivityStack.findMainActivity().pager.setCurrentItem(1);
                    ActivityStack.findMainActivity().updateTabs(1);

                }
                finish();
                break;
            case "moment_post":
                if (ActivityStack.findMainActivity() != null) {
                    ActivityStack.findMainActivity().pager.setCurrentItem(3);
                    ActivityStack.findMainActivity().updateTabs(3);
                }
                finish();
                break;
            case "home_hot":
                if (ActivityStack.findMainActivity() != null) {
                    ActivityStack.findMainActivity().pager.setCurrentItem(0);
                    ActivityStack.findMainActivity().updateTabs(0);
                }
                finish();
                break;
            // game_list only closes the task screen.
            case "game_list":
                finish();
                break;
            case "user_check_in":
                tryDailyCheckIn();
                break;
            case "user_ref":
                Bundle bundle = new Bundle();
                // The popup receives an empty string under "start_act_data_one".
                bundle.putString("start_act_data_one", "");
                PopupActivity.startWithArgs(this, PopupActivity.PopType.GetMoreCard, bundle);
                break;
            // Any other action is ignored.
            default:
                break;
        }
    }

    public final void uploadAvatar() {
        // The avatar popup opens only when UserCache reports that it should prompt; otherwise the
        // tap does nothing.
        boolean show = UserCache.getInstance().shouldPromptAvatarUpload();
        if (show) {
            PopupActivity.start(VideoApplication.getInstance().getTopActivity(), PopupActivity.PopType.UploadAvatar);
        }

    }

    @Override
    public void widgetClick(View v) {

    }


}
