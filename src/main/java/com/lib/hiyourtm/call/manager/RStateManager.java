/*
 * Front object that owns one ClientConnectManager and drives login over it. login first connects
 * the socket, then on the main thread sends a "login" request through the
 * LongConnectRequestManager. It reports success only after the server answers with code 0. logout
 * closes the session, and destroy tears down the CallManager and the broadcast receiver.
 */
package com.lib.hiyourtm.call.manager;

import android.content.Context;

import com.lib.hiyourtm.Vos.LongConnectRequest;
import com.lib.hiyourtm.call.RStateListener;
import com.lib.hiyourtm.call.ResultCallback;
import com.lib.hiyourtm.client.ErrorInfo;

public class RStateManager {

    private RStateListener listener;  //变化监听器

    private ClientConnectManager clientConnectManager;
    private Context context;

    private RStateManager() {
    }


    /**
     * The listener is kept here and handed to ClientConnectManager only when login calls connect.
     */
    private RStateManager(Context context, String host, int port, String channel, String packageName, RStateListener listener) {
        this.listener = listener;
        this.context = context;

        clientConnectManager = ClientConnectManager.newInstance(context, host,port, channel, packageName);
    }

    public static RStateManager newInstance(Context context, String host, int port ,String channel, String packageName, RStateListener listener) {
        return new RStateManager(context, host, port,channel, packageName, listener);
    }

    /**
     * CallManager is destroyed before the receiver is unregistered.
     */
    public void destroy() {
        getCallManager().destroy();
        clientConnectManager.destroy();
    }

    public CallManager getCallManager() {
        return clientConnectManager.getCallManager();
    }

    public boolean isConnected() {
        if (clientConnectManager != null) {
            return clientConnectManager.isConnected();
        }
        return false;
    }

    /**
     * A non-empty uid is also stored in the static LongConnectRequest.uid before connecting; a
     * null or empty uid leaves the earlier value there.
     */
    public void login(final String uid, final ResultCallback<Void> callback) {
        try {
            if (uid != null && uid.length() > 0) {
                LongConnectRequest.uid = uid;
            }

            clientConnectManager.connect(this.listener, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    try {
                        // Channel and package name come from the values given to newInstance, read
                        // back through the request manager.
                        LongConnectRequest request = new LongConnectRequest(uid, clientConnectManager.getLongConnectRequestManager().getChannelName(),clientConnectManager.getLongConnectRequestManager().getPackageName() , "login");


                        request.addParam("token", request.getToken());
                        clientConnectManager.getLongConnectRequestManager().excute(request, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String object) {
                                // The uid is stored on the request manager only after the server
                                // accepted the login.
                                clientConnectManager.getLongConnectRequestManager().setUid(uid);
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            }

                            @Override
                            public void onFailure(ErrorInfo error) {
                                if (callback != null) {
                                    callback.onFailure(error);
                                }
                            }
                        });
                    } catch (Exception exception) {
                        if (callback != null) {
                            // Code 2 covers exceptions thrown while building or sending the login
                            // request, such as the one excute throws when no SessionManager is
                            // set.
                            ErrorInfo info = new ErrorInfo(2, exception.getMessage());
                            callback.onFailure(info);
                        }
                    }
                }

                @Override
                public void onFailure(ErrorInfo error) {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });

        } catch (Exception e) {
            // connect throws synchronously when host or port is unset, and that also becomes code
            // 2.
            if (callback != null) {
                callback.onFailure(new ErrorInfo(2, e.getMessage()));
            }
        }
    }

    /**
     * Closes the session after pending writes flush.
     */
    public void logout(final ResultCallback<Void> callback) {
        if (clientConnectManager != null) {
            clientConnectManager.closeSession();
        }
    }
}
