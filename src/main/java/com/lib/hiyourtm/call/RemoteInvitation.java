/*
 * Incoming call invitation: all fields are read-only except the response, which this side sets.
 */
package com.lib.hiyourtm.call;

public interface RemoteInvitation {

    String getCallId();
    String getCallerId();
    String getChannelId();
    String getContent();
    int getState();
    String getResponse();


    void setResponse(String response);
}
