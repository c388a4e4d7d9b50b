/*
 * Listener for telecom events whose three handlers are all empty, so callers override only the
 * ones they need.
 */
package app.call.telecom;

import android.telecom.PhoneAccount;

public class PhoneAccountListener {
    public void onConnectionCreated (TelecomConnection connection) { }

    public void onAccountRegistered(PhoneAccount account) { }

    public void onAccountUnregistered(PhoneAccount account ) { }
}
