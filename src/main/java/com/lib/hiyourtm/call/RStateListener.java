/*
 * Reports a change of connection state along with an int reason code.
 */
package com.lib.hiyourtm.call;

public interface RStateListener {

    void onConnectionStateChanged(int state, int reason);
}
