/*
 * Fetches chat history and channel details from the server through a process-wide singleton.
 * fetchMessages merges a request into a matching pending one, so one server call answers every
 * callback waiting on the same user, destination and page with an overlapping time range. After a
 * non-empty page it requests the next page with the same callback, so callers get one onSuccess
 * per page until an empty page arrives. requestMessagePage turns each server packet into a
 * ChatMessage and marks whether the current user sent it. fetchChannelDetail caches the parsed
 * detail on the room object and reuses it.
 */
package app.ui.list;

import com.jalvedex.video.main.app.VideoApplication;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.ChannelInfo;
import app.data.model.ChannelInfo3;
import app.data.model.CachedRtmMessage;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.MessagePacket;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.util2.ToastUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomDataManager {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile RoomDataManager instance;

    /**
     * Requests in flight: lookups go through PendingRequest.equals, so a new request joins any
     * overlapping one instead of going out again.
     */
    public Set<PendingRequest> pendingRequests = Collections.synchronizedSet(new HashSet<PendingRequest>());

    public class PendingRequest {

        public String userId;
        public String dst;
        public int page;
        public long startTime;
        public long endTime;
        /**
         * Every callback waiting on this request; all of them get the result before the request
         * leaves the pending set.
         */
        public Set<ResultCallback<List<ChatMessage>>> callbacks = Collections.synchronizedSet(new HashSet<ResultCallback<List<ChatMessage>>>());

        public PendingRequest(String userId, String dst, int page, long startTime, long endTime, ResultCallback<List<ChatMessage>> callback) {
            this.userId = userId;
            this.dst = dst;
            this.page = page;
            this.startTime = startTime;
            this.endTime = endTime;
            callbacks.add(callback);
        }

        @Override
        public boolean equals(Object obj) {
            if(obj instanceof RoomDataManager.PendingRequest){
                RoomDataManager.PendingRequest request = (RoomDataManager.PendingRequest) obj;
                // the two time ranges overlap
                boolean timeFits = (request.startTime>=startTime && request.startTime<=endTime)
                        || (request.endTime>=startTime && request.endTime<=endTime)
                        || (startTime>=request.startTime && startTime<=request.endTime)
                        || (endTime>=request.startTime && endTime<=request.endTime);
                // Requests match on user, destination and page plus overlapping ranges: 10–20 and
                // 15–30 match, while 10–20 and 21–30 do not.
                if(userId.equals(request.userId) && dst.equals(request.dst) && page==request.page && timeFits){
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Times are left out, so requests that overlap but differ in range still hash alike,
            // as equals requires.
            int hash = 0;
            hash = 31 * hash + userId.hashCode();
            hash = 31 * hash + dst.hashCode();
            hash = 31 * hash + page;
            return hash;
        }
    }

    public RoomDataManager() {
        new ArrayList<>();
    }

    public static RoomDataManager getInstance() {
        if (instance == null) {
            synchronized (RoomDataManager.class) {
                if (instance == null)
                    instance = new RoomDataManager();
            }
        }
        return instance;
    }

    public void fetchMessages(String userId, String dst, int page, long startTime, long endTime, final ResultCallback<List<ChatMessage>> callback) {
        final PendingRequest request = new PendingRequest(userId, dst, page, startTime, endTime, callback);
        for(RoomDataManager.PendingRequest pending : pendingRequests){
            // A match takes on this callback and returns without a new server call.
            if(pending.equals(request)){
                pending.callbacks.add(callback);
                return;
            }
        }
        pendingRequests.add(request);
        requestMessagePage(userId, dst, page, startTime, endTime, new ResultCallback<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> list) {
                // a non-empty page may be followed by another one
                if(list.size()>0){
                    // The next page reuses the same callback under its own pending entry, since
                    // page+1 never matches this one; it starts before this page's callbacks run.
                    fetchMessages(userId, dst, page+1, startTime, endTime, callback);
                }
                if(request!=null){
                    for(ResultCallback cb : request.callbacks){
                        cb.onSuccess(list);
                    }
                    // Removed after the callbacks ran; a later identical call then starts a fresh
                    // server request.
                    pendingRequests.remove(request);
                }
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if(request!=null){
                    for(ResultCallback cb : request.callbacks){
                        cb.onFailure(errorInfo);
                    }
                    pendingRequests.remove(request);
                }
            }
        });
    }

    public final void requestMessagePage(String userId, final String dst, int page, long startTime, long endTime, final ResultCallback<List<ChatMessage>> callback){
        RequestParams params = new RequestParams();
        params.addParam("user_id", userId);
        params.addParam("dst", dst);
        // Zero or negative times are not sent, which leaves that end of the range open.
        if(startTime>0){
            params.addParam("start_time", startTime);
        }
        if(endTime>0){
            params.addParam("end_time", endTime);
        }
        params.addParam("page", page);
        // Up to 1000 messages per page, with order set to 1.
        params.addParam("limit", 1000);
        params.addParam("order", 1);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETMESSAGE), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                List<MessagePacket> cloudMessages = ApiResponseParser.getCloudMessages(response);
                List<ChatMessage> msgList = new ArrayList<>();
                if (cloudMessages != null && cloudMessages.size()>0) {
                    for(int i=0; i<cloudMessages.size(); i++){
                        MessagePacket packet = cloudMessages.get(i);
                        // Each payload is wrapped in a new RTM message so it can be cached
                        // together with the server send time.
                        RtmMessage message = VideoApplication.getInstance().getRtmClient().createMessage();
                        message.setText(packet.getPayload());
                        final CachedRtmMessage cachedMsg = new CachedRtmMessage(message);
                        cachedMsg.setServerReceivedT(packet.getSendAt());
                        boolean msgT = false;
                        String fromUserId = null;
                        if(packet.getPayload()!=null){
                            ChatMessage2 chatMessage2 = ApiResponseParser.getMessage(packet.getPayload());
                            if(chatMessage2!=null){
                                // A message counts as the current user's when the parsed sender id
                                // equals this device's user id; a null or unparsable payload
                                // counts as someone else's.
                                msgT = chatMessage2.sourceUserId.equals(DeviceRegistrar.getInstance().getUserId());
                                fromUserId = chatMessage2.sourceUserId;
                            }
                        }
                        ChatMessage chatMsg = null;
                        if (msgT){
                            if(fromUserId==null){
                                fromUserId = dst;
                            }
                            chatMsg = new ChatMessage(fromUserId, cachedMsg, true);
                        } else {
                            // Messages from others are attributed to dst, whatever sender the
                            // payload names.
                            chatMsg = new ChatMessage(dst, cachedMsg, false);
                        }
                        chatMsg.timets = packet.getSendAt();
                        msgList.add(chatMsg);
                    }
                }
                if(callback!=null){
                    callback.onSuccess(msgList);
                }
            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void onError(int code, String errorMessage) {
                super.onError(code, errorMessage);
                if(callback!=null){
                    // Errors are reported as an empty page, which also ends paging in
                    // fetchMessages; this path never calls onFailure.
                    callback.onSuccess(new ArrayList<ChatMessage>());
                }
            }
        });
    }

    public void fetchChannelDetail(final ChannelInfo3 room, String userId, int channelId, final ResultCallback<ChannelInfo> callback){
        // Bad input only shows a toast, and the callback is not called.
        if(userId==null || channelId==0){
            ToastUtil.showToast("data error", 3);
            return;
        }

        ChannelInfo channelDetailItem = room.getChannelDetailItem();
        // A detail already stored on the room is returned at once, without a request.
        if(channelDetailItem!=null){
            if(callback!=null)callback.onSuccess(channelDetailItem);
            return;
        }

        RequestParams params = new RequestParams();
        params.addParam("user_id", userId);
        if(channelId>0) params.addParam("channel_id", channelId);

        // A positive id asks for that channel's detail; -1 goes to the recent endpoint and any
        // other negative id to the my-room endpoint, both without a channel id.
        String requestUrl = ApiUrls.getRequestUrl(channelId>0 ? ApiUrls.POST_ROOM_GETCHANNELDETAIL
                : channelId==-1 ? ApiUrls.POST_ROOM_RECENT : ApiUrls.POST_ROOM_MYROOM);

        RequestUtils.post(requestUrl, params, new BaseResponseCallback() {
            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String response) {
                ChannelInfo result = ApiResponseParser.getChannelDetail(response);
                // An unparsable reply calls neither onSuccess nor onFailure.
                if(result!=null){
                    room.setChannelDetailItem(result);
                    if(callback!=null)callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                super.onError(code, errorMessage);
                // Failures reach the caller as error code -1.
                if(callback!=null)callback.onFailure(new ErrorInfo(-1));
            }
        });
    }
}
