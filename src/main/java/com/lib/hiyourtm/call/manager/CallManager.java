/*
 * Runs the signalling for one-to-one video calls and live sessions. Outgoing steps are built as
 * requests with an "act" parameter and sent through the LongConnectRequestManager. Server messages
 * arrive as local broadcasts, and the receiver turns them into CallLifeTimeEventListener events.
 * Some incoming messages trigger an acknowledgement request of their own. The channel-id lists
 * stop a step from being handled twice for the same channel. setLongConnectRequestManager must be
 * called before any public call is made and before any server message that sends a request or
 * reads the user id arrives. Events reach the app only after setCallLifeTimeEventListener has been
 * given a non-null listener.
 */
package com.lib.hiyourtm.call.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lib.hiyourtm.Vos.BarrageVos;
import com.lib.hiyourtm.Vos.CallVos;
import com.lib.hiyourtm.Vos.GiftVos;
import com.lib.hiyourtm.Vos.LiveVos;
import com.lib.hiyourtm.Vos.LocalInvocationImpl;
import com.lib.hiyourtm.Vos.LongConnectRequest;
import com.lib.hiyourtm.Vos.Parsers;
import com.lib.hiyourtm.Vos.RemoteInvocationImpl;
import com.lib.hiyourtm.call.CallLifeTimeEventListener;
import com.lib.hiyourtm.call.LocalInvitation;
import com.lib.hiyourtm.call.RemoteInvitation;
import com.lib.hiyourtm.call.ResultCallback;
import com.lib.hiyourtm.client.ErrorInfo;

import java.util.ArrayList;

public class CallManager {


    /**
     * Shared by all instances, so only the first instance whose init runs while it is false
     * registers its receiver. An instance created while it is true never registers its own
     * receiver, and broadcasts then reach only the instance that did register. destroy resets it
     * so a later init can register again.
     */
    private static boolean hasInitReceiver=false;
    /**
     * Obtained in init and used again by destroy to unregister the same receiver.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Stays null until setLongConnectRequestManager is called. Every request reads the user id,
     * channel name and package name from it, and the CC branch of the receiver reads the user id
     * from it.
     */
    private LongConnectRequestManager longConnectRequestManager;

    /**
     * These action strings are used both in the IntentFilter and in onReceive, so a sender must
     * use exactly these values. The receiver reads each message as a Parcelable stored under the
     * extra key "data".
     */
    public static final String Server_Call = "Server_Call";
    public static final String Server_Gift = "Server_Gift";
    public static final String Server_Barrage = "Server_Barrage";
    public static final String Server_Live = "Server_Live";

    /**
     * May be null. Each place that raises an event checks it first, so events that arrive while it
     * is unset are dropped rather than queued.
     */
    private CallLifeTimeEventListener callLifeTimeEventListener;

    /**
     * Each list records channel ids that have already been handled for one step, so a repeated
     * server message or client call for the same channel does nothing. Ids are added before the
     * request is sent. The accept and video-sync ids are removed again when their request fails,
     * so those can be retried. Otherwise a channel is handled at most once per instance.
     */
    private ArrayList<String> acchannels=new ArrayList<>();
    private ArrayList<String> acsynchannels=new ArrayList<>();
    private ArrayList<String> vcchannels=new ArrayList<>();
    private ArrayList<String> vcsynchannels=new ArrayList<>();
    private ArrayList<String> scsynchannels=new ArrayList<>();

    /**
     * The constructor is private, so this is the only way in. Each call builds a new instance,
     * which registers its receiver only if no other instance has done so yet.
     */
    public static CallManager createInstance(Context context) {
        return new CallManager(context);
    }

    private CallManager(Context context) {
        init(context);
    }

    /**
     * 广播初始化
     * @param context
     */
    public void init(Context context){
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Server_Call);
        filter.addAction(Server_Gift);
        filter.addAction(Server_Barrage);
        filter.addAction(Server_Live);
        // The filter is always built, but registration happens only while the static flag is
        // clear, so calling init again on the same or another instance does not add a second
        // registration.
        if(!hasInitReceiver) {
            localBroadcastManager.registerReceiver(mServerMessageReceiver, filter);
            hasInitReceiver = true;
            Log.v("msbu","call manager register receiver");
        }
    }

    /**
     * Any exception from unregistering is ignored. The flag is cleared only when
     * unregisterReceiver returns normally.
     */
    public void destroy(){
        try{
            localBroadcastManager.unregisterReceiver(mServerMessageReceiver);
            hasInitReceiver=false;
        }catch (Exception e){

        }
    }

    /**
     * Dispatches on the intent action. Intents with no action or no extras are ignored.
     */
    public BroadcastReceiver mServerMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null){
                return;
            }
            if (action.equals(Server_Call)) {
                Bundle b = intent.getExtras();
                if (b == null) {
                    return;
                }
                // Call messages carry a CallVos; a null parcel ends handling without any event.
                CallVos callVos = b.getParcelable("data");
                if (callVos!=null){
                    String method = callVos.getMethod();
                    // Handles SC (a remote caller invited us), CC (cancel or refuse), AC (our
                    // callee accepted), SC_SYN (our callee acknowledged the invitation) and VC.
                    // Any other method value is ignored.
                    switch (method){
                        case "SC":
                            // Building the invitation and sending SC_SYN can throw. The exception
                            // is printed and dropped, so one bad message does not reach the
                            // broadcast dispatcher.
                            try{
                                RemoteInvocationImpl invocation =  new RemoteInvocationImpl();
                                invocation.setCallId(callVos.getCallId());
                                invocation.setCallerId(callVos.getCallerId());
                                invocation.setChannelId(callVos.getChannelId());
                                SC_SYN(invocation);
                            }catch (Exception e ){
                                e.printStackTrace();
                            }
                            break;
                        case "CC":
                            if (callLifeTimeEventListener != null){
                                // A CC message is read from the local user's side. For example,
                                // with own uid "u1": caller "u1" means we called and the peer
                                // refused, which raises onLocalInvitationRefused. Caller "u2"
                                // means the remote caller cancelled, which raises
                                // onRemoteInvitationCanceled.
                                if (callVos.getCallerId().equals(longConnectRequestManager.getUid())){
                                    LocalInvocationImpl invocation = new LocalInvocationImpl();
                                    invocation.setCallId(callVos.getCallId());
                                    invocation.setChannelId(callVos.getChannelId());
                                    invocation.setCalleeId(callVos.getCalleeId());
                                    callLifeTimeEventListener.onLocalInvitationRefused(invocation, "");
                                } else {
                                    RemoteInvocationImpl invocation =  new RemoteInvocationImpl();
                                    invocation.setCallId(callVos.getCallId());
                                    invocation.setChannelId(callVos.getChannelId());
                                    invocation.setCallerId(callVos.getCallerId());
                                    callLifeTimeEventListener.onRemoteInvitationCanceled(invocation);
                                }
                            }
                            break;
                        case "AC":
                            try{
                                LocalInvocationImpl invocation =  new LocalInvocationImpl();
                                invocation.setCallId(callVos.getCallId());
                                invocation.setCalleeId(callVos.getCalleeId());
                                invocation.setChannelId(callVos.getChannelId());
                                // AC_SYN acknowledges the acceptance to the server and raises
                                // onLocalInvitationAccepted, at most once per channel.
                                AC_SYN(invocation);
                            }catch (Exception e ){
                                e.printStackTrace();
                            }
                            break;
                        case "SC_SYN":
                            if (callLifeTimeEventListener != null){
                                LocalInvocationImpl invocation =  new LocalInvocationImpl();
                                invocation.setCallId(callVos.getCallId());
                                invocation.setCalleeId(callVos.getCalleeId());
                                invocation.setChannelId(callVos.getChannelId());
                                callLifeTimeEventListener.onLocalInvitationReceivedByPeer(invocation);
                            }
                            break;
                        case "VC":
                            try{
                                LocalInvocationImpl invocation =  new LocalInvocationImpl();
                                invocation.setCallId(callVos.getCallId());
                                invocation.setCalleeId(callVos.getCalleeId());
                                invocation.setChannelId(callVos.getChannelId());
                                // VC sends no request; it only raises onLocalInvitationVideo once
                                // per channel id.
                                VC(invocation);
                            }catch (Exception e ){
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                return;
            }else if(action.equals(Server_Gift)){
                Log.v("msbu","call manager receive server_gift :::");
                Bundle b = intent.getExtras();
                if(b != null){
                    // The gift parcel is passed to the listener as read, without a null check of
                    // its own.
                    GiftVos giftVos = (GiftVos) b.getParcelable("data");
                    if(callLifeTimeEventListener != null){
                        Log.v("msbu","onGiftSend :::");
                        callLifeTimeEventListener.onGiftSend(giftVos);
                    }
                }
            }else if(action.equals(Server_Barrage)){
                Log.v("msbu","call manager receive server_barrage :::");
                Bundle b = intent.getExtras();
                if(b != null){
                    BarrageVos barrageVos = b.getParcelable("data");
                    if(callLifeTimeEventListener != null){
                        Log.v("msbu","onBarrageSend :::");
                        callLifeTimeEventListener.onBarrageSend(barrageVos);
                    }
                }
            }else if(action.equals(Server_Live)){
                Log.v("msbu","call manager receive server_live :::");
                Bundle b = intent.getExtras();
                if(b != null){
                    LiveVos liveVos = b.getParcelable("data");
                    if (liveVos!=null){
                        String method = liveVos.getMethod();
                        // Only the live method "CC" is handled, and it raises onLiveEnd. Other
                        // live methods are ignored.
                        switch (method){
                            case "CC":
                                if (callLifeTimeEventListener != null){
                                    Log.v("msbu","onBarrageSend :::");
                                    callLifeTimeEventListener.onLiveEnd(liveVos);
                                }
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * video call
     * @param callback
     */
    private void SC(LocalInvitation invitationImpl, final ResultCallback<LocalInvitation> callback) throws Exception{
        Log.v("mshh call","客户端准备发起呼叫SC");
        // The constructor takes the user id, channel name, package name and a request type, here
        // "video"; later params are added with addParam.
        LongConnectRequest request = new LongConnectRequest(longConnectRequestManager.getUid(),longConnectRequestManager.getChannelName(),longConnectRequestManager.getPackageName(),"video");
        request.addParam("act","SC");
        request.addParam("from_user",longConnectRequestManager.getUid());
        request.addParam("to_user",invitationImpl.getCalleeId());
        longConnectRequestManager.excute(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("mshh call","客户端发起呼叫SC 成功");
                CallVos vos = Parsers.getCallVos(result);
                if(vos != null){
                    invitationImpl.setChannelId(vos.getChannelId());
                    invitationImpl.setCallId(vos.getCallId());
                    if(callback != null){
                        callback.onSuccess(invitationImpl);
                    }
                }else {
                    if(callback != null){
                        ErrorInfo errorInfo = new ErrorInfo(2,"server error");
                        callback.onFailure(errorInfo);
                    }
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.v("mshh call","客户端发起呼叫SC 失败");
                if(callback != null){
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    /**
     * live call
     * @param callback
     */
    private void SL(LocalInvitation invitationImpl, final ResultCallback<LocalInvitation> callback) throws Exception{
        Log.v("mshh call","客户端准备发起呼叫SC");
        LongConnectRequest request = new LongConnectRequest(longConnectRequestManager.getUid(),longConnectRequestManager.getChannelName(),longConnectRequestManager.getPackageName(),"live");
        request.addParam("act","SC");
        request.addParam("from_user",longConnectRequestManager.getUid());
        request.addParam("to_user",invitationImpl.getCalleeId());
        longConnectRequestManager.excute(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("mshh live","客户端发起SL 成功");
                LiveVos liveVos = Parsers.getLiveVos(result);
                if(liveVos != null){
                    // CL later sends this empty value as "channel" and the live id from the call
                    // id as "live_id".
                    invitationImpl.setChannelId("");
                    invitationImpl.setCallId(liveVos.getLiveId());
                    if(callback != null){
                        callback.onSuccess(invitationImpl);
                    }
                }else {
                    if(callback != null){
                        ErrorInfo errorInfo = new ErrorInfo(2,"server error");
                        callback.onFailure(errorInfo);
                    }
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.v("mshh live","客户端发起呼叫SL 失败");
                if(callback != null){
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    /**
     * client call sponsor cancel
     * @param callback
     */
    private void CC(LocalInvitation invitationImpl, final ResultCallback<Void> callback) throws Exception{
        LongConnectRequest request = new LongConnectRequest(longConnectRequestManager.getUid(),longConnectRequestManager.getChannelName(),longConnectRequestManager.getPackageName(),"video");
        request.addParam("act","CC");
        request.addParam("call_id",invitationImpl.getCallId());
        request.addParam("channel",invitationImpl.getChannelId());
        request.addParam("from_user",longConnectRequestManager.getUid());
        request.addParam("to_user",invitationImpl.getCalleeId());
        longConnectRequestManager.excute(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(callback != null){
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if(callback != null){
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    /**
     * callee refuses the remote invitation
     * @param callback
     */
    private void CC(RemoteInvitation invitationImpl, final ResultCallback<Void> callback) throws Exception{
        LongConnectRequest request = new LongConnectRequest(longConnectRequestManager.getUid(),longConnectRequestManager.getChannelName(),longConnectRequestManager.getPackageName(),"video");
        request.addParam("act","CC");
        request.addParam("call_id",invitationImpl.getCallId());
        request.addParam("channel",invitationImpl.getChannelId());
        request.addParam("from_user",invitationImpl.getCallerId());
        request.addParam("to_user",longConnectRequestManager.getUid());
        longConnectRequestManager.excute(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(callback != null){
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if(callback != null){
                    callback.onFailure(errorInfo);
                }
            }
        });
    }


    /**
     * live end
     * @param callback
     */
    private void CL(LocalInvitation invitationImpl, final ResultCallback<Void> callback) throws Exception{
        LongConnectRequest request = new LongConnectRequest(longConnectRequestManager.getUid(),longConnectRequestManager.getChannelName(),longConnectRequestManager.getPackageName(),"live");
        request.addParam("act","CC");
        request.addParam("live_id",invitationImpl.getCallId());
        request.addParam("channel",invitationImpl.getChannelId());
        request.addParam("from_user",longConnectRequestManager.getUid());
        request.addParam("to_user",invitationImpl.getCalleeId());
        longConnectRequestManager.excute(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(callback != null){
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if(callback != null){
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    /**
     * video call
     * @param callback
     */
    private void VC_SYN(LocalInvitation invitationImpl, ResultCallback<Void> callback) throws Exception {
        if (vcsynchannels.contains(invitationImpl.getChannelId())){
            return;
        }
        vcsynchannels.add(invitationImpl.getChannelId());
        LongConnectRequest request = new LongConnectRequest(longConnectRequestManager.getUid(),longConnectRequestManager.getChannelName(),longConnectRequestManager.getPackageName(),"video");
        request.addParam("act","VC_SYN");
        request.addParam("call_id",invitationImpl.getCallId());
        request.addParam("channel",invitationImpl.getChannelId());
        request.addParam("from_user",longConnectRequestManager.getUid());
        request.addParam("to_user",invitationImpl.getCalleeId());
        // The id is captured when the request is sent, so the failure handler removes exactly the
        // id that was added, even if the invitation's channel id changes later.
        final String vcSynChannelId = invitationImpl.getChannelId();
        longConnectRequestManager.excute(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback!=null){
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                vcsynchannels.remove(vcSynChannelId);
                if (callback!=null){
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    /**
     * acknowledge an incoming SC with SC_SYN
     * @param remoteInvitationImpl
     * @throws Exception
     */
    private void SC_SYN(RemoteInvitation remoteInvitationImpl) throws Exception {
        if (scsynchannels.contains(remoteInvitationImpl.getChannelId())){
            return;
        }
        scsynchannels.add(remoteInvitationImpl.getChannelId());
        LongConnectRequest request = new LongConnectRequest(longConnectRequestManager.getUid(),longConnectRequestManager.getChannelName(),longConnectRequestManager.getPackageName(),"video");
        request.addParam("act","SC_SYN");
        request.addParam("call_id",remoteInvitationImpl.getCallId());
        request.addParam("channel",remoteInvitationImpl.getChannelId());
        // For acknowledgements, the remote caller is sent as from_user and the own uid as to_user.
        request.addParam("from_user",remoteInvitationImpl.getCallerId());
        request.addParam("to_user",longConnectRequestManager.getUid());
        longConnectRequestManager.excute(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
        if (callLifeTimeEventListener!=null){
            callLifeTimeEventListener.onRemoteInvitationReceived(remoteInvitationImpl);
        }
    }

    /**
     * Only deduplicates and notifies. A second VC for the same channel id is ignored for the life
     * of this instance.
     */
    private void VC(LocalInvitation localInvitationImpl) {
        if (vcchannels.contains(localInvitationImpl.getChannelId())){
            return;
        }
        vcchannels.add(localInvitationImpl.getChannelId());
        if (callLifeTimeEventListener!=null){
            callLifeTimeEventListener.onLocalInvitationVideo(localInvitationImpl,"");
        }
    }

    /**
     * Accepts an incoming invitation. The channel id is recorded before the request is sent, and
     * onRemoteInvitationAccepted is raised right after sending, without waiting for the result. On
     * failure the id is removed, so a new accept for that channel sends again and raises the event
     * again.
     */
    private void AC(RemoteInvitation invitationImpl, final ResultCallback<Void> callback) throws Exception{
        if (acchannels.contains(invitationImpl.getChannelId())){
            return;
        }
        acchannels.add(invitationImpl.getChannelId());
        LongConnectRequest request = new LongConnectRequest(longConnectRequestManager.getUid(),longConnectRequestManager.getChannelName(),longConnectRequestManager.getPackageName(),"video");
        request.addParam("act","AC");
        request.addParam("call_id",invitationImpl.getCallId());
        request.addParam("channel",invitationImpl.getChannelId());
        request.addParam("from_user",invitationImpl.getCallerId());
        request.addParam("to_user",longConnectRequestManager.getUid());
        // Captured so the failure handler removes the same id that was added above.
        final String acChannelId = invitationImpl.getChannelId();
        longConnectRequestManager.excute(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback!=null){
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                acchannels.remove(acChannelId);
                if (callback!=null){
                    callback.onFailure(errorInfo);
                }
            }
        });
        if (callLifeTimeEventListener!=null){
            callLifeTimeEventListener.onRemoteInvitationAccepted(invitationImpl);
        }
    }


    /**
     * Runs on the caller side when the server reports AC. It acknowledges with AC_SYN, ignores the
     * result, and raises onLocalInvitationAccepted once per channel id.
     */
    private void AC_SYN(LocalInvitation invitationImpl) throws Exception {
        if (acsynchannels.contains(invitationImpl.getChannelId())){
            return;
        }
        acsynchannels.add(invitationImpl.getChannelId());
        LongConnectRequest request = new LongConnectRequest(longConnectRequestManager.getUid(),longConnectRequestManager.getChannelName(),longConnectRequestManager.getPackageName(),"video");
        request.addParam("act","AC_SYN");
        request.addParam("call_id",invitationImpl.getCallId());
        request.addParam("channel",invitationImpl.getChannelId());
        request.addParam("from_user",longConnectRequestManager.getUid());
        request.addParam("to_user",invitationImpl.getCalleeId());
        longConnectRequestManager.excute(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
        if (callLifeTimeEventListener!=null){
            callLifeTimeEventListener.onLocalInvitationAccepted(invitationImpl,"");
        }
    }

    /**
     * Reports the local user as busy for an incoming invitation. It is not deduplicated, so each
     * call sends a new request.
     */
    private void BUSY(RemoteInvitation invitationImpl, final ResultCallback<Void> callback) throws Exception{
        LongConnectRequest request = new LongConnectRequest(longConnectRequestManager.getUid(),longConnectRequestManager.getChannelName(),longConnectRequestManager.getPackageName(),"video");
        request.addParam("act","BUSY");
        request.addParam("call_id",invitationImpl.getCallId());
        request.addParam("channel",invitationImpl.getChannelId());
        request.addParam("from_user",invitationImpl.getCallerId());
        request.addParam("to_user",longConnectRequestManager.getUid());
        longConnectRequestManager.excute(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback!=null){
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (callback!=null){
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    //外部调用接口
    public void setCallLifeTimeEventListener(CallLifeTimeEventListener callLifeTimeEventListener) {
        this.callLifeTimeEventListener = callLifeTimeEventListener;
    }

    public void setLongConnectRequestManager(LongConnectRequestManager longConnectRequestManager) {
        this.longConnectRequestManager = longConnectRequestManager;
    }

    /**
     * Returns an invitation that holds only the callee id and state 0. The call id and channel id
     * are filled in by a successful sendLocalInvitation.
     */
    public LocalInvitation createLocalInvitation(String calleeId){
        LocalInvocationImpl invitation = new LocalInvocationImpl();
        invitation.setCalleeId(calleeId);
        invitation.setState(0);
        return invitation;
    }

    /**
     * Each public method wraps one private step in the same way. An exception thrown while
     * building or sending the request, for example when no request manager is set, is passed to
     * the callback as an ErrorInfo using the exception's hashCode and message. Errors reported
     * later come through the callback via excute.
     */
    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<LocalInvitation> callback){
        try{
            SC(invitation,callback);
        }catch (Exception e ){
            if (callback != null){
                callback.onFailure(new ErrorInfo(e.hashCode(),e.getMessage()));
            }
        }
    }

    /**
     * Maps to the RemoteInvitation overload of CC, the callee-side refusal.
     */
    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback){
        try{
            CC(invitation,callback);
        }catch (Exception e ){
            if (callback != null){
                callback.onFailure(new ErrorInfo(e.hashCode(),e.getMessage()));
            }
        }
    }

    /**
     * Maps to AC. A repeated accept for an already accepted channel returns without invoking the
     * callback.
     */
    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback){
        try{
            AC(invitation,callback);
        }catch (Exception e ){
            if (callback != null){
                callback.onFailure(new ErrorInfo(e.hashCode(),e.getMessage()));
            }
        }
    }

    /**
     * Maps to VC_SYN, deduplicated by channel id like AC.
     */
    public void videoLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback){
        try{
            VC_SYN(invitation,callback);
        }catch (Exception e ){
            if (callback != null){
                callback.onFailure(new ErrorInfo(e.hashCode(),e.getMessage()));
            }
        }
    }

    /**
     * Maps to the LocalInvitation overload of CC, the caller-side cancel.
     */
    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback){
        try{
            CC(invitation,callback);
        }catch (Exception e ){
            if (callback != null){
                callback.onFailure(new ErrorInfo(e.hashCode(),e.getMessage()));
            }
        }
    }

    /**
     * Maps to BUSY, which sends on every call.
     */
    public void busyRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback){
        try{
            BUSY(invitation,callback);
        }catch (Exception e ){
            if (callback != null){
                callback.onFailure(new ErrorInfo(e.hashCode(),e.getMessage()));
            }
        }
    }

    /**
     * Maps to SL. On success the callback receives the invitation with the live id stored as its
     * call id.
     */
    public void startLive(LocalInvitation invitation, ResultCallback<LocalInvitation> callback){
        try{
            SL(invitation,callback);
        }catch (Exception e ){
            if (callback != null){
                callback.onFailure(new ErrorInfo(e.hashCode(),e.getMessage()));
            }
        }
    }

    /**
     * Maps to CL. Pass the invitation returned by startLive so its live id is sent.
     */
    public void endLive(LocalInvitation invitation, ResultCallback<Void> callback){
        try{
            CL(invitation,callback);
        }catch (Exception e ){
            if (callback != null){
                callback.onFailure(new ErrorInfo(e.hashCode(),e.getMessage()));
            }
        }
    }
}
