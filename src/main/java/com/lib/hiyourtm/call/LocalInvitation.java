/*
 * Outgoing call invitation: the caller sets content, channel and call id, then reads back the
 * callee, the response and an int state.
 */
package com.lib.hiyourtm.call;

public interface LocalInvitation {

    void setContent(String content);
    void setChannelId(String channelId);
    void setCallId(String callId);

    String getCallId();
    String getCalleeId();
    String getChannelId();
    String getContent();
    String getResponse();

    int getState();
}
