/*
 * Matches replies from the server to the requests that asked for them. excute sends a request's
 * JSON through the SessionManager and, once the write is accepted, files the callback under the
 * request id. response, fed by ClientConnectManager's receiver, looks that id up, reports success
 * or failure and removes the entry. The uid stored here is set by RStateManager after a login
 * succeeds.
 */
package com.lib.hiyourtm.call.manager;

import com.lib.hiyourtm.Vos.LongConnectRequest;
import com.lib.hiyourtm.Vos.LongConnectResponse;
import com.lib.hiyourtm.Vos.Parsers;
import com.lib.hiyourtm.call.ResultCallback;
import com.lib.hiyourtm.client.ErrorInfo;

import java.util.HashMap;
import java.util.Map;

public class LongConnectRequestManager {

    /**
     * Pending callbacks keyed by request id; a second request with the same id replaces the
     * earlier callback.
     */
    private final Map<Integer, ResultCallback<String>> callbacks = new HashMap<>();

    private SessionManager sessionManager;

    private  String channelName;

    private  String packageName;

    private String uid;


    private LongConnectRequestManager(String channel, String packageName) {
        this.channelName = channel;
        this.packageName = packageName;
    }

    public static LongConnectRequestManager createInstance(String channel, String packageName) {
        return new LongConnectRequestManager(channel, packageName);
    }

    public void excute(final LongConnectRequest request, final ResultCallback<String> resultCallback) throws Exception {
        if (sessionManager == null) {
            throw new Exception("sessionManager is null");
        }

        // SessionManager calls onSuccess before it writes, so the callback is filed before the
        // request is written.
        sessionManager.writeToServer(request.JsonValue(), new ResultCallback<Void>() {
            @Override
            public void onFailure(ErrorInfo error) {
                if (resultCallback != null) {
                    resultCallback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(Void v) {
                if (resultCallback != null) {
                    callbacks.put(request.getId(), resultCallback);
                }
            }
        });

    }

    public String getChannelName() {
        return channelName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUid() {
        return uid;
    }

    public void response(String response) {
        if (response.equals("pong")) {
            return;
        }
        LongConnectResponse longConnectResponse = Parsers.getLongConnectResponseVos(response);
        if (longConnectResponse != null) {
            // Looked up before the code is checked so both outcomes use it; a reply with no
            // pending callback is dropped.
            ResultCallback<String> callback = callbacks.get(longConnectResponse.getRequest_id());

            if (longConnectResponse.getCode() != 0) {
                if (callback != null) {
                    callback.onFailure(new ErrorInfo(longConnectResponse.getCode(), longConnectResponse.getMsg()));
                }
            } else {
                if (callback != null) {
                    // String.valueOf turns a null data field into the text "null".
                    callback.onSuccess(String.valueOf(longConnectResponse.getData()));
                }
            }

            // Removed in every case, so each filed callback fires at most once.
            callbacks.remove(longConnectResponse.getRequest_id());
        }
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setUid(String uid){
        this.uid = uid;
    }




}
