/*
 * Keeps one shared store of user state: lists fetched from the server, a queue of videos, and
 * counters kept in the "sp__user" SharedPreferences file. The per-user limit map, the daily
 * content-video list and the home-free list are reloaded from preferences only when the date saved
 * beside them equals DateUtil.formatToday(); otherwise they start empty. Each add writes today's
 * date and then the JSON of the whole list. The limit checks compare list sizes with AppConfig
 * values from ConfigManager, and several of them exempt the device user when AppConfig lists it as
 * an unlimited-watch user. Each network call goes through RequestUtils.post with a
 * BaseResponseCallback that stores the parsed result in a field and forwards the outcome to an
 * optional caller callback.
 */
package app.session2;

import android.app.Service;

import com.airbnb.lottie.LottieCompositionFactory;
import com.jalvedex.video.main.app.VideoApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.chat.list.UnusedPlaceholder;
import app.config.ConfigManager;
import app.data.model.AppConfig;
import app.data.model.CallQuota;
import app.data.model.CardCount;
import app.data.model.ChatGift;
import app.data.model.GiftInfo;
import app.data.model.MeetingCategory;
import app.data.model.RoomSettings;
import app.data.model.Video;
import app.data.model.WalletBalance;
import app.net.RequestUtils;
import app.preload.PreloadManagerLogged;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util2.DateUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UserCache {


    /**
     * Null until a fetchChatGifts success or pickRandomChatGift picks a random entry of chatGifts,
     * or until setChatGift sets it.
     */
    public ChatGift currentChatGift;

    /**
     * The method is synchronized, so two threads calling it at the same moment cannot each create
     * an instance; callers should use it rather than reading the public field, which stays null
     * until the first call.
     */
    public static synchronized UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    public static volatile UserCache instance;

    /**
     * gifts, categories and regions act as caches: once they are non-empty, their fetch methods
     * answer from memory and send no request. Nothing in this class clears them.
     */
    public ArrayList<GiftInfo> gifts = new ArrayList<>();
    public ArrayList<MeetingCategory> categories = new ArrayList<>();
    public ArrayList<String> regions = new ArrayList<>();

    /**
     * fetchRoomConfig answers from this field without a request whenever it is non-null.
     */
    public RoomSettings roomConfig = null;
    /**
     * Preference key holding the date on which the avatar-upload prompt was last recorded.
     */
    public String avatarUploadDateKey = "sp_user_upload_avatar_date";
    /**
     * Starts as an empty CardCount so readers see an object before fetchCards succeeds; fetchCards
     * replaces it only when the response parses.
     */
    public CardCount cards = new CardCount();
    /**
     * These two keys store the home-free user list as JSON and the date that list belongs to;
     * getHomeFreeUsers ignores the list when that date is not today.
     */
    public String homeFreeArrayKey = "sp_user_home_free_array";
    public String homeFreeDateKey = "sp_user_home_free_date";

    /**
     * Set by fetchPayVideo from the server response and reset to null by clearPayVideoUrl.
     */
    public String payVideoUrl;
    /**
     * Lazily filled by getHomeFreeUsers; read through that getter, because the field stays null
     * until the getter runs.
     */
    public ArrayList<String> homeFreeUsers;
    /**
     * Loaded once by getContentVideos; unlike the daily lists it has no date check, so it keeps
     * growing across days.
     */
    public ArrayList<String> contentVideos;
    public ArrayList<String> dailyContentVideos;
    public ArrayList<String> chatUpUsers;
    public String chatUpArrayKey = "sp_user_chat_up_array";

    /**
     * Set by fetchOnlineRewards to the first reward whose getAble() is not 3; it keeps its earlier
     * value when every reward has state 3.
     */
    public CallQuota onlineReward;

    public int totalOnlineTime;


    /**
     * Replaced as a whole by fetchChatGifts, so it holds whatever the parser returned, which may
     * be null or empty.
     */
    public ArrayList<ChatGift> chatGifts = new ArrayList<>();

    /**
     * roomKey stores the JSON of userLimits and roomDateKey stores the day it was written;
     * getUserLimits uses both.
     */
    public String roomKey = "sp_room_key";
    public String roomDateKey = "sp_room_date";


    /**
     * videoUrl and videoId describe the video most recently taken from the head of the queue by
     * loadNextVideo.
     */
    public String videoUrl;
    public int videoId;
    /**
     * Maps a user id to an integer count, saved per day; read it through getUserLimits, which
     * creates it on first use.
     */
    public Map<String, Integer> userLimits;

    /**
     * Sends an empty request; on success it replaces chatGifts, asks Lottie to load each gift's
     * zip animation, and picks a random current gift. Only success is overridden, so errors go to
     * BaseResponseCallback's own handling.
     */
    public void fetchChatGifts() {

        RequestParams params = new RequestParams();

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GIFT_CHATGIFT), params, new BaseResponseCallback() {
            @Override
            public void success(String responseString) {

                // The list is assigned before the check, so a null or empty response also clears
                // the previous list; pickRandomChatGift then falls back to fetching again.
                chatGifts = ApiResponseParser.getChatGiftList(responseString);

                if (chatGifts == null || chatGifts.isEmpty()) {
                    return;
                }

                // preload each gift's animation archive
                for (ChatGift chatGift : chatGifts
                ) {

                    // The returned LottieTask is not kept; the call is made so that Lottie
                    // downloads and caches each composition by URL before it is shown.
                    LottieCompositionFactory.fromUrl(VideoApplication.getInstance(), chatGift.getZip());

                }

                // The early return guarantees size is at least 1, so nextInt cannot throw; with 3
                // gifts the index is 0, 1 or 2.
                int index = new Random().nextInt(chatGifts.size());
                currentChatGift = chatGifts.get(index);
            }


        });
    }

    /**
     * May return null after a failed parse in fetchChatGifts.
     */
    public ArrayList<ChatGift> getChatGiftList() {


        return chatGifts;
    }

    /**
     * isBlockedUser checks membership here with String.equals.
     */
    public ArrayList<String> blockedUsers = new ArrayList<>();

    public ChatGift getCurrentChatGift() {
        return currentChatGift;
    }


    /**
     * Kept only in memory, so it empties when the process restarts; its size is compared with
     * getFree_video() in isVideoLimitReached.
     */
    public ArrayList<String> watchedVideosList = new ArrayList<>();

    /**
     * The part of this queue not yet shown is saved as JSON under "sp__user_video_data_key" every
     * time loadNextVideo takes a video.
     */
    public ArrayList<Video> videoQueue = new ArrayList<>();

    /**
     * Returns the saved filter when one exists. Otherwise the default is 2 when there is a current
     * user whose sex is not 2, and 1 in every other case: a user with sex 1 gets 2, a user with
     * sex 2 gets 1, and no user gets 1.
     */
    public int getSexFilter() {


        return VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getInt("_pk_sex_filter",
                 UserManager.getInstance().getCurrentUser() != null &&  UserManager.getInstance().getCurrentUser().getSex() != 2 ?
                 2 : 1);

    }

    /**
     * Returns -1 once the map holds at least getLiveConfigBean().getTotal() users, whichever uid
     * is asked; otherwise it returns the stored count, or 0 for an unknown uid. Example: with a
     * total of 5 and 5 stored users, even a stored uid gets -1. Any exception, such as a null
     * config or live config bean, also gives -1.
     */
    public int getWatchCount(String uid) {

        try {

            if (getUserLimits().size() >= ConfigManager.getInstance().getAppConfig().getLiveConfigBean().getTotal()) {
                return -1;
            }

            if (getUserLimits().get(uid) == null) {

                return 0;

            } else {

                return getUserLimits().get(uid);
            }

        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }
    }

    // limits are only restored when they were saved today
    public Map<String, Integer> getUserLimits() {

        // The saved JSON is loaded only when the saved date is today and nothing is in memory yet.
        // A map already in memory is kept after midnight, because the date test only controls
        // loading.
        if (VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getString(roomDateKey, "").equals(DateUtil.formatToday())) {
            if (userLimits == null) {

                String json = VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getString(roomKey, "");
                // An empty string means nothing was saved under roomKey.
                if (json.length() > 0) {
                    userLimits = parseLimitMap(json);
                }
            }
        }
        // Covers a stale date, missing JSON and a parser result of null, so callers always get a
        // map to write to.
        if (userLimits == null) {

            userLimits = new HashMap<>();
        }

        return userLimits;
    }

    /**
     * Updates the in-memory map, then saves today's date and the full map in two separate apply()
     * edits, so the next day's getUserLimits discards the map.
     */
    public void saveUserLimit(String userID, Integer remainingMins) {
        getUserLimits().put(userID, remainingMins);
        VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).edit().putString(roomDateKey, DateUtil.formatToday()).apply();
        // Serializes the field directly; this works because getUserLimits above has already made
        // sure it is not null.
        String LimitJSON = new Gson().toJson(userLimits);
        VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).edit().putString(roomKey, LimitJSON).apply();
    }

    /**
     * Null or empty input gives a new empty HashMap, and malformed JSON is logged and also gives
     * an empty map. Gson returns null for the literal JSON null, which getUserLimits then
     * replaces.
     */
    public static Map<String, Integer> parseLimitMap(String json) {

        try {
            if (json != null && json.length() > 0) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                // Map<String, Integer> instead of one with raw values.
                return gson.fromJson(json, new TypeToken<Map<String, Integer>>() {
                }.getType());
            } else {
                return new HashMap<>();
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    public String getVideoUrl() {


        return videoUrl;
    }


    public String getPayVideoUrl() {


        return payVideoUrl;
    }

    public void setPlaybackPaused(boolean b) {

    }

    public int getVideoId() {


        return videoId;
    }


    /**
     * Returns true when the current user exists, has sex 1 and has getIs_upload_avatar() equal to
     * 1; in every other case it returns false.
     */
    public boolean shouldPromptAvatarUpload() {
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getSex() == 1 && UserManager.getInstance().getCurrentUser().getIs_upload_avatar() == 1) {
            return true;
        }


        if (UserManager.getInstance().getCurrentUser() != null
                && UserManager.getInstance().getCurrentUser().getSex() == 1
                && UserManager.getInstance().getCurrentUser().getIs_upload_avatar() == 1
                && !VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getString(avatarUploadDateKey, "").equals(DateUtil.formatToday())
        ) {


            VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).edit()
                    .putString(avatarUploadDateKey, DateUtil.formatToday())
                    .apply();
            return true;
        }
        return false;
    }

    /**
     * Replaces the randomly chosen gift; a later pickRandomChatGift or fetchChatGifts success
     * overwrites it again.
     */
    public void setChatGift(ChatGift info) {
        currentChatGift = info;
    }


    /**
     * Once this is written, getSexFilter returns it instead of the default derived from the user's
     * sex.
     */
    public void setSexFilter(int type) {

        VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).edit().putInt("_pk_sex_filter", type).apply();
    }


    /**
     * Sends a chat log entry from this device's user id (DeviceRegistrar, not UserManager) to
     * to_user, and forwards the error, success and finished events to the callback, which may be
     * null.
     */
    public void sendChatLog(String to_user, int types, String content, BaseResponseCallback callback) {
        RequestParams params = new RequestParams();

        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());

        params.addParam("to_user", to_user);
        params.addParam("types", types);
        params.addParam("content", content);


        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LOG_CHAT), params, new BaseResponseCallback() {


            @Override
            public void onError(int code, String msg) {
                // super is called first so BaseResponseCallback still does its own error handling
                // before the caller is told.
                super.onError(code, msg);

                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void success(String responseString) {


                if (callback != null) {
                    callback.success(responseString);
                }
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                if (callback != null) {
                    callback.onFinshed();
                }
            }
        });
    }


    /**
     * Preference keys: the day the daily list belongs to, the overall content-video list, and the
     * daily list.
     */
    public String contentVideoDateKey ="sp_user_content_video_date";
    public String contentVideoArrayKey = "sp_user_content_video_array";
    public String contentVideoDailyArrayKey = "sp_user_content_video_daily_array";


    // records the user in today's list and, while under the limit, in the overall list
    public void addContentVideo(String userID) {
        // The daily list is updated before the limit check, so today's count grows even when the
        // overall list is full. Example: with getFree_video2() equal to 3 and 3 ids already saved,
        // the id is added to the daily list only.
        getDailyContentVideos().add(userID);
        VideoApplication
                .getAppContext()
                .getSharedPreferences("sp__user", Service.MODE_PRIVATE)
                .edit()
                .putString(contentVideoDateKey, DateUtil.formatToday())
                .apply();
        // No duplicate check is made, so adding the same id twice counts twice in both lists.
        String json = new Gson().toJson(getDailyContentVideos());
        VideoApplication
                .getAppContext()
                .getSharedPreferences("sp__user", Service.MODE_PRIVATE)
                .edit()
                .putString(contentVideoDailyArrayKey, json)
                .apply();

        if (isContentVideoLimitReached()){
            return;
        }
        getContentVideos().add(userID);
        String json1 = new Gson().toJson(getContentVideos());
        VideoApplication
                .getAppContext()
                .getSharedPreferences("sp__user", Service.MODE_PRIVATE)
                .edit()
                .putString(contentVideoArrayKey, json1)
                .apply();
    }


    /**
     * Kept only in memory and not de-duplicated, so each call adds one to the count used by
     * isVideoLimitReached.
     */
    public void addWatchedVideo(String userID) {
        watchedVideosList.add(userID);
    }

    /**
     * Exempt users always get false. Otherwise it returns true once today's list holds at least
     * count entries; with count 5 and 5 entries the result is true, and count 0 is reached at
     * once. A null config skips only the exemption, not the size test.
     */
    public boolean isDailyVideoLimitReached(int count) {
        boolean result = false;

        AppConfig config = ConfigManager.getInstance().getAppConfig();

        if (config!=null && ConfigManager.getInstance().getAppConfig().getUnlimited_watch_user().contains(DeviceRegistrar.getInstance().getUserId())){

            return false;
        }

        result = getDailyContentVideos().size() >= count;


        return result;
    }

    /**
     * Loaded from preferences once per process, without a date check, and then returned from
     * memory.
     */
    public ArrayList<String> getContentVideos() {

        if (contentVideos == null) {

            String json = VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getString(contentVideoArrayKey, "");

            contentVideos = parseStringList(json);

        }


        return contentVideos;
    }
    /**
     * Same pattern as getUserLimits: the saved list is restored only when its saved date is today,
     * and it falls back to a new empty list.
     */
    public ArrayList<String> getDailyContentVideos() {

        if (VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getString(contentVideoDateKey, "").equals(DateUtil.formatToday())) {
            if (dailyContentVideos == null) {

                String json = VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getString(contentVideoDailyArrayKey, "");
                if (json.length() > 0) {
                    dailyContentVideos = parseStringList(json);
                }
            }
        }
        if (dailyContentVideos == null) {

            dailyContentVideos = new ArrayList<>();
        }


        return dailyContentVideos;
    }
    /**
     * Exempt users get false, and so does everyone when AppConfig is null. Otherwise it compares
     * the overall list size with getFree_video2(); a value of 0 means the limit is already
     * reached.
     */
    public boolean isContentVideoLimitReached() {
        boolean result = false;

        AppConfig config = ConfigManager.getInstance().getAppConfig();

        if (config!=null && ConfigManager.getInstance().getAppConfig().getUnlimited_watch_user().contains(DeviceRegistrar.getInstance().getUserId())){
            return false;
        }

        result = ConfigManager.getInstance().getAppConfig()!=null  && getContentVideos().size() >= ConfigManager.getInstance().getAppConfig().getFree_video2();


        return result;
    }

    /**
     * Returns false for users with getIs_sh() equal to 1 and for users with getIs_pay_user() equal
     * to 2. It has no unlimited-watch exemption.
     */
    public boolean isHomeFreeLimitReached() {


        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getIs_sh() == 1) {
            return false;
        }


        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getIs_pay_user() == 2) {
            return false;
        }


        AppConfig appConfig = ConfigManager.getInstance().getAppConfig();

        // Here 0 means "no limit", unlike getFree_video2(), where 0 means the limit is already
        // reached.
        if (appConfig != null && appConfig.getFree_video3() == 0) {
            return false;
        }

        boolean result;

        // Example: with getFree_video3() equal to 3 and 3 ids recorded today, the result is true.
        // A null config gives false.
        result = appConfig != null && getHomeFreeUsers().size() >= appConfig.getFree_video3();


        return result;
    }

    public void addHomeFreeUser(String userId){
        // The getter must run first because the next line serializes the field itself, which may
        // still be null before that. The date is then written before the array, in two separate
        // apply() edits.
        getHomeFreeUsers().add(userId);
        String raw = new Gson().toJson(homeFreeUsers);

        VideoApplication.getAppContext()
                .getSharedPreferences("sp__user", Service.MODE_PRIVATE)
                .edit()
                .putString(homeFreeDateKey, DateUtil.formatToday())
                .apply();

        VideoApplication.getAppContext()
                .getSharedPreferences("sp__user", Service.MODE_PRIVATE)
                .edit()
                .putString(homeFreeArrayKey, raw)
                .apply();
    }







    /**
     * Exempt users get false. After that, the saved flag "sp__user_video_key", which loadNextVideo
     * sets when it empties the queue, gives true. Nothing in this class sets that flag back to
     * false. Otherwise the in-memory watched count is compared with getFree_video().
     */
    public boolean isVideoLimitReached() {

        AppConfig config = ConfigManager.getInstance().getAppConfig();

        if (config!=null && ConfigManager.getInstance().getAppConfig().getUnlimited_watch_user().contains(DeviceRegistrar.getInstance().getUserId())){

            return false;
        }

        if (VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getBoolean("sp__user_video_key", false)) {

            return true;
        }


        boolean result;

        result = ConfigManager.getInstance().getAppConfig()!=null && watchedVideosList.size() >= ConfigManager.getInstance().getAppConfig().getFree_video();

        return result;
    }


    /**
     * With no gifts cached, it starts fetchChatGifts, which picks a gift only when its response
     * succeeds, so currentChatGift keeps its old value until then.
     */
    public void pickRandomChatGift() {
        if (chatGifts != null && chatGifts.size() > 0) {
            Random random = new Random();
            int randomIndex = random.nextInt(chatGifts.size());
            currentChatGift = chatGifts.get(randomIndex);
        } else {
            fetchChatGifts();
        }
    }


    /**
     * Sends this device's user id with times as "index", and forwards all three events to the
     * optional callback.
     */
    public void checkOnlineVideo(int times, BaseResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("index", times);


        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_CHECKINONLINEVIDEO), params, new BaseResponseCallback() {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFinshed() {
                super.onFinshed();

                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void success(String responseString) {

                if (callback != null) {
                    callback.success(responseString);
                }
            }
        });
    }


    public void loadNextVideoDefault() {
        loadNextVideo(null);
    }


    /**
     * Saves the parsed total in totalOnlineTime before handing it to the callback. Errors become
     * an ApiError, and onFinshed is not forwarded.
     */
    public void fetchTotalOnlineTime(ResultCallback2<Integer> callback) {
        RequestParams params = new RequestParams();

        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());


        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_TOTALONLINETIME), params, new BaseResponseCallback() {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                if (callback != null) {
                    callback.onFailure(new ApiError(code, msg));
                }
            }

            @Override
            public void success(String responseString) {


                int totalTime = ApiResponseParser.getTotalOnlineTime(responseString);
                totalOnlineTime = totalTime;

                if (callback != null) {
                    callback.onSuccess(totalTime);

                }

            }
        });
    }

    /**
     * Answers from the cache when it is non-empty. The same list object is passed to the callback,
     * so a caller that changes it also changes the cache. A null or empty parse gives
     * ApiError(-1).
     */
    public void fetchGifts(ResultCallback2<ArrayList<GiftInfo>> callback) {


        if (gifts.size() > 0) {
            if (callback != null) {

                callback.onSuccess(gifts);
            }
            return;
        }


        RequestParams params = new RequestParams();


        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_GIFT_List), params, new BaseResponseCallback() {

            // The empty override without super means BaseResponseCallback's own onFinshed is not
            // run for this request.
            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String responseString) {

                ArrayList<GiftInfo> GiftInfos = ApiResponseParser.getGiftList(responseString);

                if (GiftInfos != null && GiftInfos.size() > 0) {
                    gifts.addAll(GiftInfos);


                    if (callback != null) {

                        callback.onSuccess(gifts);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new ApiError(-1));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.onFailure(new ApiError(code, msg));
                }


            }
        });
    }


    /**
     * On a fresh fetch, the callback gets the newly parsed list rather than the cache object; on a
     * cache hit it gets the cache itself.
     */
    public void fetchCategories(ResultCallback2<ArrayList<MeetingCategory>> callback) {


        if (categories.size() > 0) {
            if (callback != null) {

                callback.onSuccess(categories);
            }
            return;
        }


        RequestParams params = new RequestParams();

        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_MOMENT_GETCATEGORY), params, new BaseResponseCallback() {

            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String responseString) {

                ArrayList<MeetingCategory> categoryVos = ApiResponseParser.getMeetingCategoryList(responseString);

                if (categoryVos != null && categoryVos.size() > 0) {
                    categories.addAll(categoryVos);


                    if (callback != null) {

                        callback.onSuccess(categoryVos);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new ApiError(-1));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.onFailure(new ApiError(code, msg));
                }


            }
        });
    }


    /**
     * Same cache-first flow as fetchCategories, keyed on the regions list being non-empty.
     */
    public void fetchRegions(ResultCallback2<ArrayList<String>> callback) {

        if (regions.size() > 0) {
            if (callback != null) {

                callback.onSuccess(regions);
            }
            return;
        }


        RequestParams params = new RequestParams();

        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_MOMENT_GETREGION), params, new BaseResponseCallback() {

            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String responseString) {

                ArrayList<String> meetingRegions = ApiResponseParser.getMeetingRegions(responseString);

                if (meetingRegions != null && meetingRegions.size() > 0) {
                    regions.addAll(meetingRegions);


                    if (callback != null) {

                        callback.onSuccess(meetingRegions);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new ApiError(-1));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.onFailure(new ApiError(code, msg));
                }


            }
        });
    }


    /**
     * On success it replaces cards only when the response parses, and posts an UnusedPlaceholder
     * event on the default EventBus so subscribers can react. The callback receives the raw
     * response either way.
     */
    public void fetchCards(BaseResponseCallback callback) {

        RequestParams params = new RequestParams();

        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETCARDS), params, new BaseResponseCallback() {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            // super is not called here, so only the caller's onFinshed runs.
            @Override
            public void onFinshed() {
                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void success(String responseString) {


                CardCount userCacheCardVo = ApiResponseParser.getCardsVos(responseString);
                if (userCacheCardVo != null) {
                    cards = userCacheCardVo;
                    EventBus.getDefault().post(new UnusedPlaceholder());
                }

                if (callback != null) {
                    callback.success(responseString);
                }
            }
        });
    }


    /**
     * Cache-first on roomConfig. A parse that returns null gives ApiError(-1), and a request error
     * is forwarded as an ApiError built from its code and message.
     */
    public void fetchRoomConfig(ResultCallback2<RoomSettings> callback) {


        if (roomConfig != null) {
            if (callback != null) {

                callback.onSuccess(roomConfig);
            }
            return;
        }


        RequestParams params = new RequestParams();

        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_CONFIG), params, new BaseResponseCallback() {

            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String responseString) {

                RoomSettings RoomSettings = ApiResponseParser.getRoomConfigVos(responseString);

                if (RoomSettings != null) {


                    if (callback != null) {

                        callback.onSuccess(RoomSettings);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new ApiError(-1));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.onFailure(new ApiError(code, msg));
                }


            }
        });
    }

    /**
     * Takes the user id as an argument instead of the device id. A failed parse gives ApiError(0).
     * Only success is overridden, so request errors go to BaseResponseCallback's own onError and
     * not to the callback.
     */
    public void fetchUserAssets(String userId, ResultCallback2<WalletBalance> callback) {

        RequestParams params = new RequestParams();

        params.addParam("user_id", userId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_ASSETS), params, new BaseResponseCallback() {

            @Override
            public void success(String responseString) {

                WalletBalance userAssets = ApiResponseParser.getUserAssets(responseString);

                if (userAssets != null) {
                    if (callback != null) {
                        callback.onSuccess(userAssets);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new ApiError(0));
                    }
                }
            }
        });
    }

    /**
     * When the parser returns null, neither onSuccess nor onFailure is called.
     */
    public void fetchOnlineRewards(ResultCallback2<ArrayList<CallQuota>> callback) {

        RequestParams params = new RequestParams();

        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());


        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_ONLINEVIDEOCARD), params, new BaseResponseCallback() {


            @Override
            public void success(String responseString) {

                ArrayList<CallQuota> onlineRewardVos = ApiResponseParser.getOnlineRewardVos(responseString);

                if (onlineRewardVos != null) {

                    // remember the first reward whose state is not 3
                    for (int i = 0; i < onlineRewardVos.size(); i++) {

                        // Example: for states [3, 3, 1, 0] the loop stops at index 2 and stores
                        // that reward.
                        if (onlineRewardVos.get(i).getAble() != 3) {
                            onlineReward = onlineRewardVos.get(i);
                            break;
                        }
                    }

                    if (callback != null) {

                        callback.onSuccess(onlineRewardVos);
                    }
                }


            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                if (callback != null) {
                    callback.onFailure(new ApiError(code, msg));
                }


            }
        });
    }

    // takes the next video from the queue, the saved queue or the server, in that order
    public void loadNextVideo(BaseResponseCallback callback) {


        // The in-memory queue is tried first, then the saved JSON, and the server only when
        // nothing is saved. The callback is used only in the server branch, so the two local
        // branches never call it.
        if (videoQueue.size() > 0) {

            // remove(0) takes the head and shifts the rest, so the videos come out in server
            // order.
            Video first = videoQueue.remove(0);

            videoUrl = first.getUrl();
            videoId = first.getId();

            // Taking the last queued video sets the saved flag, after which isVideoLimitReached
            // returns true for users who are not exempt.
            if (videoQueue.size() == 0) {
                VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).edit().putBoolean("sp__user_video_key", true).apply();
            }

            // An emptied queue is saved as "[]". That text is not empty, so later calls take the
            // saved-queue branch rather than asking the server.
            String json = new Gson().toJson(videoQueue);
            VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).edit().putString("sp__user_video_data_key", json).apply();


        } else {


            // Reached when the in-memory queue is empty, for example after a process restart, when
            // the queue can be rebuilt from preferences.
            String temp = VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getString("sp__user_video_data_key", "");
            if (temp.length() > 0) {

                // The field is replaced with the parsed list. Unlike the branch above, emptying
                // the queue here does not set "sp__user_video_key".
                videoQueue = ApiResponseParser.getVideoes2(temp);

                if (videoQueue != null && videoQueue.size() > 0) {


                    Video first = videoQueue.remove(0);

                    videoUrl = first.getUrl();
                    videoId = first.getId();


                    String json = new Gson().toJson(videoQueue);
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).edit().putString("sp__user_video_data_key", json).apply();

                }

            } else {

                RequestParams params = new RequestParams();


                // This request sends no parameters; the server branch is the only one whose
                // outcome reaches the callback.
                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_GETVIDEO), params, new BaseResponseCallback() {

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);

                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }

                    @Override
                    public void onFinshed() {
                        if (callback != null) {
                            callback.onFinshed();
                        }
                    }

                    @Override
                    public void success(String responseString) {


                        if (responseString != null) {


                            ArrayList<Video> videoes = ApiResponseParser.getVideoes(responseString);

                            if (videoes != null) {


                                if (videoes != null && videoes.size() > 0) {


                                    // Only reached when the memory queue is empty and nothing is
                                    // saved, so the queue then holds just this response before its
                                    // head is taken.
                                    videoQueue.addAll(videoes);

                                    Video first = videoQueue.remove(0);

                                    videoUrl = first.getUrl();
                                    videoId = first.getId();

                                    String json = new Gson().toJson(videoQueue);
                                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).edit().putString("sp__user_video_data_key", json).apply();

                                }

                            }

                        }


                        // Called for every non-error response, even when it contained no videos
                        // and videoUrl did not change.
                        if (callback != null) {
                            callback.success(responseString);
                        }
                    }
                });
                }
        }


            }



    /**
     * Saves the parsed pay-video URL, which may be null, and when pre is true passes it with 0 to
     * PreloadManagerLogged.preload. The callback receives the raw response on success.
     */
    public void fetchPayVideo(boolean pre, BaseResponseCallback callback) {


        RequestParams params = new RequestParams();

        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());


        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_GETPAYVIDEO), params, new BaseResponseCallback() {

            @Override
            public void success(String responseString) {

                if (responseString != null) {

                    payVideoUrl = ApiResponseParser.getVideoUrl(responseString);

                    if (pre){
                        PreloadManagerLogged.getInstance(VideoApplication.getInstance())
                                .preload(getPayVideoUrl(), 0);
                    }

                }


                if (callback != null) {
                    callback.success(responseString);
                }


            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            // super.onFinshed is not called here, unlike in sendChatLog.
            @Override
            public void onFinshed() {
                if (callback != null) {
                    callback.onFinshed();
                }
            }
        });

    }




    public void clearPayVideoUrl() {
        payVideoUrl = null;
    }

    /**
     * The response is not parsed here; the raw string goes to the callback. Errors reach only
     * BaseResponseCallback's own onError, not the callback.
     */
    public void fetchFollowCount(BaseResponseCallback callback) {

        RequestParams params = new RequestParams();

        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());


        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_GETFOLLOWCOUNT), params, new BaseResponseCallback() {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
                super.onFinshed();

                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void success(String responseString) {


                if (callback != null) {
                    callback.success(responseString);
                }
            }
        });
    }



    /**
     * Shared by every lazily loaded string list; all of them parse through
     * ApiResponseParser.getUserCacheList.
     */
    public final ArrayList<String> parseStringList(String json) {
        return ApiResponseParser.getUserCacheList(json);
    }



    /**
     * Date-gated like getDailyContentVideos: yesterday's saved list is ignored, and a new empty
     * list is used until addHomeFreeUser saves today's list.
     */
    public final ArrayList<String> getHomeFreeUsers() {

        if (VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getString(homeFreeDateKey, "").equals(DateUtil.formatToday())) {
            if (homeFreeUsers == null) {

                String json = VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getString(homeFreeArrayKey, "");
                if (json.length() > 0) {
                    homeFreeUsers = parseStringList(json);
                }
            }
        }
        if (homeFreeUsers == null) {

            homeFreeUsers = new ArrayList<>();
        }


        return homeFreeUsers;
    }

    /**
     * Exempt users get false. An exception in the exemption check is logged and the method carries
     * on as for a non-exempt user. Otherwise the result is true when userId was already watched,
     * or when isVideoLimitReached reports the limit.
     */
    public boolean isUserUnlocked(String userId) {



        try {
            AppConfig appConfig = ConfigManager.getInstance().getAppConfig();
            if (appConfig!=null && appConfig.getUnlimited_watch_user().contains(DeviceRegistrar.getInstance().getUserId())){
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // Example: with getFree_video() equal to 2 and two other ids watched, an unwatched id
        // still gives true because the limit is reached.
        return watchedVideosList.contains(userId) || isVideoLimitReached();
    }

    public boolean isBlockedUser(String user){


        return blockedUsers.contains(user);
    }

    public boolean isChatUpUser(String userId) {

            return getChatUpUsers().contains(userId);
    }

    /**
     * Loaded once from chatUpArrayKey without any date check; missing JSON or a null parse gives
     * an empty list, so isChatUpUser never sees null.
     */
    public ArrayList<String> getChatUpUsers() {


        if (chatUpUsers == null) {


            String json = VideoApplication.getAppContext().getSharedPreferences("sp__user", Service.MODE_PRIVATE).getString(chatUpArrayKey, "");
            if (json.length() > 0) {
                chatUpUsers = parseStringList(json);
            }
            if (chatUpUsers == null) {

                chatUpUsers = new ArrayList<>();
            }
        }

        return chatUpUsers;
    }
}
