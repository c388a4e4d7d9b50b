/*
 * Sets up the client side of a long-lived MINA TCP connection and routes what the server sends
 * back. The constructor stores host and port and registers mServerMessageReceiver with the local
 * broadcast manager. It then wires one SessionManager into a LongConnectRequestManager and hands
 * that manager to a CallManager. connect and rePeatConnect open the socket on an RxJava io thread
 * and then, on the main thread, store the IoSession in the shared SessionManager. The receiver
 * turns server pushes (request id 0) into typed local broadcasts and passes every other message to
 * LongConnectRequestManager.response. rePeatConnect reuses the listener stored by the last connect
 * call.
 */
package com.lib.hiyourtm.call.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.lib.hiyourtm.Vos.BarrageVos;
import com.lib.hiyourtm.Vos.CallVos;
import com.lib.hiyourtm.Vos.GiftVos;
import com.lib.hiyourtm.Vos.LiveVos;
import com.lib.hiyourtm.Vos.LongConnectResponse;
import com.lib.hiyourtm.Vos.Parsers;
import com.lib.hiyourtm.call.RStateListener;
import com.lib.hiyourtm.call.ResultCallback;
import com.lib.hiyourtm.client.ConnectUtils;
import com.lib.hiyourtm.client.ErrorInfo;
import com.lib.hiyourtm.client.FrameCodecFactory;
import com.lib.hiyourtm.client.FrameCodecFactory2;
import com.lib.hiyourtm.client.HeartBeatHandler;
import com.lib.hiyourtm.client.HeartBeatListener;
import com.lib.hiyourtm.client.HeartBeatMessageFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ClientConnectManager {

    /**
     * Static, so init registers the receiver at most once across all instances in the process;
     * destroy clears it so a later init can register again.
     */
    private static boolean hasInitReceiver;

    private Context mContext;

    /**
     * Set by connect and reused by rePeatConnect, so rePeatConnect passes null to its handler and
     * listener until connect has run once.
     */
    private RStateListener listener;  //变化监听器



    private String host;              //服务器ip

    /**
     * -1 marks an unset port; connect and rePeatConnect throw while it still holds.
     */
    private int port = -1;            //端口号


    private SessionManager sessionManager; //会话管理器

    private CallManager callManager;

    private LongConnectRequestManager longConnectRequestManager; //连接请求管理器

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Extra key under which the receiver puts the parsed Vos object into each Server_* broadcast.
     */
    public final static String DATA = "data";


    private ClientConnectManager() {

    }

    /**
     * init runs first, so the receiver is registered before the managers exist; the same
     * SessionManager is then given to the request manager, and that request manager is handed to
     * CallManager.
     */
    private ClientConnectManager(Context context, String host,int port ,String channel, String packageName) {
        init(context, host,port);
        sessionManager = SessionManager.createInstance();
        longConnectRequestManager = LongConnectRequestManager.createInstance(channel, packageName);
        longConnectRequestManager.setSessionManager(sessionManager);

        callManager = CallManager.createInstance(context);
        callManager.setLongConnectRequestManager(longConnectRequestManager);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 uppercase hex
     * digits; the checked exception comes from MessageDigest.getInstance when MD5 is unavailable.
     */
    public static String md5(String msg) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] srcByte = msg.getBytes();
        byte[] res = digest.digest(srcByte);
        return printHexBinary(res);
    }

    public static ClientConnectManager newInstance(Context context, String host,int port ,
                                            String channel, String packageName) {
        return new ClientConnectManager(context, host,port, channel, packageName);
    }


    /**
     * Each byte is masked with 0xFF so negative bytes print as two digits, e.g. byte -1 becomes
     * 255 and then "FF"; the builder is sized to two characters per byte, and an empty array gives
     * an empty string.
     */
    public static String printHexBinary(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            r.append(String.format(Locale.US, "%02X", new Integer(b & 0xFF)));
        }
        return r.toString();
    }

    /**
     * Closes through SessionManager, which lets pending writes flush first; the session reference
     * stays stored there.
     */
    public void closeSession() {
        if (sessionManager != null) {
            sessionManager.closeSession();
        }
    }

    /**
     * Returns at once; the blocking connect runs on an io thread, and callback gets onSuccess or
     * onFailure on the main thread. It throws synchronously only when host or port is unset.
     */
    public void connect(final RStateListener listener, final ResultCallback<Void> callback) throws Exception {
        if (host == null || port == -1) {
            throw new Exception("host or port not set");
        }
        this.listener = listener;

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                // A fresh connector per call, given the frame codec and a keep-alive filter before
                // the handler and listener are attached.
                NioSocketConnector connector = new NioSocketConnector();


                connector.getSessionConfig().setTcpNoDelay(true);
                connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameCodecFactory2()));

                KeepAliveFilter heartBeat = new KeepAliveFilter(
                        new HeartBeatMessageFactory());
                // Keep-alive requests every 5 seconds, with a 60-second wait for the reply (MINA
                // counts both in seconds).
                heartBeat.setRequestInterval(5);
                heartBeat.setRequestTimeout(60);
                KeepAliveRequestTimeoutHandler keepAliveRequestTimeoutHandler = KeepAliveRequestTimeoutHandler.DEAF_SPEAKER;
                heartBeat.setRequestTimeoutHandler(keepAliveRequestTimeoutHandler);
                connector.getFilterChain().addLast("heartbeat", heartBeat);

                connector.setHandler(new HeartBeatHandler(mContext,listener));
                //自定义监听器(可选)
                connector.addListener(new HeartBeatListener(connector, listener));

                // Blocks until the attempt ends, which is why subscribe runs on Schedulers.io
                // rather than on the main thread.
                ConnectFuture cf = connector.connect(new InetSocketAddress(host, port));
                cf.awaitUninterruptibly();
                if (!cf.isConnected()) {
                    connector.dispose();
                }
                // Any exception thrown inside subscribe is passed by RxJava to onError, which
                // turns it into ErrorInfo code 1.
                IoSession session = cf.getSession();

                Log.d("mshh", "======连接成功" + session.toString());
                e.onNext(session);
                e.onComplete();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                IoSession session = (IoSession) o;
                // The session is stored before callback fires, so code reacting to onSuccess can
                // already send through SessionManager.writeToServer.
                sessionManager.setSeesion(session);

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {

                Log.d("mshh", "客户端连接异常..." + e);
                // Code 1 marks connect failures; RStateManager.login passes it through unchanged.
                ErrorInfo info = new ErrorInfo(1, "connect failure, reason:" + e);
                if (callback != null) {
                    callback.onFailure(info);
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }


    /**
     * Unregisters the shared receiver and resets the static flag so a later init registers again;
     * any exception from unregistering is swallowed.
     */
    public void destroy() {
        try {
            localBroadcastManager.unregisterReceiver(mServerMessageReceiver);
            hasInitReceiver = false;
        } catch (Exception e) {

        }

    }

    public CallManager getCallManager() {
        return callManager;
    }

    public LongConnectRequestManager getLongConnectRequestManager() {
        return longConnectRequestManager;
    }


    public SessionManager getSessionManager() {
        return sessionManager;
    }



    /**
     * Also called by the constructor; registration is skipped when hasInitReceiver is already set,
     * so a second instance relies on the receiver registered by the first.
     */
    public void init(Context context, String host,int port) {
        mContext = context;
        this.host = host;
        this.port = port;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.commonlibrary.mina.broadcast");
        if (!hasInitReceiver) {
            localBroadcastManager.registerReceiver(mServerMessageReceiver, intentFilter);
            hasInitReceiver = true;

            Log.v("msbu","client connect manager register receiver");

        }
    }


    /**
     * False when there is no SessionManager or no session has been stored yet.
     */
    public boolean isConnected() {
        if (sessionManager != null) {
            return sessionManager.isConnected();
        }
        return false;

    }

    /**
     * Retrying form of connect with no result callback: up to 10 attempts on an io thread, and a
     * connected session is stored in SessionManager on the main thread.
     */
    public void rePeatConnect() throws Exception {
        if (host == null || port == -1) {
            throw new Exception("host or port not set");
        }

        // One-element array so the anonymous subscriber can change it, since anonymous classes can
        // only capture effectively final locals.
        final boolean  isRepeat[]  ={false};

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                NioSocketConnector connector = null;


                // Example: an attempt that throws sleeps 3 s and tries again, and a throw on
                // attempt 5 ends the loop, so at most five throwing attempts run; an attempt that
                // returns a disconnected session skips the sleep, and the loop is bounded by i <=
                // 10.
                for (int i = 1; i <= 10 && !isRepeat[0]; i++ ) {

                    try {
                        if (connector == null) {
                            connector = new NioSocketConnector();
                        }
                        // The connector is reused across attempts, so its chain is cleared first;
                        // MINA's addLast rejects a filter name already in the chain.
                        connector.getFilterChain().clear();

                        connector.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new FrameCodecFactory()));

                        KeepAliveFilter heartBeat = new KeepAliveFilter(
                                new HeartBeatMessageFactory());
                        // Here keep-alive requests go out every 300 seconds with a 10-second reply
                        // timeout.
                        heartBeat.setRequestInterval(300);
                        heartBeat.setRequestTimeout(10);
                        DefaultIoFilterChainBuilder chain = connector.getFilterChain();
                        chain.addLast("encoder", new ProtocolCodecFilter(new FrameCodecFactory()));
                        chain.addLast("decoder", new ProtocolCodecFilter(new FrameCodecFactory()));
                        connector.getFilterChain().addLast("heartbeat", heartBeat);

                        connector.setHandler(new HeartBeatHandler(mContext,listener));
                        //自定义监听器(可选)
                        connector.addListener(new HeartBeatListener(connector, listener));

                        ConnectFuture cf = connector.connect(new InetSocketAddress(host, port));
                        cf.awaitUninterruptibly();
                        IoSession session = cf.getSession();

                        // A session that is not connected moves straight to the next attempt
                        // without waiting.
                        boolean  isConnect = session.isConnected();
                        if (!isConnect) {
                            continue;
                        }
                        // Marks success so the loop stops and the connector below is not disposed.
                        isRepeat[0] = true;
                        Log.d("mshh", "======连接成功" + session.toString());
                        e.onNext(session);
                        e.onComplete();
                        break;
                    } catch (Exception e12) {
                        if (i == 5) {
                            System.out.println(ConnectUtils.stringNowTime() + " : 断线重连5次之后仍然未成功,结束重连.....");
                            break;
                        }
                        System.out.println(ConnectUtils.stringNowTime() + " : 本次断线重连失败,3s后进行第" + (i + 1) + "次重连.....");
                        try {
                            // An interrupted sleep is only logged, and the next attempt then
                            // starts at once.
                            Thread.sleep(3000);
                            System.out.println(ConnectUtils.stringNowTime() + " : 开始第" + (i + 1) + "次重连.....");
                        } catch (InterruptedException e1) {
                            Log.e("mshh ","rePeatConnect e12" + e1);
                        }
                    }

                }
                // Only a run that never connected disposes the connector; a successful one keeps
                // it for the open session.
                if (!isRepeat[0] && connector != null) {
                    connector.dispose();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The session is logged here and stored in sessionManager.
                IoSession session = (IoSession) o;
                // Replaces whatever session SessionManager held before.
                sessionManager.setSeesion(session);
                Log.d("mshh","======连接成功了吗===="+session.isConnected());

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Reads the "message" extra; a null bundle, a null message or the keep-alive reply "pong" is
     * dropped.
     */
    public BroadcastReceiver mServerMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String message;
            if (bundle != null) {
                message = bundle.getString("message");
                if (message == null || message.equals("pong")) {
                    return;
                }

                LongConnectResponse longConnectResponse = Parsers.getLongConnectResponseVos(message);
                // Request id 0 marks a server push rather than a reply to a request; for example,
                // method "gift" becomes a Server_Gift broadcast carrying a GiftVos under DATA.
                if (longConnectResponse != null && longConnectResponse.getRequest_id() == 0) {
                    if (longConnectResponse.getMethod().equals("video")) {
                        longConnectResponse = Parsers.getLongConnectResponseVos(message);
                        if (longConnectResponse == null || longConnectResponse.getData() == null) {
                            return;
                        }
                        // The generic data object is written back to JSON with Gson so Parsers can
                        // read it as a typed CallVos; a null result drops the message.
                        CallVos callVos = Parsers.getCallVos(new Gson().toJson(longConnectResponse.getData()));
                        if (callVos == null) {
                            return;
                        }

                        // Each push type has its own action, so receivers can filter by kind.
                        Intent callIntent = new Intent("Server_Call");
                        callIntent.putExtra(DATA, callVos);
                        Log.v("msbu","client connect manager sendBroadcast :::" + callVos.toString());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(callIntent);
                    } else if (longConnectResponse.getMethod().equals("gift")) {
                        longConnectResponse = Parsers.getLongConnectResponseVos(message);
                        if (longConnectResponse == null || longConnectResponse.getData() == null) {
                            return;
                        }
                        GiftVos giftVos = Parsers.getGiftVos(new Gson().toJson(longConnectResponse.getData()));
                        if (giftVos == null) {
                            return;
                        }

                        Intent callIntent = new Intent("Server_Gift");
                        callIntent.putExtra(DATA, giftVos);
                        Log.v("msbu","client connect manager sendBroadcast :::" + giftVos.toString());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(callIntent);
                    } else if (longConnectResponse.getMethod().equals("barrage")) {
                        longConnectResponse = Parsers.getLongConnectResponseVos(message);
                        if (longConnectResponse == null || longConnectResponse.getData() == null) {
                            return;
                        }
                        BarrageVos barrageVos = Parsers.getBarrageVos(new Gson().toJson(longConnectResponse.getData()));
                        if (barrageVos == null) {
                            return;
                        }

                        Intent callIntent = new Intent("Server_Barrage");
                        callIntent.putExtra(DATA, barrageVos);
                        Log.v("msbu","client connect manager sendBroadcast :::" + barrageVos.toString());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(callIntent);
                    } else if (longConnectResponse.getMethod().equals("live")) {
                        longConnectResponse = Parsers.getLongConnectResponseVos(message);
                        if (longConnectResponse == null || longConnectResponse.getData() == null) {
                            return;
                        }
                        LiveVos liveVos = Parsers.getLiveVos(new Gson().toJson(longConnectResponse.getData()));
                        if (liveVos == null) {
                            return;
                        }

                        Intent callIntent = new Intent("Server_Live");
                        callIntent.putExtra(DATA, liveVos);
                        Log.v("msbu","client connect manager sendBroadcast :::" + liveVos.toString());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(callIntent);
                    } else {
                        return;
                    }
                } else {
                    // Messages with a non-zero request id, and messages Parsers could not read, go
                    // to the request manager, which matches them to pending callbacks.
                    longConnectRequestManager.response(message);
                }

            }
        }
    };
}
