/*
 * A telecom Connection that carries a user id, channel, subscriber and role for one call.
 * Answering marks it disconnected and starts VideoChatActivity with those values as extras, so the
 * video call runs in the app's own screen. Abort, disconnect and reject each set a matching
 * DisconnectCause and then destroy the connection.
 */
package app.call.telecom;

import android.content.Context;
import android.content.Intent;
import android.telecom.Connection;
import android.telecom.DisconnectCause;

import com.jalvedex.video.module.main.call.line.calling.VideoChatActivity;

public class TelecomConnection extends Connection {
    public Context context;
    public String channel;
    public String uid;
    public String subscriber;
    public int role;

    public TelecomConnection (Context context, String uid, String channel, String subscriber, int role) {
        super();
        this.context = context;
        this.channel = channel;
        this.uid = uid;
        this.subscriber = subscriber;
        this.role = role;
    }

    @Override
    public void onAbort(){
        super.onAbort();
        setDisconnected(new DisconnectCause(DisconnectCause.CANCELED));
        destroy();
    }

    @Override
    public void onShowIncomingCallUi(){
        super.onShowIncomingCallUi();
    }

    @Override
    public void onAnswer(){
        super.onAnswer();
        // Answering ends this telecom connection at once with a local cause, and the call data is
        // passed on to the video activity. Unlike the other handlers, this one does not call
        // destroy().
        setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));

        // start video activity
        Intent intent = new Intent(context, VideoChatActivity.class);
        // The extra keys must match the keys VideoChatActivity reads, or the activity receives no
        // call data.
        intent.putExtra("cs-key-uid", uid);
        intent.putExtra("cs-key-channel", channel);
        intent.putExtra("cs-key-subscriber", subscriber);
        intent.putExtra("cs-key-role", role);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as a
        // service or the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDisconnect(){
        super.onDisconnect();
        setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
        destroy();
    }

    @Override
    public void onReject(){
        super.onReject();
        // REJECTED distinguishes a declined call from the CANCELED cause used on abort and the
        // LOCAL cause used on hang-up.
        setDisconnected(new DisconnectCause(DisconnectCause.REJECTED));
        destroy();
    }
}
