package com.lib.hiyourtm.client;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lib.hiyourtm.call.RStateListener;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * Hands each received frame on as the local broadcast "com.commonlibrary.mina.broadcast" with the
 * text in the String extra "message", which ClientConnectManager's receiver reads on the main
 * thread. The lost connection is reported by HeartBeatListener, so the listener is not kept here.
 */
public class HeartBeatHandler extends IoHandlerAdapter {

    private Context mContext;

    public HeartBeatHandler(Context context, RStateListener listener) {
        mContext = context;
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        Log.d("mshh", "message received :" + message);
        Intent intent = new Intent("com.commonlibrary.mina.broadcast");
        // The decoder hands on Strings, so toString passes the frame text unchanged.
        intent.putExtra("message", message.toString());
        // LocalBroadcastManager delivers on the main thread, not on the I/O thread this runs on.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Closes the session, so a broken stream ends in the disconnect report and a new login.
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        Log.e("mshh", "session exception :" + cause);
        // closeNow drops queued writes instead of flushing them first.
        session.closeNow();
    }
}
