package com.lib.hiyourtm.client;

import com.lib.hiyourtm.call.RStateListener;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Reports the end of the session as state 1 (disconnected; reason 5, interrupted: the RTM
 * numbers), on which the RStateListener logs in again through a new connect. Each connect builds
 * its own connector, so the ended one is disposed, off the I/O thread that must not wait for it.
 */
public class HeartBeatListener implements IoServiceListener {

    private NioSocketConnector connector;

    private RStateListener listener;

    public HeartBeatListener(NioSocketConnector connector, RStateListener listener) {
        this.connector = connector;
        this.listener = listener;
    }

    @Override
    public void serviceActivated(IoService service) {
    }

    @Override
    public void serviceIdle(IoService service, IdleStatus idleStatus) {
    }

    @Override
    public void serviceDeactivated(IoService service) {
    }

    @Override
    public void sessionCreated(IoSession session) {
    }

    @Override
    public void sessionClosed(IoSession session) {
    }

    /**
     * Runs once per destroyed session. sessionClosed stays empty, so each loss is reported only
     * here.
     */
    @Override
    public void sessionDestroyed(IoSession session) {
        // The report below does not wait for the dispose to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connector.dispose();
            }
        }).start();
        // With no listener nothing reconnects, and the ended session is only disposed.
        if (listener != null) {
            listener.onConnectionStateChanged(1, 5);
        }
    }
}
