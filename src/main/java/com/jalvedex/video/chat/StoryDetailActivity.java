/*
 * Shows one story chapter in a screen that stays awake and is marked secure. The chapter comes
 * from the launch bundle and is drawn at once. initData first asks the server for the user's lock
 * state and the list of likers. Only when that succeeds does loadStoryDetail fetch the full text
 * and the next chapter, so the two requests always run in that order. The fields story, nextStory,
 * content and translated are shared by every callback. Unlocking, the light toggle and translation
 * are held behind a VIP check when the app config has pop_pay_type 1. EventBus messages from
 * popups either close this screen or swap it for another chapter.
 */
package com.jalvedex.video.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import app.ui.binding.StoryDetailBinding;
import app.ui.list.CategoryFragment;
import app.ui.list.LikeAvatarAdapter;
import app.ui.list.StoryListFragment2;
import app.ui.list.StoryWrapper;
import app.ui.list.TopicGroup;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.LockedMembers;
import app.data.model.StoryChapter;
import app.util2.ToastUtil;
import app.net.RequestUtils;
import app.config.ConfigManager;
import app.attribution.EventReporter;
import app.net.translate.TranslationManager;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 故事详情
 */
public class StoryDetailActivity extends BaseCallActivity<StoryDetailBinding> {

    /**
     * story starts as the chapter from the launch bundle and is replaced by the server's detail
     * once that loads. nextStory stays null until detail arrives, and also stays null when the
     * response has no next chapter; the next button then shows a tip popup instead.
     */
    private StoryChapter story, nextStory;

    private LikeAvatarAdapter adapter;

    /**
     * Holds the HTML now on screen, either the loaded chapter text or a translation of it. It
     * starts empty, so initData renders blank text until loadStoryDetail fills it.
     */
    private String content = "";
    /**
     * Set once a translation succeeds. While it is true, the translate button shows the story's
     * own content again instead of sending another translation request.
     */
    private boolean translated = false;

    /**
     * The same list instance is handed to LikeAvatarAdapter, so adding to it and calling
     * notifyDataSetChanged is enough to refresh the avatar grid.
     */
    private ArrayList<LockedMembers.MemberInfo> members = new ArrayList<>();

    /**
     * Static, so the size chosen here carries over to later instances of this screen in the same
     * process, for example when moving to the next chapter. onClick keeps it between 16 and 22 sp.
     */
    private static int fontSize = 16;

    @Override
    public void restoreState(Bundle data) {
        super.restoreState(data);
        // "start_act_data" is the same key that nextImage and onStoryChapterEvent use when they
        // open a chapter. If the key is absent, story stays null and both network loaders return
        // without sending a request.
        story = (StoryChapter) data.get("start_act_data");
    }

    @Override
    public void preCreate() {
        super.preCreate();

        //屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE makes the system block screenshots and screen recording of the story text.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * 加载故事详情
     */
    private void loadStoryDetail(boolean lock) {
        // With no story there is nothing to request, so only the spinner that initData showed is
        // hidden.
        if (story == null) {
            binding.progressBar.setVisibility(View.GONE);
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("story_id", story.getStory_id());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_STORY_DETAIL), params, new BaseResponseCallback() {

            @Override
            public void success(String response) {
                EventReporter.getInstance().logEvent("story_content_suc", story.getStory_id()+"", null);
                StoryChapter data = ApiResponseParser.getStoryDetail(response);
                nextStory = ApiResponseParser.getStoryNext(response);
                // If the response cannot be parsed, the views keep the values initData set from
                // the launch data.
                if (data != null) {
                    story = data;
                    binding.headerView.setTitle(story.getAuthor());
                    binding.nameText.setText(story.getTitle());
                    binding.authorText.setText(story.getAuthor());

                    binding.priceText.setText(String.format(Locale.US, "%d", story.getPrice()));
                    binding.likeText.setText(String.format(Locale.US, "%d People like", story.getTotal_unlock()));

                    // Storing the loaded text here lets the translate button work on the full
                    // chapter rather than the launch data.
                    content = data.getContent();
                    binding.contentText.setText(Html.fromHtml(content));


                    binding.unlockLayout.setVisibility(View.VISIBLE);

                    // lock is true when checkStoryLock reported is_lock 1, or after a successful
                    // unlock. Hiding the diamond is what makes unlockStory return early, so
                    // further taps do nothing.
                    if (lock) {
                        binding.unlockText.setText(story.getTotalUnlockString());
                        binding.diamondImage.setVisibility(View.GONE);
                    } else {
                        binding.unlockText.setText(String.format(Locale.US, "%d", story.getPrice()));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code,msg);
            }

            @Override
            public void onFinshed() {
                // Hides the spinner that initData or unlockStory's reload left visible.
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the story id and user id and hands the parsed lock info to callback. A response that
     * parses to null becomes ApiError(0, "") so the caller still sees a failure. When story is
     * null the method returns without calling the callback at all.
     */
    private void checkStoryLock(final ResultCallback2<LockedMembers> callback) {
        if (story == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("story_id", story.getStory_id());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_STORY_ISLOCK), params, new BaseResponseCallback() {

            @Override
            public void success(String response) {
                LockedMembers data = ApiResponseParser.getStoryLockInfo(response);
                if (data != null) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new ApiError(0, ""));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code,msg);
                if (callback != null) {
                    callback.onFailure(new ApiError(code, msg));
                }
            }

            // Nothing to clean up here; the caller handles the spinner in its own callbacks.
            @Override
            public void onFinshed() {
            }
        });
    }

    /**
     * The diamond icon doubles as the "still locked" marker. Once loadStoryDetail(true) or a
     * successful unlock hides it, a tap on the unlock button returns here with no request.
     */
    private void unlockStory() {
        if (binding.diamondImage.getVisibility() != View.VISIBLE) {
            return;
        }
        EventReporter.getInstance().logEvent("story_zan", story.getStory_id()+"", null);
        // With pop_pay_type 1, only a user whose is_vip2 is 1 may send the unlock request; any
        // other user is sent to the VIP recharge popup. With any other config value, or no config,
        // the request goes straight out.
        if(ConfigManager.getInstance().getAppConfig() != null
                && ConfigManager.getInstance().getAppConfig().getPop_pay_type()==1) {
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User model) {
                    if (model.getIs_vip2() == 1) {
                        if (story == null) {
                            return;
                        }
                        RequestParams params = new RequestParams();
                        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
                        params.addParam("story_id", story.getStory_id());
                        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_STORY_UNLOCK), params, new BaseResponseCallback() {

                            @Override
                            public void success(String response) {
                                ToastUtil.show("success", 2);
                                binding.unlockText.setText(story.getTotalUnlockString());
                                binding.diamondImage.setVisibility(View.GONE);
                                // Reloads detail with lock set to true so the text and counts come
                                // back from the server after the unlock.
                                loadStoryDetail(true);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                super.onError(code, msg);
                                // Code 420 is answered with the diamond recharge popup and its "no
                                // enough diamond" text; other error codes get only the base class
                                // handling.
                                if(420 == code){
                                    Bundle data = new Bundle();
                                    data.putString("start_act_data_one", "no enough diamond");
                                    PopupActivity.startWithArgs(StoryDetailActivity.this, PopupActivity.PopType.RechargeDimond, data);
                                }
                            }

                            @Override
                            public void onFinshed() {
                            }
                        });
                    }else{
                        PopupActivity.start(StoryDetailActivity.this, PopupActivity.PopType.RechargeVIP);
                    }
                }

                // If the current user cannot be loaded, the tap is dropped silently.
                @Override
                public void onFailure(ApiError error) {

                }
            });

        }else {
            if (story == null) {
                return;
            }
            RequestParams params = new RequestParams();
            params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
            params.addParam("story_id", story.getStory_id());
            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_STORY_UNLOCK), params, new BaseResponseCallback() {

                @Override
                public void success(String response) {
                    ToastUtil.show("success", 2);
                    // The success event is logged only on this non-VIP path.
                    EventReporter.getInstance().logEvent("story_zan_suc", story.getStory_id()+"", null);
                    binding.diamondImage.setVisibility(View.GONE);
                    binding.unlockText.setText(story.getTotalUnlockString());
                    loadStoryDetail(true);
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    if (420 == code) {
                        Bundle data = new Bundle();
                        data.putString("start_act_data_one", "no enough diamond");
                        PopupActivity.startWithArgs(StoryDetailActivity.this, PopupActivity.PopType.RechargeDimond, data);
                    }
                }

                @Override
                public void onFinshed() {
                }
            });
        }
    }

    /**
     * Draws what the launch data already holds, builds the avatar grid, then starts the lock check
     * that leads to loadStoryDetail.
     */
    @Override
    public void initData() {

        if (story != null) {
            EventReporter.getInstance().logEvent("story_content", story.getStory_id()+"", null);
            binding.headerView.setTitle(story.getAuthor());
            binding.nameText.setText(story.getTitle());
            binding.authorText.setText(story.getAuthor());

            binding.unlockText.setText(String.format(Locale.US, "%d", story.getPrice()));
            binding.priceText.setText(String.format(Locale.US, "%d", story.getPrice()));
            binding.likeText.setText(String.format(Locale.US, "%d People like", story.getTotal_unlock()));

            // content is still empty at this point, so this clears the text until the detail
            // response arrives.
            binding.contentText.setText(Html.fromHtml(content));
        }

        // An 8-column grid, so for example 11 likers fill one full row and 3 avatars of a second
        // row.
        binding.likeList.setLayoutManager(new GridLayoutManager(this, 8));
        binding.likeList.addItemDecoration(new GridSpacingItemDecoration(8, ImageSizeHelper.dpToPx(6.0F), false));
        adapter = new LikeAvatarAdapter(members);
        binding.likeList.setAdapter(adapter);

        binding.progressBar.setVisibility(View.VISIBLE);
        checkStoryLock(new ResultCallback2<LockedMembers>() {

            @Override
            public void onSuccess(LockedMembers model) {
                // Members are appended to the shared list; initData runs once per screen, so the
                // list starts empty here.
                members.addAll(model.getMembers());
                adapter.notifyDataSetChanged();

                // Any is_lock value other than 1 leaves the diamond visible and the price shown as
                // the unlock label.
                boolean lockState = (model.getIs_lock() == 1);
                loadStoryDetail(lockState);
            }

            @Override
            public void onFailure(ApiError error) {
                // On failure loadStoryDetail is never called, so the screen keeps the launch data
                // and an empty text.
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public StoryDetailBinding getViewBinding() {
        return StoryDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        // Applies the stored static size, so a new chapter opens at the size last chosen.
        binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        binding.headerView.setOnBackClickListener(v -> finish());

        // Tapping the header title does the same as tapping the author name.
        binding.headerView.setOnTitleClickListener(v ->{
            widgetClick(binding.authorText);
        });

        // authorText, filterImage, unlockText, unlockImage, indexImage, transImage and nextImage
        // are handled in widgetClick. lightImage and the two font buttons are handled in onClick.
        binding.authorText.setOnClickListener(this);
        binding.filterImage.setOnClickListener(this);
        binding.unlockText.setOnClickListener(this);
        binding.unlockImage.setOnClickListener(this);
        binding.indexImage.setOnClickListener(this);
        binding.lightImage.setOnClickListener(this);
        binding.transImage.setOnClickListener(this);
        binding.nextImage.setOnClickListener(this);
        binding.fontAddImage.setOnClickListener(this);
        binding.fontMinusImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == binding.lightImage) {
            if(ConfigManager.getInstance().getAppConfig() != null
                    && ConfigManager.getInstance().getAppConfig().getPop_pay_type()==1){
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User model) {
                        if(model.getIs_vip2() == 1){
                            // Flips the activated state of the root view; how that looks comes
                            // from the layout's state-based drawables.
                            binding.getRoot().setActivated(!binding.getRoot().isActivated());
                        }else {
                            PopupActivity.start(StoryDetailActivity.this, PopupActivity.PopType.RechargeVIP);
                        }}

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
            }else {
                binding.getRoot().setActivated(!binding.getRoot().isActivated());
            }

        }else if(v == binding.fontMinusImage){
            // Example: at 16 sp, size becomes 15, which is below 16, so the toast shows and
            // fontSize stays 16.
            int size = fontSize - 1;
            if(size < 16){
                ToastUtil.show("already the min size", 2);
                return;
            }
            fontSize = size;
            binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        }else if(v == binding.fontAddImage){
            // Example: at 22 sp, size becomes 23, which is above 22, so nothing changes; at 18 sp
            // it becomes 19 and is applied at once.
            int size = fontSize + 1;
            if(size > 22){
                ToastUtil.show("already the max size", 2);
                return;
            }
            fontSize = size;
            binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers only
        // receive events while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryCategoryEvent(TopicGroup wrapper) {
        // Any TopicGroup event closes this screen after a 500 ms delay posted through the
        // application.
        VideoApplication.getInstance().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryChapterEvent(StoryWrapper wrapper) {
        // A wrapper with no story is ignored. Otherwise a fresh screen is opened for that chapter
        // through the same "start_act_data" key, and this one finishes after 500 ms.
        if (wrapper.getStory() == null) {
            return;
        }
        VideoApplication.getInstance().postDelayed(new Runnable() {public void run() {
            Intent intent = new Intent(StoryDetailActivity.this, StoryDetailActivity.class);
            intent.putExtra("start_act_data", wrapper.getStory());
            startActivity(intent);
            finish();
        }
        }, 500);
    }

    @Override
    public void widgetClick(View v) {
        if (v == binding.filterImage) {
            // Opens CategoryFragment in a popup that slides in from the left.
            PopupActivity.startWithAnim(this, null, CategoryFragment.class, null, R.anim.anim_pop_left_to_right2, R.anim.anim_pop_right_to_left);
        } else if (v == binding.authorText) {
            Bundle data = new Bundle();
            // The author name is passed as "STORY_AUTHOR" so StoryListFragment2 can list that
            // author's stories.
            data.putString("STORY_AUTHOR", story.getAuthor());
            PopupActivity.startWithAnim(this, null, StoryListFragment2.class,
                    data, R.anim.anim_pop_right_to_left, R.anim.anim_pop_left_to_right);
        } else if (v == binding.transImage) {

            // story holds the server detail by now, so its content is the original text that the
            // translation replaced.
            if (translated) {
                content = story.getContent();
                binding.contentText.setText(Html.fromHtml(content));
                return;
            }
            if(ConfigManager.getInstance().getAppConfig() != null
                    && ConfigManager.getInstance().getAppConfig().getPop_pay_type()==1){
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User model) {
                        if(model.getIs_vip2() == 1){
                            binding.progressBar.setVisibility(View.VISIBLE);
                            // Html.fromHtml(...).toString() strips the markup before sending the
                            // text. The result is passed through fromHtml again when shown, so
                            // plain text is displayed as it comes back.
                            TranslationManager.getInstance().translate(Html.fromHtml(content).toString(), new ResultCallback2<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    translated = true;
                                    binding.progressBar.setVisibility(View.GONE);
                                    content = result;
                                    binding.contentText.setText(Html.fromHtml(content));
                                }

                                @Override
                                public void onFailure(ApiError error) {
                                    binding.progressBar.setVisibility(View.GONE);
                                    ToastUtil.show("Translation failed, please try again", 4);
                                }
                            });
                        }else {
                            // Users who are not VIP get the VIP recharge popup and no translation
                            // request is made.
                            PopupActivity.start(StoryDetailActivity.this, PopupActivity.PopType.RechargeVIP);
                        }}

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
            }else {
                binding.progressBar.setVisibility(View.VISIBLE);
                // The same translation flow as the VIP path, without the user check; on failure
                // the text stays unchanged and a toast is shown.
                TranslationManager.getInstance().translate(Html.fromHtml(content).toString(), new ResultCallback2<String>() {
                    @Override
                    public void onSuccess(String result) {
                        translated = true;
                        binding.progressBar.setVisibility(View.GONE);
                        content = result;
                        binding.contentText.setText(Html.fromHtml(content));
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        binding.progressBar.setVisibility(View.GONE);
                        ToastUtil.show("Translation failed, please try again", 4);
                    }
                });
            }
        } else if (v == binding.indexImage) {
            Bundle data = new Bundle();
            // The index button opens the same author story list as tapping the author name.
            data.putString("STORY_AUTHOR", story.getAuthor());
            PopupActivity.startWithAnim(this, null, StoryListFragment2.class,
                    data, R.anim.anim_pop_right_to_left, R.anim.anim_pop_left_to_right);
        } else if (v == binding.nextImage) {
            // Moves forward by opening a new instance with nextStory and finishing this one, so
            // the back stack keeps only one detail screen.
            if(nextStory != null){
                Intent intent = new Intent(this, StoryDetailActivity.class);
                intent.putExtra("start_act_data", nextStory);
                startActivity(intent);
                finish();
            }else {
                Bundle data = new Bundle();
                data.putString("_pk_tip", "No new story, go back");
                PopupActivity.startWithArgs(this, PopupActivity.PopType.Tip, data);
            }
        } else if (v == binding.unlockText || v == binding.unlockImage) {
            // Both the unlock label and its icon lead to the same unlock flow.
            unlockStory();
        }
    }
}
