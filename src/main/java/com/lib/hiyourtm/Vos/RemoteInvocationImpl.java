/*
 * Mutable RemoteInvitation state for an incoming call, mirroring LocalInvocationImpl with a caller
 * id in place of the callee id.
 */
package com.lib.hiyourtm.Vos;

import com.lib.hiyourtm.call.RemoteInvitation;

public class RemoteInvocationImpl implements RemoteInvitation {
    /**
     * Defaults are callId "0", channelId "" and state 0, while content, callerId and response stay
     * null until set.
     */
    private String callId = "0";
    private String content;
    private String callerId;
    private String response;
    private int    state          = 0;
    private String channelId = "";

    @Override
    public String getCallId() {
        return callId;
    }

    @Override
    public String getCallerId() {
        return callerId;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getResponse() {
        return response;
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Of the setters, only setResponse belongs to RemoteInvitation, so these ones need the
     * concrete type.
     */
    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setResponse(String response) {
        this.response = response;
    }

    public void setState(int state) {
        this.state = state;
    }
}
