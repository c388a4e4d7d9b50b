/*
 * Holds the single MINA session shared by the connect, request and call managers, and writes to
 * it. connect stores the session with setSeesion. writeToServer writes only while that session is
 * connected and otherwise reports an offline error with code 2.
 */
package com.lib.hiyourtm.call.manager;

import android.util.Log;

import com.lib.hiyourtm.call.ResultCallback;
import com.lib.hiyourtm.client.ErrorInfo;

import org.apache.mina.core.session.IoSession;

public class SessionManager {
    private static volatile Object lock = new Object();

    private IoSession mSession;

    private SessionManager() {

    }

    public static SessionManager createInstance() {
        return new SessionManager();
    }

    /**
     * closeOnFlush lets queued writes go out before closing; the reference is kept, so isConnected
     * then returns false.
     */
    public void closeSession() {


        if (mSession != null) {
            mSession.closeOnFlush();
        }
    }

    public boolean isConnected() {
        if (mSession != null) {
            return mSession.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Drops the reference without closing the session.
     */
    public void removeSession() {
        mSession = null;
    }

    public void setSeesion(IoSession session) {
        mSession = session;
    }


    /**
     * Success is reported before write is called, so it means the session was connected, not that
     * the message was delivered.
     */
    public void writeToServer(Object request, ResultCallback<Void> callback) {
        if (mSession != null && mSession.isConnected()) {
            if (callback != null) {
                callback.onSuccess(null);
            }

            Log.e("mshh","客户端准备发送消息 :"+ (request != null ? request.getClass().getSimpleName() : null));
            mSession.write(request);
        } else {
            if (callback != null) {
                callback.onFailure(new ErrorInfo(2, "Your are offline"));
            }
        }
    }
}
