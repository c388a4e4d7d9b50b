/*
 * Mutable LocalInvitation state for an outgoing call, holding ids, content, a response and an
 * integer state in plain fields with no checks.
 */
package com.lib.hiyourtm.Vos;

import com.lib.hiyourtm.call.LocalInvitation;

public class LocalInvocationImpl implements LocalInvitation {
    /**
     * Defaults are callId "0", channelId "" and state 0, while content, calleeId and response stay
     * null until set.
     */
    private String callId = "0";
    private String content;
    private String calleeId;
    private String response;
    private int    state          = 0;
    private String channelId = "";

    @Override
    public String getCallId() {
        return callId;
    }

    @Override
    public String getCalleeId() {
        return calleeId;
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

    @Override
    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Not part of LocalInvitation, so only code holding this concrete type can set the callee, the
     * response or the state.
     */
    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    @Override
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setState(int state) {
        this.state = state;
    }
}
