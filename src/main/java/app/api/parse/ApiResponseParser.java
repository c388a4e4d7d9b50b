/*
 * Turns JSON response strings into model objects, lists, maps, strings and numbers. Most methods
 * expect an envelope object whose "data" member holds the payload. They parse the string with
 * org.json, take "data" (or one field inside it) back out as text, and pass that text to Gson with
 * a Class or TypeToken for the target type. Several methods skip the envelope and give the whole
 * string to Gson, among them most whose names end in 2. Every method is static and shares only the
 * gson field. On failure each prints the stack trace and returns null, an empty collection or a
 * fixed number, depending on the method.
 */
package app.api.parse;

import com.jalvedex.video.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.net.json.GsonFactory;

import app.video.core.base.chat.model.event.ChannelEvent;
import app.data.model.PaymentRecord;
import app.data.model.Wallet;
import app.data.model.PaidMedia;
import app.data.model.PayNoticeResponse;
import app.data.model.PagedList;
import app.data.model.AppUpdate;
import app.data.model.MeetingCategory;
import app.data.model.Moment;
import app.data.model.GameRecommend;
import app.data.model.IntimacyInfo;
import app.data.model.ShowItem;
import app.data.model.PushMessage;
import app.data.model.CallQuota;
import app.data.model.MediaFile;
import app.data.model.CallInfo;
import app.data.model.GameInfo;
import app.data.model.WithdrawRecord;
import app.data.model.ChannelInfo;
import app.data.model.MessagePacket;
import app.data.model.GiftInfo;
import app.data.model.ChannelRoomInfo;
import app.data.model.CardCount;
import app.data.model.UserInfoWrapper;
import app.data.model.PayOrder;
import app.data.model.NearbyResult;
import app.data.model.VideoMatchUser;
import app.data.model.Whatsapp;
import app.data.model.TopicPayload;
import app.data.model.Conversation;
import app.data.model.TagItem;
import app.data.model.LockedMembers;
import app.data.model.IncomeInfo;
import app.data.model.RoomSettings;
import app.data.model.RechargeProduct;
import app.data.model.CardInventory;
import app.data.model.UserProfile;
import app.data.model.ApplyZhubo;
import app.data.model.VideoTag;
import app.data.model.TabTitle;
import app.data.model.GiftSendStatus;
import app.data.model.RoomEnterRecord;
import app.data.model.ChannelInfo2;
import app.data.model.WalletLimitConfig;
import app.data.model.CallStatistics;
import app.data.model.ChannelPeer;
import app.data.model.StoryChapter;
import app.data.model.GameWinInfo;
import app.data.model.PayPlatformInfo;
import app.data.model.Friend;
import app.data.model.UserProfile2;
import app.data.model.Country;
import app.data.model.IncomeSummary;
import app.data.model.UserListResponse;
import app.data.model.Comment;
import app.data.model.ChannelInfo3;
import app.data.model.Income;
import app.data.model.Task;
import app.data.model.InviteInfo;
import app.data.model.GiftCardInfo;
import app.data.model.ShareLinkItem;
import app.data.model.GameWinner;
import app.data.model.AppConfig;
import app.data.model.Video;
import app.data.model.MatchNotice;
import app.data.model.ChatMessage2;
import app.data.model.MuteInfo;
import app.data.model.IncomeRecord;
import app.data.model.ChatGift;
import app.data.model.Moment2;
import app.data.model.MomentLikeInfo;
import app.data.model.RecordInfo;
import app.data.model.CallRecord2;
import app.data.model.RtcToken;
import app.data.model.DiscoverVos;
import app.data.model.ChargeInfo;
import app.data.model.TodayItem;
import app.data.model.BankAccount;
import app.data.model.WaitingList;
import app.data.model.WalletBalance;
import app.data.model.AmountRecord;
import app.data.model.TabItem;
import app.data.model.GameResultRecord;
import app.data.model.CommentInfo;
import app.data.model.OrderStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseParser {
    /**
     * Used by every method here that does not build its own Gson, so any settings from
     * GsonFactory.create2 apply only to those methods. The field is public and not final, so
     * assigning another instance changes how all of them decode.
     */
    public static Gson gson = GsonFactory.create2();

    /**
     * Reads "data" as a JSON array of UserProfile2 using the shared Gson. Only JSONException from
     * the envelope is caught, so a JsonSyntaxException from Gson reaches the caller. When "data"
     * is absent, optString gives an empty string and Gson returns null for it.
     */
    public static ArrayList<UserProfile2> get(String retJson) {
        ArrayList<UserProfile2> wallets = null;
        try {
            JSONObject res=new JSONObject(retJson);
           String retJs= res.optString("data");
            // The anonymous TypeToken subclass keeps the generic element type at runtime. With a
            // plain ArrayList class, Gson would fill the list with generic maps instead of
            // UserProfile2 objects.
            Type type = new TypeToken<ArrayList<UserProfile2>>() {
            }.getType();
            wallets= gson.fromJson(retJs, type);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wallets;
    }

    /**
     * Returns an empty BankAccount, never null, when parsing fails or nothing is found. An empty
     * "default" string in "data" still reaches Gson and can come back as null.
     */
    public static BankAccount getAccountItem(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The account stands under "default" inside the "data" object.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            String data = dataObject == null ? "" : dataObject.optString("default");
            if (data != null && json.length() > 0) {
                // A fresh default Gson is built here instead of using the shared field, so
                // settings from GsonFactory.create2 do not affect how the account is decoded.
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<BankAccount>() {
                }.getType());
            }
            return new BankAccount();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new BankAccount();
    }

    /**
     * Unwraps "data" and decodes it as one RoomEnterRecord with the shared Gson. A missing "data"
     * gives null, and a Gson syntax error is not caught here.
     */
    public static RoomEnterRecord getAnchorChannel(String retJson) {
        RoomEnterRecord roomEnterRecord = null;
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optString("data");
            roomEnterRecord = gson.fromJson(retJs, RoomEnterRecord.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomEnterRecord;
    }

    /**
     * Decodes the whole string as a RoomEnterRecord, with no envelope. The broad catch turns every
     * failure, Gson's included, into null. A null input also yields null, because Gson returns
     * null for a null string.
     */
    public static RoomEnterRecord getAnchorChannel2(String retJson) {
        RoomEnterRecord roomEnterRecord = null;
        try {
            roomEnterRecord = gson.fromJson(retJson, RoomEnterRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roomEnterRecord;
    }

    /**
     * Returns data.total as an int. optInt gives 0 when the key is missing and converts numeric
     * strings, so {"data":{"total":"12"}} yields 12. If "data" is missing or not an object,
     * optJSONObject returns null, the next call throws, and the catch also returns 0.
     */
    public static int getAnchorOnline(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            JSONObject data = res.optJSONObject("data");
            int total = data.optInt("total");
            return total;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unwraps "data" into CallStatistics with the shared Gson. It returns null when the envelope
     * will not parse, and a JsonSyntaxException from Gson escapes to the caller.
     */
    public static CallStatistics getAnchorStat(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, CallStatistics.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes data.name, expected to be a JSON array of strings, and decodes it with a default Gson.
     * If "data" is not an object, the chained call throws and the broad catch returns an empty
     * list.
     */
    public static ArrayList<String> getAnchorStatListName(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optJSONObject("data").optString("name");
            // optString never returns null, and json has already parsed here, so this condition
            // holds whenever it is reached. A missing "name" therefore reaches Gson as an empty
            // string, and the method returns null for it.
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Decodes data.list as rows of strings. For example, [["a","1"],["b","2"]] becomes two inner
     * lists of two strings each. Any exception, including a non-object "data", ends in an empty
     * list.
     */
    public static ArrayList<ArrayList<String>> getAnchorStatListVos(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optJSONObject("data").optString("list");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<ArrayList<String>>>() {
                }.getType());
            }
            return new ArrayList<>();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    //配置项
    public static AppConfig getAppConfig(String retJson) {
        // Unwraps "data" into AppConfig with the shared Gson. The variable stays null until Gson
        // assigns it, so a JSONException from the envelope returns null. Gson syntax errors are
        // not caught here.
        AppConfig appConfig = null;
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optString("data");
            appConfig = gson.fromJson(retJs, AppConfig.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appConfig;
    }

    public static ApplyZhubo getApplyzhubo(String retJson) {
        // Uses the same unwrapping as getAppConfig, with ApplyZhubo as the target. Only the
        // org.json failure is caught, so a malformed "data" payload makes Gson throw to the
        // caller.
        ApplyZhubo applyZhubo = null;
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optString("data");
            applyZhubo = gson.fromJson(retJs, ApplyZhubo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return applyZhubo;
    }

    /**
     * Decodes the whole string as MuteInfo without looking for "data". The broad catch makes any
     * failure, including a syntax error, return null.
     */
    public static MuteInfo getBan(String retJson) {
        MuteInfo muteInfo = null;
        try {
            muteInfo = gson.fromJson(retJson, MuteInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return muteInfo;
    }

    //视频时轮询的到的视频通话结果
    public static OrderStatus getCallHeartbeatResult(String retJson) {
        // Unwraps "data" into OrderStatus. A JSONException from the envelope leaves the variable
        // at its initial null, while a Gson syntax error escapes to the caller.
        OrderStatus orderStatus = null;
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optString("data");
            orderStatus = gson.fromJson(retJs, OrderStatus.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderStatus;
    }

    public static ChargeInfo getCallInfo(String retJson) {
        // Unwraps "data" into ChargeInfo with the shared Gson. It returns null on a malformed
        // envelope or a missing "data", and does not catch Gson errors.
        ChargeInfo chargeInfo = null;
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optString("data");
            chargeInfo = gson.fromJson(retJs, ChargeInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chargeInfo;
    }

    /**
     * Reads "data" as a list of CallRecord2 with a default Gson. Any exception ends in an empty
     * list, but a missing "data" passes the guard as an empty string, and Gson returns null.
     */
    public static ArrayList<CallRecord2> getCallRecordList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<CallRecord2>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unwraps "data" into CallInfo with the shared Gson. It returns null when the envelope fails
     * to parse, and lets Gson errors escape.
     */
    public static CallInfo getCallVos(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, CallInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Decodes the raw string as CardCount, with no envelope step. Only Gson's syntax error is
     * caught and turned into null, and a null input yields null.
     */
    public static CardCount getCardsVos(String retJson) {
        CardCount cardCount = null;
        try {
            cardCount = gson.fromJson(retJson, CardCount.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return cardCount;
    }

    //频道信息
    public static ChannelInfo getChannelDetail(String retJson) {
        // Unwraps "data" into ChannelInfo. Unlike the methods that catch only JSONException, this
        // broad catch also absorbs Gson errors, so a malformed payload gives null instead of
        // throwing.
        ChannelInfo channelInfo = null;
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optString("data");
            channelInfo = gson.fromJson(retJs, ChannelInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelInfo;
    }

    /**
     * Decodes the whole string as ChannelInfo, with no "data" envelope. Any failure returns null.
     */
    public static ChannelInfo getChannelDetail2(String retJson) {
        ChannelInfo channelInfo = null;
        try {
            channelInfo = gson.fromJson(retJson, ChannelInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelInfo;
    }

    //获取频道消息
    public static ChannelEvent getChannelEvent(String json) {

        // Unwraps "data" into ChannelEvent with the shared Gson. Both catch clauses print and fall
        // through to null. The JSONException clause must come before the general Exception clause,
        // because Java rejects a subclass catch that follows its superclass.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, ChannelEvent.class);
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads "data" as a list of ChannelInfo3 with a default Gson. Any exception gives an empty
     * list, and a missing "data" gives null from Gson.
     */
    public static ArrayList<ChannelInfo3> getChannelList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<ChannelInfo3>>() {
                }.getType());
            }
            return new ArrayList<>();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads "data" as a list of ChatGift. It uses the same guard and default-Gson path as
     * getChannelList, with the same empty-list and null outcomes.
     */
    public static ArrayList<ChatGift> getChatGiftList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<ChatGift>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unwraps "data" into CardInventory. Gson syntax errors and org.json errors are both caught
     * and return null, but other runtime exceptions still propagate.
     */
    public static CardInventory getCheckInRewardVos(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, CardInventory.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes data.list and decodes it as MessagePacket entries with a default Gson. A non-object
     * "data" throws inside the try and produces an empty list.
     */
    public static ArrayList<MessagePacket> getCloudMessages(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optJSONObject("data").optString("list");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<MessagePacket>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unwraps "data" into CommentInfo with the shared Gson. It returns null on envelope failure
     * and lets Gson errors through.
     */
    public static CommentInfo getCommentVos(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, CommentInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list of Comment. Unlike the guarded list readers, this one returns null
     * rather than an empty list when the envelope fails to parse.
     */
    public static ArrayList<Comment> getComments(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<Comment>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list of Country. It returns null on envelope failure or when "data" is
     * absent, and does not catch Gson errors.
     */
    public static ArrayList<Country> getCountries(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<Country>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the whole string as VideoMatchUser, with no envelope. A syntax error returns null.
     */
    public static VideoMatchUser getDialogCall(String retJson) {
        try {
            return gson.fromJson(retJson, VideoMatchUser.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the whole string as GameRecommend, with no envelope. A syntax error returns null.
     */
    public static GameRecommend getDialogGame(String retJson) {
        try {
            return gson.fromJson(retJson, GameRecommend.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into DiscoverVos. Both the Gson and org.json exception types are caught
     * separately, and each returns null.
     */
    public static DiscoverVos getDiscoverVos(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String retJs = jsonObject.optString("data");
            return gson.fromJson(retJs, DiscoverVos.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //App兑换历史记录
    public static ArrayList<AmountRecord> getExchangeHistory(String json) {
        // Decodes "data" as a list of AmountRecord with the shared Gson. It returns null on
        // envelope failure, and Gson errors propagate.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<AmountRecord>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.total as an int, like getAnchorOnline but written as one chained call. A
     * missing "data" causes a NullPointerException, which the broad catch turns into 0.
     */
    public static int getFollowCount(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            int totalCount = res.optJSONObject("data").optInt("total");
            return totalCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads "data" as a list of UserProfile2 with a default Gson. Any exception gives an empty
     * list. The same element type is read by get with the shared Gson, which returns null on
     * failure instead.
     */
    public static ArrayList<UserProfile2> getFollowUserList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<UserProfile2>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads "data" as a list of Friend with a default Gson. Failures give an empty list, and an
     * absent "data" gives null from Gson.
     */
    public static ArrayList<Friend> getFriendList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<Friend>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads the Friend list from data.list, one level deeper than getFriendList. A non-object
     * "data" throws inside the try and yields an empty list.
     */
    public static ArrayList<Friend> getFriendList2(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optJSONObject("data").optString("list");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<Friend>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Decodes "data" as a list of TabTitle with the shared Gson. It returns null on envelope
     * failure.
     */
    public static ArrayList<TabTitle> getFriendTabs(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<TabTitle>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the raw string as GameWinInfo. A syntax error returns null.
     */
    public static GameWinInfo getGWVos(String json) {
        try {
            return gson.fromJson(json, GameWinInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WalletLimitConfig getGameConfig(String retJson) {
        // Unwraps "data" into WalletLimitConfig. The broad catch covers Gson errors too, so any
        // failure returns null.
        WalletLimitConfig walletLimitConfig = null;
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optString("data");
            walletLimitConfig = gson.fromJson(retJs, WalletLimitConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return walletLimitConfig;
    }

    public static UserListResponse getGameInfo(String retJson) {
        // Unwraps "data" into a UserListResponse. Any failure returns null because the catch is
        // broad.
        UserListResponse userListResponse = null;
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optString("data");
            userListResponse = gson.fromJson(retJs, UserListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userListResponse;
    }

    /**
     * Reads "data" as a list of GameInfo with a default Gson. Failures give an empty list.
     */
    public static ArrayList<GameInfo> getGameList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<GameInfo>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Has three outcomes. If "data" is missing or not an object, it returns an empty list. If the
     * envelope will not parse, it returns null. If "data" has no "lists" key, an empty string goes
     * to Gson, which also returns null. Gson syntax errors propagate.
     */
    public static ArrayList<GiftInfo> getGiftList(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                String retJs = data.optString("lists");
                return gson.fromJson(retJs, new TypeToken<ArrayList<GiftInfo>>() {
                }.getType());
            }
            return new ArrayList<>();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into ChannelInfo2 with the shared Gson. It returns null on envelope failure.
     */
    public static ChannelInfo2 getGroupInfoItem(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, ChannelInfo2.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the whole string as ChannelInfo2. Any exception returns null.
     */
    public static ChannelInfo2 getGroupInfoItem2(String json) {
        try {
            return gson.fromJson(json, ChannelInfo2.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.has_chat as an int. optInt gives 0 for a missing key, and the catch gives 0
     * when "data" is absent, so both cases look the same as an explicit 0.
     */
    public static int getHasChatUp(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            JSONObject data = res.optJSONObject("data");
            int has_chat = data.optInt("has_chat");

            return has_chat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unwraps "data" into PayNoticeResponse. Only the org.json failure is caught.
     */
    public static PayNoticeResponse getHeartbeat(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String retJs = jsonObject.optString("data");
            return gson.fromJson(retJs, PayNoticeResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取用户收益列表
    public static ArrayList<Income> getIncomeList(String json) {
        // Reads "data" as a list of Income with a default Gson. Any exception results in an empty
        // list.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<Income>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unwraps "data" into IntimacyInfo. Gson syntax errors and org.json errors each return null.
     */
    public static IntimacyInfo getIntimacyVos(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, IntimacyInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into IncomeRecord with the shared Gson. It returns null on envelope failure.
     */
    public static IncomeRecord getInviteIncome(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, IncomeRecord.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.invite_link. A present "data" without the key gives an empty string, while a
     * missing "data" or an unparsable string gives null. The catch order follows the same
     * subclass-first rule as getChannelEvent.
     */
    public static String getInviteLink(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            JSONObject data = res.optJSONObject("data");
            String invite_link = data.optString("invite_link");
            return invite_link;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.invite_title. Because optString never returns null, this method never returns
     * null either. A missing key and every caught failure both produce an empty string.
     */
    public static String getInviteTitle(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            JSONObject data = res.optJSONObject("data");
            String invite_link = data.optString("invite_title");
            return invite_link != null ? invite_link : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unwraps "data" into InviteInfo with the shared Gson. It returns null on envelope failure.
     */
    public static InviteInfo getInviter(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, InviteInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.is_buy as an int. A missing key or a missing "data" both give 0.
     */
    public static int getIsBuy(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            int totalCount = res.optJSONObject("data").optInt("is_buy");
            return totalCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns data.like_act as an int. optInt converts a numeric string such as "1" to 1, and a
     * missing key or failure gives 0.
     */
    public static int getLikeStatus(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            int status = res.optJSONObject("data").optInt("like_act");
            return status;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unwraps "data" into MomentLikeInfo. Both exception types are caught and return null.
     */
    public static MomentLikeInfo getLikeVos(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, MomentLikeInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list of UserProfile. It returns null on envelope failure, and Gson
     * errors propagate.
     */
    public static ArrayList<UserProfile> getLiveAnchor(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<UserProfile>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes data.info as one UserProfile. If "info" is missing, Gson gets an empty string and
     * returns null. A non-object "data" throws inside the try and also returns null.
     */
    public static UserProfile getLiveAnchorProfile(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optJSONObject("data").optString("info");
            return gson.fromJson(data, UserProfile.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The LinkedHashMap target keeps keys in the order they appear in the "data" object, so
     * {"hot":[…],"new":[…]} iterates "hot" before "new". Each value is decoded as a list of
     * TabItem.
     */
    public static LinkedHashMap<String, ArrayList<TabItem>> getLiveCategory(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<LinkedHashMap<String, ArrayList<TabItem>>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into IncomeInfo with the shared Gson. It returns null on envelope failure.
     */
    public static IncomeInfo getMakeMoneyVos(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, IncomeInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //等待匹配对象
    public static WaitingList getMatchVos(String retJson) {
        // Unwraps "data" into WaitingList. The broad catch returns null for any failure, including
        // Gson errors.
        WaitingList waitingList = null;
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optString("data");
            waitingList = gson.fromJson(retJs, WaitingList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waitingList;
    }

    /**
     * Decodes "data" as a list of MeetingCategory. Only JSONException is caught.
     */
    public static ArrayList<MeetingCategory> getMeetingCategoryList(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<MeetingCategory>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list of Moment. The second, broader catch also absorbs Gson errors, so
     * every failure returns null.
     */
    public static ArrayList<Moment> getMeetingContents(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<Moment>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a plain list of strings with the shared Gson. It returns null on envelope
     * failure.
     */
    public static ArrayList<String> getMeetingRegions(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the raw string as ChatMessage2, with no envelope. A syntax error returns null.
     */
    public static ChatMessage2 getMessage(String json) {
        try {
            return gson.fromJson(json, ChatMessage2.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects a bare JSON array of conversations, not an envelope. Null or empty input returns an
     * empty list without calling Gson, and a syntax error also gives an empty list.
     */
    public static List<Conversation> getMessageList(String json) {
        try {
            if (json != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(json, new TypeToken<ArrayList<Conversation>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Decodes the raw string as PushMessage. A syntax error returns null.
     */
    public static PushMessage getMessageOfficialVos(String json) {
        try {
            return gson.fromJson(json, PushMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into PagedList using its raw class, with no type arguments. It returns null
     * on envelope failure.
     */
    public static PagedList getMomentComment(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, PagedList.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list of Moment2. The two catch clauses together turn any failure into
     * null.
     */
    public static ArrayList<Moment2> getMoments(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<Moment2>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.mute_until as an int. A missing key and a failure both give 0.
     */
    public static int getMuteUntil(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            int mute_until = res.optJSONObject("data").optInt("mute_until");
            return mute_until;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Decodes data.user_ids as strings with a default Gson. Numeric ids come back as their text
     * form, so [101,102] gives "101" and "102". Failures, including a non-object "data", give an
     * empty list.
     */
    public static ArrayList<String> getOnlineAnchor(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);

            String userIds = res.optJSONObject("data").optString("user_ids");
            if (userIds != null && retJson.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(userIds, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Returns data.total as text. optString renders a number as its string form, so 35 becomes
     * "35". A missing key gives an empty string, and a missing "data" or failed parse gives null.
     */
    public static String getOnlineNumber(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            String totalCount = res.optJSONObject("data").optString("total");
            return totalCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes data.list as CallQuota entries with the shared Gson. The broad catch returns null
     * for any failure.
     */
    public static ArrayList<CallQuota> getOnlineRewardVos(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optJSONObject("data").optString("list");
            return gson.fromJson(retJs, new TypeToken<ArrayList<CallQuota>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.open_type. Any failure, including an absent "data", returns 2. A present "data"
     * without "open_type" returns optInt's 0 instead, so those two cases give different values.
     */
    public static int getOpenType(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            int status = res.optJSONObject("data").optInt("open_type");
            return status;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    //获取自己的订单号
    public static String getOrderId(String retJson) {
        // Returns data.order_no. A missing key gives an empty string, and a missing "data" or a
        // failed parse gives null.
        try {
            JSONObject res = new JSONObject(retJson);
            return res.optJSONObject("data").optString("order_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads GameResultRecord entries from data.lists. It has the same three outcomes as
     * getGiftList: an empty list when "data" is not an object, null on envelope failure, and null
     * from Gson when "lists" is absent.
     */
    public static ArrayList<GameResultRecord> getOrderList(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                String retJs = data.optString("lists");
                return gson.fromJson(retJs, new TypeToken<ArrayList<GameResultRecord>>() {
                }.getType());
            }
            return new ArrayList<>();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into PayOrder. The broad catch turns any failure into null.
     */
    public static PayOrder getOrderVos(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, PayOrder.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.status as an int. A missing key or failure gives 0.
     */
    public static int getPayResult(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            int totalCount = res.optJSONObject("data").optInt("status");
            return totalCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns data.pay_url. It gives an empty string for a missing key and null for a missing
     * "data" or failed parse.
     */
    public static String getPayUrl(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            String totalCount = res.optJSONObject("data").optString("pay_url");
            return totalCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //支付平台信息
    public static ArrayList<PayPlatformInfo> getPayway(String retJson) {
        // Decodes "data" as a list of PayPlatformInfo. Only JSONException is caught.
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<PayPlatformInfo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into RecordInfo with the shared Gson. It returns null on envelope failure.
     */
    public static RecordInfo getPersonCenterItem(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, RecordInfo.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the whole string as RecordInfo, with no envelope. Any failure returns null.
     */
    public static RecordInfo getPersonCenterItem2(String json) {
        try {
            return gson.fromJson(json, RecordInfo.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list of PaidMedia. The broader second catch also turns Gson errors into
     * null.
     */
    public static ArrayList<PaidMedia> getPhotoes(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<PaidMedia>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list with no model type, so Gson chooses generic representations for its
     * elements, such as maps for JSON objects. It returns null on envelope failure.
     */
    public static ArrayList<Object> getPromo(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<Object>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.diamond as an int. A missing "data" throws inside the try and gives 0.
     */
    public static int getPromoDiamond(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            JSONObject retJs = jsonObject.optJSONObject("data");
            return retJs.optInt("diamond");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unwraps "data" into RtcToken with the shared Gson. It returns null on envelope failure.
     */
    public static RtcToken getRTCToken(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, RtcToken.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //视频通话信息
    public static ChannelPeer getRTCVos(String json) {
        // Decodes the whole string as ChannelPeer, with no envelope. Any failure returns null.
        try {
            return gson.fromJson(json, ChannelPeer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads "data" as a list of Friend with a default Gson, by the same path as getFriendList.
     * Failures give an empty list.
     */
    public static ArrayList<Friend> getRandomAnchor(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<Friend>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unlike the other guarded list readers, this guard checks the extracted "data" text, so an
     * absent "data" returns an empty list before Gson runs. A malformed envelope returns null, and
     * Gson syntax errors propagate.
     */
    public static ArrayList<MatchNotice> getRecentCallList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && data.length() > 0) {
                return gson.fromJson(data, new TypeToken<ArrayList<MatchNotice>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into Wallet. Both catch clauses return null, so Gson errors are absorbed too.
     */
    public static Wallet getRechargeItem(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, Wallet.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The null and length check runs before org.json sees the string, so null or an empty string
     * gives an empty list. A malformed envelope also gives an empty list. A missing "data" gives
     * null from Gson, and a JsonSyntaxException propagates.
     */
    public static List<RechargeProduct> getRechargeList(String json) {
        try {
            if (json != null && json.length() > 0) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<RechargeProduct>>() {
                }.getType());
            }
            return new ArrayList<>();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads "data" as a list of PaymentRecord with a default Gson. Failures give an empty list.
     */
    public static ArrayList<PaymentRecord> getRechargeLogList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<PaymentRecord>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Uses a default Gson with no element type, so each JSON object becomes a map of its fields
     * and each number becomes a Double. For example, [{"id":5}] gives one map whose "id" is 5.0.
     */
    public static ArrayList<Object> getRechargeUserList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<Object>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unwraps "data" into NearbyResult. The broad catch returns null for any failure.
     */
    public static NearbyResult getRecommendUserList(String retJson) {
        NearbyResult recommendRx = null;
        try {
            JSONObject res = new JSONObject(retJson);
            String retJs = res.optString("data");
            recommendRx = gson.fromJson(retJs, NearbyResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recommendRx;
    }

    /**
     * optDouble returns NaN, not 0, when "intimate" is missing from a present "data", so callers
     * get NaN in that case. 0.00 comes only from the catch, for example when "data" itself is
     * absent.
     */
    public static double getReplyIntimacy(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            double intimate = res.optJSONObject("data").optDouble("intimate");
            return intimate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.00;
    }

    /**
     * Returns data.message_resource. Both a missing key and a failure produce an empty string, so
     * the result is never null.
     */
    public static String getReplyResource(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            String totalCount = res.optJSONObject("data").optString("message_resource");
            return totalCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads data.reply_reward2 as a double. Like getReplyIntimacy, a missing key gives NaN, and
     * only a failure gives 0.00.
     */
    public static double getReplyReward(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            double reward = res.optJSONObject("data").optDouble("reply_reward2");
            return reward;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.00;
    }

    /**
     * Reads data.total_income as a double. A missing key yields NaN, and an absent "data" or
     * failed parse yields 0.00.
     */
    public static double getReplyTotalIncome(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            double totalIncome = res.optJSONObject("data").optDouble("total_income");
            return totalIncome;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.00;
    }

    /**
     * Returns data.reply_type as an int. A missing key or a failure gives 0.
     */
    public static int getReplyType(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            int replyType = res.optJSONObject("data").optInt("reply_type");
            return replyType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //获取返回值判断是否成功
    public static ApiResult getResult(String json) {
        // Gives the full response string, envelope included, to Gson without extracting "data". A
        // syntax error returns null.
        try {
            return gson.fromJson(json, ApiResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }


    //获取房间配置
    public static RoomSettings getRoomConfigVos(String json) {
        // Unwraps "data" into RoomSettings. The broad catch turns any failure into null.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, RoomSettings.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list of ChannelRoomInfo. The two catches together return null for any
     * failure.
     */
    public static ArrayList<ChannelRoomInfo> getRooms(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<ChannelRoomInfo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into UserInfoWrapper. Both exception types are caught and return null.
     */
    public static UserInfoWrapper getSearchUser(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, UserInfoWrapper.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into GiftSendStatus with the shared Gson. It returns null on envelope
     * failure.
     */
    public static GiftSendStatus getSendGiftRecordVos(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, GiftSendStatus.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //app 邀请分享链接内容
    public static ShareLinkItem getShareLinkItem(String json) {
        // Unwraps "data" into ShareLinkItem. Only JSONException is caught.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, ShareLinkItem.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the whole string as ShareLinkItem, with no envelope. Any failure returns null.
     */
    public static ShareLinkItem getShareLinkItem2(String json) {
        try {
            return gson.fromJson(json, ShareLinkItem.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //活动摘要
    public static ArrayList<ShowItem> getShowList(String json) {
        // Reads "data" as a list of ShowItem with a default Gson. Failures give an empty list.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<ShowItem>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    //活动详情
    public static ShowItem getShowVos(String json) {
        // Decodes the raw string as one ShowItem, with no envelope. A syntax error returns null.
        try {
            return gson.fromJson(json, ShowItem.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取全部签到卡片信息
    public static GiftCardInfo getSignVos(String json) {
        // Unwraps "data" into GiftCardInfo. Gson and org.json errors each return null.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, GiftCardInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list of StoryChapter. It returns null on envelope failure.
     */
    public static ArrayList<StoryChapter> getStories(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<StoryChapter>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes data.info as one StoryChapter. A missing "info" gives null from Gson, and a
     * non-object "data" gives null through the catch.
     */
    public static StoryChapter getStoryDetail(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optJSONObject("data").optString("info");
            return gson.fromJson(data, StoryChapter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into LockedMembers with the shared Gson. It returns null on envelope failure.
     */
    public static LockedMembers getStoryLockInfo(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, LockedMembers.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes data.next as one StoryChapter. It has the same null outcomes as getStoryDetail,
     * reading "next" instead of "info".
     */
    public static StoryChapter getStoryNext(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optJSONObject("data").optString("next");
            return gson.fromJson(data, StoryChapter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads "data" as a list of TagItem with a default Gson. Failures give an empty list.
     */
    public static ArrayList<TagItem> getTagVosList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<TagItem>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads "data" as a list of Task with a default Gson. Failures give an empty list.
     */
    public static ArrayList<Task> getTaskList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<Task>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads TodayItem entries from data.today. A missing or non-object "data" gives an empty list,
     * an unparsable envelope gives null, and a missing "today" gives null from Gson.
     */
    public static ArrayList<TodayItem> getToday(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                String retJs = data.optString("today");
                return gson.fromJson(retJs, new TypeToken<ArrayList<TodayItem>>() {
                }.getType());
            }
            return new ArrayList<>();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into TopicPayload. Both exception types are caught and return null.
     */
    public static TopicPayload getTopics(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, TopicPayload.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.total as an int, the same lookup as getFollowCount. A missing key or a failure
     * gives 0.
     */
    public static int getTotal(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            int totalCount = res.optJSONObject("data").optInt("total");
            return totalCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns data.total_online_time as an int. A missing key or a failure gives 0.
     */
    public static int getTotalOnlineTime(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            int total_online_time = res.optJSONObject("data").optInt("total_online_time");
            return total_online_time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unwraps "data" into MediaFile with the shared Gson. It returns null on envelope failure.
     */
    public static MediaFile getUploadImageResultVos(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, MediaFile.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.path. A missing key gives an empty string, and a missing "data" or failed parse
     * gives null.
     */
    public static String getUploadPath(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            String path = res.optJSONObject("data").optString("path");
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取app上传信息
    public static AppUpdate getUploadVersionVos(String retJson) {
        // Unwraps "data" into AppUpdate with the shared Gson. It returns null on envelope failure.
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, AppUpdate.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps "data" into User with the shared Gson. Gson syntax errors are not caught.
     */
    public static User getUser(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, User.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取用户资产
    public static WalletBalance getUserAssets(String retJson) {
        // Unwraps "data" into WalletBalance with the shared Gson. It returns null on envelope
        // failure.
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, WalletBalance.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects a bare JSON array of strings, not an envelope. Null or empty input returns an empty
     * list before Gson runs, and a syntax error also gives an empty list.
     */
    public static ArrayList<String> getUserCacheList(String json) {
        try {
            if (json != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Decodes a bare JSON object keyed by strings, so {"u1":{…}} maps "u1" to one RecordInfo. Null
     * or empty input and syntax errors all give an empty HashMap.
     */
    public static Map<String, RecordInfo> getUserCacheMap(String json) {
        try {
            if (json != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(json, new TypeToken<Map<String, RecordInfo>>() {
                }.getType());
            }
            return new HashMap<>();

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    //获取视频标签列表
    public static ArrayList<VideoTag> getVideoTagList(String json) {
        // Reads "data" as a list of VideoTag with a default Gson. Any exception gives an empty
        // list.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<VideoTag>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Returns data.url. A missing key gives an empty string, and a missing "data" or failed parse
     * gives null.
     */
    public static String getVideoUrl(String retJson) {
        try {
            JSONObject res = new JSONObject(retJson);
            String url = res.optJSONObject("data").optString("url");
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list of Video. Only the org.json failure is caught, so it returns null.
     */
    public static ArrayList<Video> getVideoes(String retJson) {
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<Video>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the whole string as a bare array of Video, with no envelope. Any failure returns
     * null.
     */
    public static ArrayList<Video> getVideoes2(String retJson) {
        try {

            return gson.fromJson(retJson, new TypeToken<ArrayList<Video>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //Whatsapp分享
    public static Whatsapp getWhatsapp(String json) {
        // Decodes the raw string as Whatsapp. A syntax error returns null.
        try {
            return gson.fromJson(json, Whatsapp.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取幸运列表
    public static ArrayList<GameWinner> getWinList(String retJson) {
        // Reads GameWinner entries from data.list. A non-object "data" gives an empty list,
        // envelope failure gives null, and a missing "list" gives null from Gson.
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                String retJs = data.optString("list");
                return gson.fromJson(retJs, new TypeToken<ArrayList<GameWinner>>() {
                }.getType());
            }
            return new ArrayList<>();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //提现记录
    public static ArrayList<Object> getWithdrawHistory(String retJson) {
        // Decodes "data" as an untyped list, like getPromo, so elements come back in Gson's
        // generic forms. It returns null on envelope failure.
        try {
            JSONObject jsonObject = new JSONObject(retJson);
            String data = jsonObject.optString("data");
            return gson.fromJson(data, new TypeToken<ArrayList<Object>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IncomeSummary getWithdrawInfo(String retJson) {
        // Unwraps "data" into IncomeSummary. The broad catch returns null for any failure, Gson's
        // included.
        IncomeSummary incomeSummary = null;
        try {
            JSONObject res = new JSONObject(retJson);

            String retJs = res.optString("data");
            incomeSummary = gson.fromJson(retJs, IncomeSummary.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return incomeSummary;
    }

    /**
     * Reads "data" as a list of WithdrawRecord with a default Gson. Any exception gives an empty
     * list.
     */
    public static ArrayList<WithdrawRecord> getWithdrawalRecordList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            if (data != null && json.length() > 0) {
                Gson gson = new Gson();
                return gson.fromJson(data, new TypeToken<ArrayList<WithdrawRecord>>() {
                }.getType());
            }
            return new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }


}
