/*
 * Holds the relative paths of the server API as string constants and turns a path into a full
 * request URL. Callers pass one of these constants, or a ready absolute URL, to getRequestUrl,
 * which puts the base URL from the app's string resources in front at call time. No state is kept
 * between calls. The application context must be available whenever getRequestUrl runs.
 */
package app.api.parse;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

/**
 * API paths; getRequestUrl puts the base URL (string resource api_base_url) in front of them.
 */
public final class ApiUrls {
    /**
     * The GET_ and POST_ prefixes live only in the names: getRequestUrl never reads them and
     * nothing in this class picks a request method, so the path string is all that reaches the
     * URL.
     */
    public static final String GET_FEE_FEETYPE2 = "/fee/feetype2";
    /**
     * Every value starts with a slash, so getRequestUrl joins it to the base resource by plain
     * concatenation with no separator added or removed; GET_GAME_CONFIG, for example, becomes the
     * base text followed directly by /game/config.
     */
    public static final String GET_GAME_CONFIG = "/game/config";
    public static final String GET_GAME_INFO = "/game/info";
    /**
     * These are compile-time constants, so Java copies each value into the classes that use it;
     * after a path changes, every caller must be recompiled or it keeps sending the old value.
     */
    public static final String GET_GAME_LIST = "/game/list";
    public static final String GET_GAME_ORDER = "/game/order";
    public static final String GET_GAME_PAYMENT = "/game/payment";
    public static final String GET_GIFT_CHATGIFT = "/gift/chatgift";
    public static final String GET_HOME_HOT = "/home/hot";
    /**
     * /moment is a prefix of other paths such as /moment/getcomment, but no lookup or matching is
     * ever done on these values, so the overlap has no effect.
     */
    public static final String GET_MOMENT = "/moment";
    /**
     * This path and POST_MOMENT_COMMENT's /moment/comment are separate values that differ only by
     * the get inside the path; swapping the two constants changes which endpoint a call reaches.
     */
    public static final String GET_MOMENT_COMMENT = "/moment/getcomment";
    public static final String GET_MOMENT_GETUNDERREVIEW = "/moment/getunderreview";
    public static final String GET_STATISTIC_ONLINE = "/statistic/online";
    public static final String GET_TOOL_GETTOPIC = "/tool/gettopic";
    public static final String GET_USER_BANK = "/user/bank";
    public static final String GET_USER_BINDBANK = "/user/bindbank";
    public static final String GET_USER_CHECKIN = "/user/checkin";
    public static final String GET_USER_FOLLOWLIST = "/user/followlist";
    public static final String GET_USER_FRIENDTAB = "/user/friendtab";
    public static final String GET_USER_GETFOLLOWCOUNT = "/user/getfollowcount";
    public static final String GET_USER_GETINTIMACY = "/user/getintimacy";
    public static final String GET_USER_GETPAYVIDEO = "/user/getpayvideo";
    public static final String GET_USER_GETVIDEO = "/user/getvideo";
    public static final String GET_USER_INFO = "/user/info";
    public static final String GET_USER_RANKING = "/user/ranking";
    public static final String GET_USER_SEARCH = "/user/search";
    public static final String GET_USER_USERVIDEO = "/user/uservideo";
    /**
     * From here the names carry the POST_ prefix; both groups run in alphabetical order of the
     * name, which shows where a new constant belongs.
     */
    public static final String POST_ANCHOR_ANCHORONLINE = "/anchor/anchoronline";
    public static final String POST_ANCHOR_WITHDRAWINFO = "/anchor/withdrawinfo";
    /**
     * The mixed-case name is used as it stands; its value /gift/list is a different path from
     * GET_GIFT_CHATGIFT's /gift/chatgift.
     */
    public static final String POST_GIFT_List = "/gift/list";
    public static final String POST_LIVE_GETCATEGORY = "/live/getcategory";
    public static final String POST_LIVE_GETTIPMENU = "/live/gettipmenu";
    public static final String POST_LIVE_PROFILE = "/live/profile";
    public static final String POST_LIVE_SENDTIPMENU = "/live/sendtipmenu";
    /**
     * The /log/ constants share one stem, but each holds a complete path of its own and none is
     * built from another at run time.
     */
    public static final String POST_LOG_ADJUSTDATA = "/log/adjustdata";
    public static final String POST_LOG_CHAT = "/log/chat";
    public static final String POST_LOG_COLLECT = "/log/collect";
    public static final String POST_LOG_FEEDBACK = "/log/feedback";
    public static final String POST_LOG_FIRSTMESSAGE = "/log/firstmessage";
    public static final String POST_LOG_USERDEVICE = "/log/userdevice";
    public static final String POST_MOMENT_COMMENT = "/moment/comment";
    public static final String POST_MOMENT_GETCATEGORY = "/moment/getcategory";
    public static final String POST_MOMENT_GETREGION = "/moment/getregion";
    public static final String POST_MOMENT_LIKE = "/moment/like";
    public static final String POST_MOMENT_POST = "/moment/post";
    public static final String POST_PAY_CREATE = "/pay/create";
    public static final String POST_PROMO_TREASUREBOX = "/promo/treasurebox";
    public static final String POST_RECHARGE_DETAIL = "/recharge/detail";
    public static final String POST_RECHARGE_EXCHANGEDIAMOND = "/recharge/exchangediamond";
    public static final String POST_RECHARGE_EXCHANGEGCOIN = "/recharge/exchangegcoin";
    public static final String POST_RECHARGE_EXCHANGEHISTORY = "/recharge/exchangehistory";
    public static final String POST_RECHARGE_GP = "/recharge/gp";
    public static final String POST_RECHARGE_INVITEINCOMEDETAIL = "/recharge/inviteincomedetail";
    public static final String POST_RECHARGE_RECHARGELOG = "/recharge/rechargelog";
    public static final String POST_RECHARGE_WITHDRAWBALANCE = "/recharge/withdrawbalance";
    public static final String POST_RECHARGE_WITHDRAWBALANCEHISTORY = "/recharge/withdrawbalancehistory";
    public static final String POST_ROOM_CONFIG = "/room/config";
    public static final String POST_ROOM_CREATECHANNEL = "/room/createchannel";
    public static final String POST_ROOM_DELLIVEANCHOR = "/room/delliveanchor";
    public static final String POST_ROOM_ENTERROOM = "/room/enterroom";
    public static final String POST_ROOM_GETCHANNELDETAIL = "/room/getchanneldetail";
    public static final String POST_ROOM_GETINVITELINK = "/room/getinvitelink";
    public static final String POST_ROOM_GETINVITER = "/room/getinviter";
    public static final String POST_ROOM_GETLIVEANCHOR = "/room/getliveanchor";
    public static final String POST_ROOM_GETMESSAGE = "/room/getmessage";
    public static final String POST_ROOM_GETROOMINFO = "/room/getroominfo";
    public static final String POST_ROOM_JOINCHANNEL = "/room/joinchannel";
    public static final String POST_ROOM_LEAVEROOM = "/room/leaveroom";
    public static final String POST_ROOM_MUTEUSER = "/room/muteuser";
    public static final String POST_ROOM_MYROOM = "/room/myroom";
    public static final String POST_ROOM_PLAYLIVESUCCESS = "/room/playlivesuccess";
    public static final String POST_ROOM_RECENT = "/room/recent";
    public static final String POST_ROOM_SEARCH = "/room/search";
    public static final String POST_ROOM_UPDATEROOM = "/room/updateroom";
    public static final String POST_SEND_GIFT = "/send/gift";
    public static final String POST_STATISTIC_HEARTBEAT = "/statistic/heartbeat";
    public static final String POST_STORY_DETAIL = "/story/detail";
    public static final String POST_STORY_GETCATEGORY = "/story/getcategory";
    public static final String POST_STORY_GETSTORY = "/story/getstory";
    public static final String POST_STORY_ISLOCK = "/story/islock";
    public static final String POST_STORY_MYTRACES = "/story/mytraces";
    public static final String POST_STORY_MYUNLOCK = "/story/myunlock";
    public static final String POST_STORY_UNLOCK = "/story/unlock";
    public static final String POST_TOOL_CONFIG = "/tool/config";
    public static final String POST_TOOL_GETPAYTYPE = "/tool/getpaytype";
    /**
     * Some paths, such as /tool/pay_issue, keep an underscore inside the path; getRequestUrl sends
     * the value exactly as written, with no encoding or case change.
     */
    public static final String POST_TOOL_PAY_ISSUE = "/tool/pay_issue";
    public static final String POST_TOOL_PREVIEWURL = "/tool/previewurl";
    public static final String POST_TOOL_REPORT = "/tool/report";
    public static final String POST_TOOL_RTC_TOKEN = "/tool/rtc_token";
    public static final String POST_TOOL_SAVE_IMAGE = "/tool/save_image";
    public static final String POST_TOOL_SENDSMS = "/tool/sendsms";
    public static final String POST_TOOL_TASK = "/tool/task";
    public static final String POST_TOOL_TRANSLATE = "/tool/translate";
    public static final String POST_TOOL_UPLOADPHOTOS = "/tool/uploadphotos";
    public static final String POST_TOOL_VERIFYSMS = "/tool/verifysms";
    public static final String POST_TOOL_VERSION = "/tool/version";
    public static final String POST_USER_ASSETS = "/user/assets";
    public static final String POST_USER_CHECKINONLINEVIDEO = "/user/checkinonlinevideo";
    public static final String POST_USER_FOLLOW = "/user/follow";
    public static final String POST_USER_GETCARDS = "/user/getcards";
    public static final String POST_USER_GETFRIENDS = "/user/getfriends";
    public static final String POST_USER_GETINCOME = "/user/getincome";
    public static final String POST_USER_GETONLINEANCHOR = "/user/getonlineanchor";
    public static final String POST_USER_GETTAGS = "/user/gettags";
    public static final String POST_USER_HOME = "/user/home";
    public static final String POST_USER_INVITEINFO = "/user/inviteinfo";
    public static final String POST_USER_ONLINEVIDEOCARD = "/user/onlinevideocard";
    public static final String POST_USER_PROMOTE = "/user/promote";
    public static final String POST_USER_RELATION = "/user/relation";
    public static final String POST_USER_SAVETAGS = "/user/savetags";
    /**
     * /user/save_profile uses an underscore where /user/savetags does not; nothing here normalises
     * paths, so each value is sent character for character.
     */
    public static final String POST_USER_SAVE_PROFILE = "/user/save_profile";
    public static final String POST_USER_SETREFERER = "/user/setreferer";
    public static final String POST_USER_TOTALONLINETIME = "/user/totalonlinetime";
    public static final String POST_USER_UNFOLLOW = "/user/unfollow";
    /**
     * The /video/ paths close the list; like the rest they stay plain strings until a caller
     * passes one to getRequestUrl.
     */
    public static final String POST_VIDEO_CALLINFO = "/video/callinfo";
    public static final String POST_VIDEO_CALLRECORD = "/video/callrecord";
    public static final String POST_VIDEO_COMMENT = "/video/comment";
    public static final String POST_VIDEO_GETCOMMENT = "/video/getcomment";
    public static final String POST_VIDEO_HEARTBEAT = "/video/heartbeat";
    public static final String POST_VIDEO_MATCH = "/video/match";
    public static final String POST_VIDEO_RECENTCALL = "/video/recentcall";
    public static final String POST_VIDEO_TAG = "/video/tag";

    /**
     * Base URL + path; an absolute URL (starting with "http") is returned as it is.
     */
    public static String getRequestUrl(String path) {
        if (path.startsWith("http")) {
            return path;
        }
        // The base URL is read from the string resource on each call rather than cached, so
        // VideoApplication.getAppContext() must return a context before the first request is
        // built. A path of /user/info, for example, yields the resource text followed directly by
        // /user/info.
        return VideoApplication.getAppContext().getString(R.string.api_base_url) + path;
    }
}
