/*
 * Turns each Telecom connection request, incoming or outgoing, into a TelecomConnection built by
 * createConnection from the request's extras, address and video state, and then sets the state
 * that matches the call's direction. createConnection passes each new connection to notifyEvent on
 * the store of the RtmManager instance before Telecom gets it back.
 */
package com.jalvedex.video.app.feature.call.telecom.service.connection.impl;

import android.os.Bundle;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import app.call.telecom.TelecomConnection;
import app.session2.RtmManager;

/**
 * Telecom service behind the "cs-call-in" and "cs-call-out" phone accounts that CallAccountManager
 * registers. Each call becomes a TelecomConnection carrying the cs-key-* extras of its request and
 * is handed to CallAccountManager.notifyEvent.
 */
public class CallConnectionService extends ConnectionService {

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        TelecomConnection connection = createConnection(request);
        // An incoming request starts in the ringing state, so the system shows it as an arriving
        // call.
        connection.setRinging();
        return connection;
    }

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        TelecomConnection connection = createConnection(request);
        // An outgoing request starts in the dialing state instead.
        connection.setDialing();
        return connection;
    }

    public final TelecomConnection createConnection(ConnectionRequest request) {
        Bundle extras = request.getExtras();
        // The four cs-key extras are read from the request bundle. A missing string reaches the
        // constructor as null, and a missing role reaches it as 0.
        TelecomConnection connection = new TelecomConnection(getApplicationContext(),
                extras.getString("cs-key-uid"), extras.getString("cs-key-channel"),
                extras.getString("cs-key-subscriber"), extras.getInt("cs-key-role"));
        connection.setAddress(request.getAddress(), TelecomManager.PRESENTATION_ALLOWED);
        connection.setVideoState(request.getVideoState());
        // The connection is announced before it is returned, so the store sees it before it rings
        // or dials.
        RtmManager.getInstance().getStore().notifyEvent(connection);
        return connection;
    }
}
