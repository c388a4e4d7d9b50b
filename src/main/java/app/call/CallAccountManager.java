/*
 * Registers two Telecom phone accounts for the app's connection service and holds the video
 * encoder settings a call reads. The constructor runs init, which on Android 6.0 and above builds
 * an incoming and an outgoing account, both routed to CallConnectionService under different ids,
 * registers them with TelecomManager and then sets accountRegistered. registerAccounts also
 * creates callListener, so notifyEvent forwards created connections only after registration; on
 * older versions callListener stays null and notifyEvent does nothing.
 */
package app.call;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.jalvedex.video.app.feature.call.telecom.service.connection.impl.CallConnectionService;

import app.call.telecom.PhoneAccountListener;
import app.call.telecom.TelecomConnection;
import app.session.DeviceRegistrar;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class CallAccountManager {
    /**
     * Set only after registerAccounts returns on Android 6.0 and above; stays false on older
     * versions, where no accounts are registered.
     */
    public boolean accountRegistered;
    public PhoneAccountListener callListener;
    /**
     * Default encoder settings (640x480, 15 fps, fixed portrait) returned by the getters below;
     * these are public, non-final fields, so other code can replace them before they are read.
     */
    public VideoEncoderConfiguration.VideoDimensions videoDimensions = VideoEncoderConfiguration.VD_640x480;
    public VideoEncoderConfiguration.FRAME_RATE frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
    public VideoEncoderConfiguration.ORIENTATION_MODE orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;

    public CallAccountManager(Context context) {
        init(context);
    }

    public final void init(Context context) {
        // Register phone accounts on Android 6.0 or above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerAccounts(context);
            accountRegistered = true;
        }
    }

    /**
     * Reports Telecom as disabled in every case, whatever accountRegistered holds.
     */
    public boolean isTelecomEnabled() {
        return false;
    }

    public void notifyEvent(TelecomConnection connection) {
        if (callListener != null) {
            callListener.onConnectionCreated(connection);
        }
    }

    public VideoEncoderConfiguration.VideoDimensions getVideoDimensions() {
        return videoDimensions;
    }

    public VideoEncoderConfiguration.FRAME_RATE getFrameRate() {
        return frameRate;
    }

    public VideoEncoderConfiguration.ORIENTATION_MODE getOrientationMode() {
        return orientationMode;
    }

    public String getSessionId() {
        return DeviceRegistrar.getInstance().getUserId();
    }

    /**
     * Builds two accounts routed to the same CallConnectionService component, told apart only by
     * their ids, each with CAPABILITY_CALL_PROVIDER.
     */
    public final void registerAccounts(Context context) {
        final PhoneAccountHandle accountHandleIncallService = new PhoneAccountHandle(
                new ComponentName(context, CallConnectionService.class),
                "cs-call-in");
        final PhoneAccountHandle accountHandleConnectionService = new PhoneAccountHandle(
                new ComponentName(context, CallConnectionService.class),
                "cs-call-out");
        final PhoneAccount inCallAccount = PhoneAccount.builder(accountHandleIncallService, "cs-call-in")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER)
                .build();
        final PhoneAccount.Builder selfManagedAccountBuilder =
                PhoneAccount.builder(accountHandleConnectionService, "cs-call-out") // Set a label for the PhoneAccount.
                        .setCapabilities(
                                PhoneAccount.CAPABILITY_CALL_PROVIDER
                        );
        // On Android 7 to 8.1 the extras bundle is attached empty; only 9 and above puts
        // EXTRA_LOG_SELF_MANAGED_CALLS into it, and below 7 no extras are set at all.
        Bundle bundle = new Bundle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bundle.putBoolean(
                    PhoneAccount.EXTRA_LOG_SELF_MANAGED_CALLS, true
            );
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selfManagedAccountBuilder.setExtras(bundle);
        }
        final PhoneAccount selfManagedAccount = selfManagedAccountBuilder.build();
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        telecomManager.registerPhoneAccount(inCallAccount);
        telecomManager.registerPhoneAccount(selfManagedAccount);
        // Each run creates a new listener that replaces any previous one, so a second call drops
        // the listener notifyEvent used before.
        callListener = new PhoneAccountListener();
        callListener.onAccountRegistered(inCallAccount);
        callListener.onAccountUnregistered(selfManagedAccount);
    }
}
