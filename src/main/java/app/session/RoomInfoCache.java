/*
 * Looks up room info by channel through three layers: a 30-entry LRU map in memory, the HistoryDao
 * store, then the server. A stored record answers the caller at once and, when it is older than a
 * day, is refreshed from the server in the background. A server reply goes into the memory map, is
 * handed to the callback and is written back to the store by update, falling back to insert.
 */
package app.session;

import java.util.ArrayList;
import java.util.Map;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.cache.LruCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.ChannelInfo2;
import app.net.RequestUtils;
import app.util2.DateUtil;
import chat.history.HistoryDao;

public class RoomInfoCache {
    public static volatile RoomInfoCache instance;
    /**
     * Keyed by channel; LruCache keeps at most 30 rooms and drops the least recently read.
     */
    public Map<String, ChannelInfo2> cache = new LruCache<>(30);

    static public RoomInfoCache getInstance() {
        if (instance == null) {
            synchronized (RoomInfoCache.class) {
                if (instance == null) {
                    instance = new RoomInfoCache();
                }
            }
        }
        return instance;
    }

    public RoomInfoCache() {
    }

    /**
     * Memory-only lookup; returns null on a miss and never touches the store or the network.
     */
    public final ChannelInfo2 info(String channel) {
        return cache.get(channel);
    }

    public void getRoomInfo(final String channel, final ResultCallback2<ChannelInfo2> callback) {
        // A null channel or callback returns without any call, so such a caller is never answered.
        if (channel == null || callback == null) {
            return;
        }
        ChannelInfo2 cached = info(channel);
        if (cached != null) {
            callback.onSuccess(cached);
        } else {
            loadFromDisk(channel, callback);
        }
    }

    public final void loadFromDisk(String channel, ResultCallback2<ChannelInfo2> callback) {
        ArrayList<ChannelInfo2> infos = HistoryDao.getInstance().getRoomsByChannel(channel);
        if (infos != null && infos.size() > 0) {
            // Only the first stored record for the channel is used.
            ChannelInfo2 info = infos.get(0);
            if (info != null) {
                cache.put(channel, info);
                if (callback != null) {
                    callback.onSuccess(info);
                }
                // 24 * 60 * 60 is 86,400 seconds; a record 90,000 seconds old passes the check and
                // triggers a refresh, while one 3,600 seconds old does not. The caller was already
                // answered with the stored copy, so the refresh does not call it again.
                if (DateUtil.currentSeconds() - info.getRecordTime() > 24 * 60 * 60) {
                    fetchFromServer(channel, new ResultCallback2<ChannelInfo2>() {
                        @Override
                        public void onSuccess(ChannelInfo2 info) {
                            // A result of zero or less is taken as no row updated, so the room is
                            // inserted instead.
                            int numChange = HistoryDao.getInstance().updateRoom(info);
                            if (numChange <= 0) {
                                HistoryDao.getInstance().insertRoom(info);
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                        }
                    });
                }
            }
        } else {
            // Nothing is stored for this channel, so the caller's own callback waits on the server
            // reply.
            fetchFromServer(channel, callback);
        }
    }

    public void fetchFromServer(final String channel, final ResultCallback2<ChannelInfo2> callback) {
        RequestParams params = new RequestParams();
        // Sends the empty string as user_id if the device is not yet registered.
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("room_channel", channel);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETROOMINFO), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                ChannelInfo2 info = ApiResponseParser.getGroupInfoItem(response);
                if (info != null) {
                    // The fresh info replaces any memory entry before the callback runs, and is
                    // then written to the store by update with insert as the fallback.
                    cache.put(channel, info);
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                    int num = HistoryDao.getInstance().updateRoom(info);
                    if (num <= 0) {
                        HistoryDao.getInstance().insertRoom(info);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new ApiError(1, "info is null"));
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFailure(new ApiError(errorCode, errorMsg));
                }
            }
        });
    }
}
