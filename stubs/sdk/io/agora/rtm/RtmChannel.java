/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): routes messages between the clients in this process. A channel created by a client: join, leave, members and channel messages. */
package io.agora.rtm;

import java.util.List;

public abstract class RtmChannel {
    public abstract void join(ResultCallback<Void> callback);

    public abstract void leave(ResultCallback<Void> callback);

    public abstract void release();

    public abstract void getMembers(ResultCallback<List<RtmChannelMember>> callback);

    public abstract void sendMessage(RtmMessage message, ResultCallback<Void> callback);

    public abstract void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback);
}
