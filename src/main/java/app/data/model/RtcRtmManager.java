/*
 * Bundles an RTC engine, an RTM client and a call-state manager behind one object and fans RTM
 * events out to two kinds of listener. The constructor only builds the listener list, the offline
 * pool and the CallEventDispatcher. init must run next, because destroy, the send-option methods
 * and most getters use objects that init creates. Peer text and image messages that arrive while
 * no RtmClientListener is registered are kept in the pool by peer. Text messages are also parsed
 * on the main thread so that dialogs or popups can be shown.
 */
package app.data.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.lib.hiyourtm.call.RStateListener;
import com.lib.hiyourtm.call.manager.CallManager;
import com.lib.hiyourtm.call.manager.RStateManager;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.LogFiles;
import app.call.CallEventDispatcher;
import app.call.CallEventListener;
import app.session2.ForegroundTracker;
import app.session.UserManager;
import app.session2.RtmManager;
import app.call.base.ActivityStack;
import app.call.base.BaseBindingActivity;
import app.chat.list.SelectableItem;
import app.api.parse.ApiResponseParser;
import app.popup2.CallDialog;
import app.popup2.GameDialog;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import org.greenrobot.eventbus.EventBus;

/**
 * Agora SDK 集成的综合管理， Integrate RTC & RTM into one manager.
 */
public class RtcRtmManager {
    private static final String TAG = "k1";

    private CallManager rtmCallManager;
    private RStateManager stateManager;

    private Context mContext;
    private RtcEngine mRtcEngine;
    private RtmClient mRtmClient;
    private SendMessageOptions mSendMsgOptions;

    private CallEventDispatcher mEventListener;

    /**
     * A CopyOnWriteArrayList lets listeners register or unregister while an SDK callback is
     * iterating; each loop walks a snapshot, so the change takes effect from the next event.
     */
    private List<RtmClientListener> mListenerList;
    /**
     * Buffers peer messages received while mListenerList is empty; the pool keeps them until
     * getAllOfflineMessages or removeAllOfflineMessages is called for that peer.
     */
    private OfflineMessagePool mMessagePool;

    /**
     * Starts at -1, becomes 0 once init has the call manager, and after that holds the last state
     * the RTM client reported.
     */
    public int rtmState = -1;

    public RtcRtmManager(Context context) {
        mListenerList = new CopyOnWriteArrayList<>();
        mMessagePool = new OfflineMessagePool();

        mContext = context;
        mEventListener = new CallEventDispatcher();
    }

    /**
     * Releases only the state manager. It needs init to have run first, because stateManager is
     * null until then.
     */
    public void destroy() {
        stateManager.destroy();
    }

    public void enableOfflineMessage(boolean enabled) {
        // The options object is shared through getSendMessageOptions, so this flag affects every
        // later send that uses it. It needs init, which creates the object.
        mSendMsgOptions.enableOfflineMessaging = enabled;
    }

    public List<RtmMessage> getAllOfflineMessages(String peer) {
        return mMessagePool.getAllOfflineMessages(peer);
    }

    /**
     * 添加所有事件，通知邦定的各Activity
     *
     * @return 统一事件监听器dispatcher
     */
    public CallEventDispatcher getEventListener() {
        return mEventListener;
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public CallManager getRtmCallManager() {
        return rtmCallManager;
    }

    public RtmClient getRtmClient() {
        return mRtmClient;
    }

    public SendMessageOptions getSendMessageOptions() {
        return mSendMsgOptions;
    }

    public RStateManager getStateManager() {
        return stateManager;
    }

    /**
     * Every SDK setup step runs inside one try block, and any exception is rethrown as a
     * RuntimeException carrying the stack trace text, so a failed init stops the caller. The send
     * options are created after the try block, so they exist only when all SDK setup succeeded.
     */
    public void init(String appId, String rtmServer, int userId) {
        try {

            stateManager = RStateManager.newInstance(
                    mContext,
                    rtmServer,
                    userId,
                    VideoApplication.getInstance().getAppChannel(),
                    VideoApplication.getInstance().getPackageName(),
                    new RStateListener() {
                        @Override
                        public void onConnectionStateChanged(int state, int reason) {
                            // Only state 1 from the state manager is acted on, and only while
                            // ForegroundTracker.started is true. ensureConnected is handed to
                            // VideoApplication.post rather than called inside this callback.
                            if (state == 1) {
                                if (!ForegroundTracker.started) {
                                    return;
                                }
                                VideoApplication.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RtmManager.getInstance().ensureConnected();
                                    }
                                });
                            }
                        }
                    }
            );
            rtmCallManager = stateManager.getCallManager();

            // Via the CallManager interface, one could register event listeners.
            rtmCallManager.setCallLifeTimeEventListener(mEventListener);

            // Moves rtmState off -1 before the RTM client reports any state of its own.
            rtmState = 0;

            // The same dispatcher receives RTC engine events, call-lifetime events and RTM events,
            // so a listener added through registerEventListener sees all three.
            mRtcEngine = RtcEngine.create(mContext, appId, mEventListener);
            // Sets the channel profile of the Agora RTC engine.
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.enableDualStreamMode(true);
            mRtcEngine.enableVideo();
            mRtcEngine.enableFaceDetection(true);
            mRtcEngine.setLogFile(LogFiles.getRtcLogPath(mContext));

            mRtmClient = RtmClient.createInstance(mContext, appId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    // The state is stored before the fan-out, so a listener that reads rtmState
                    // during its callback already sees the new value.
                    rtmState = state;
                    for (RtmClientListener listener : mListenerList) {
                        listener.onConnectionStateChanged(state, reason);
                    }
                    mEventListener.onConnectionStateChanged(state, reason);
                }

                @Override
                public void onFileMessageReceivedFromPeer(RtmFileMessage fileMessage, String s) {
                    mEventListener.onFileMessageReceivedFromPeer(fileMessage, s);
                }

                @Override
                public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String peerId) {
                    // With no RtmClientListener registered, the image message goes to the pool
                    // instead; the dispatcher is notified in both cases.
                    if (mListenerList.isEmpty()) {
                        mMessagePool.insertOfflineMessage(rtmImageMessage, peerId);
                    } else {
                        for (RtmClientListener listener : mListenerList) {
                            listener.onImageMessageReceivedFromPeer(rtmImageMessage, peerId);
                        }
                    }
                    mEventListener.onImageMessageReceivedFromPeer(rtmImageMessage, peerId);
                }

                @Override
                public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {
                    mEventListener.onMediaUploadingProgress(rtmMediaOperationProgress, l);
                }

                @Override
                public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {
                    mEventListener.onMediaUploadingProgress(rtmMediaOperationProgress, l);
                }

                @Override
                public void onMessageReceived(final RtmMessage rtmMessage, final String peerId) {

                    // 处理自定义消息
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The parsing work is posted to the main looper because it opens dialogs and
                    // activities. The fan-out below does not wait for it, so listeners and the
                    // pool receive the message regardless of how the posted work turns out.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // only text messages carry custom payloads
                            if (rtmMessage.getMessageType() == 1) {
                                // A null parse result skips every case. In each case, only
                                // messages whose source is server are acted on; any other source
                                // just breaks.
                                ChatMessage2 vos = ApiResponseParser.getMessage(rtmMessage.getText());
                                if (vos != null) {
                                    switch (vos.getMessageType()) {
                                        case video:
                                            if (vos.getMessageSource() == ChatMessage2.MessageSource.server) {
                                                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                                                    @Override
                                                    public void onFailure(ApiError err) {
                                                    }

                                                    @Override
                                                    public void onSuccess(User user) {
                                                        // The call dialog opens only when every condition
                                                        // holds: the language code is not "zh", the user's
                                                        // sex is not 1, no call activity is on the stack,
                                                        // and the top activity is alive and a
                                                        // BaseBindingActivity. If loading the user fails,
                                                        // nothing is shown.
                                                        if (!ImageSizeHelper.getLanguageCode().equals("zh") && user.getSex() != 1) {
                                                            if (!ActivityStack.hasCallActivity()) {
                                                                Activity topActivity = VideoApplication.getInstance().getTopActivity();
                                                                if (topActivity != null && !topActivity.isFinishing()) {
                                                                    if (topActivity instanceof BaseBindingActivity) {
                                                                        new CallDialog().show(topActivity, vos.getMessageDes());
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                            break;
                                        case normal:
                                            if (vos.getMessageSource() == ChatMessage2.MessageSource.server) {
                                                // The message description is passed under the key
                                                // "_pk_tip" to a Tip popup over the top activity,
                                                // and the current user is then refreshed.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("_pk_tip", vos.getMessageDes());
                                                PopupActivity.startWithArgs(VideoApplication.getInstance().getTopActivity(), PopupActivity.PopType.Tip, bundle);
                                                UserManager.getInstance().refreshUser();
                                            }
                                            break;
                                        case game:
                                            if (vos.getMessageSource() == ChatMessage2.MessageSource.server) {
                                                // Any exception thrown while showing the game dialog
                                                // is caught and dropped, so it does not escape the
                                                // posted runnable.
                                                try {
                                                    Activity topActivity = VideoApplication.getInstance().getTopActivity();
                                                    if (topActivity != null && !topActivity.isFinishing()) {
                                                        if (topActivity instanceof BaseBindingActivity) {
                                                            new GameDialog().show((BaseBindingActivity) topActivity,vos.getMessageDes());
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                            break;

                                    }
                                }
                            }
                        }
                    });


                    // Applies the same pool-or-fan-out rule as image messages. The dispatcher is
                    // always notified, and an EventBus SelectableItem carrying the peer id is
                    // posted for every message.
                    if (mListenerList.isEmpty()) {
                        mMessagePool.insertOfflineMessage(rtmMessage, peerId);
                    } else {
                        for (RtmClientListener listener : mListenerList) {
                            listener.onMessageReceived(rtmMessage, peerId);
                        }
                    }
                    mEventListener.onMessageReceived(rtmMessage, peerId);
                    EventBus.getDefault().post(new SelectableItem(peerId));
                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
                    mEventListener.onPeersOnlineStatusChanged(map);
                }

                @Override
                public void onTokenExpired() {
                    // The dispatcher hears of the expiry first. The client then renews with the
                    // RTM token of a freshly fetched user; if the fetch fails, no renewal happens.
                    mEventListener.onTokenExpired();
                    if (mRtmClient == null)
                        return;
                    UserManager.getInstance().fetchUser(new ResultCallback2<User>() {
                        @Override
                        public void onFailure(ApiError err) {
                        }

                        @Override
                        public void onSuccess(User user) {
                            mRtmClient.renewToken(user.getAgora_rtm_token(), null);
                        }
                    });
                }
            });

            mRtmClient.setLogFile(LogFiles.getRtmLogPath(mContext));
            mRtcEngine.setParameters("{\"rtc.log_filter\":65535}");
            mRtmClient.setParameters("{\"rtm.log_filter\": 65535}");
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtm sdk init fatal error\n"
                    + Log.getStackTraceString(e));
        }

        // Offline messaging is on by default for every manager that finishes init.
        mSendMsgOptions = new SendMessageOptions();
        mSendMsgOptions.enableOfflineMessaging = true;
    }

    /**
     * Reads the shared options object, so it needs init just like enableOfflineMessage.
     */
    public boolean isOfflineMessageEnabled() {
        return mSendMsgOptions.enableOfflineMessaging;
    }


    public void registerEventListener(CallEventListener listener) {
        mEventListener.addListener(listener);
    }

    /**
     * Registering the first RtmClientListener stops new messages going to the pool. Messages
     * already pooled stay there until they are read or removed.
     */
    public void registerListener(RtmClientListener listener) {
        mListenerList.add(listener);
    }

    public void removeAllOfflineMessages(String peerId) {
        mMessagePool.removeAllOfflineMessages(peerId);
    }

    public void removeEventListener(CallEventListener listener) {
        mEventListener.removeListener(listener);
    }

    /**
     * Only the RTC engine's token is renewed here; the RTM token is renewed separately inside
     * onTokenExpired.
     */
    public void renewRTCToken(String token) {
        mRtcEngine.renewToken(token);
    }

    public void unregisterListener(RtmClientListener listener) {
        mListenerList.remove(listener);
    }
}
