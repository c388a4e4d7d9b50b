package com.lib.hiyourtm.client;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * Heartbeat of the long connection: the frame "ping" asks, the frame "pong" answers (either side
 * may ask). Neither is a JSON object, so neither passes for an app message; KeepAliveFilter keeps
 * both from the handler.
 */
public class HeartBeatMessageFactory implements KeepAliveMessageFactory {

    private static final String PING = "ping";
    private static final String PONG = "pong";

    @Override
    public boolean isRequest(IoSession session, Object message) {
        // Calls equals on the constant, so a null or non-String message is simply false.
        return PING.equals(message);
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        return PONG.equals(message);
    }

    @Override
    public Object getRequest(IoSession session) {
        // KeepAliveFilter sends this when the session goes idle.
        return PING;
    }

    @Override
    public Object getResponse(IoSession session, Object request) {
        return PONG;
    }
}
