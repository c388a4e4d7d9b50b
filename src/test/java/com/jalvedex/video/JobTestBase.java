package com.jalvedex.video;

import android.provider.Settings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStore;

/** Starts the stand-in servers around a job test; each job test class runs in its own JVM. */
public abstract class JobTestBase {
    public final AppRun run = new AppRun();

    @BeforeClass
    public static void servers() throws Exception {
        AppRun.startServers();
    }

    @AfterClass
    public static void stopServers() {
        AppRun.stopServers();
    }

    public static BackendStore store() {
        return AppRun.backend.store();
    }

    /** The device the app registers as: the server keys its user on this id. */
    public static void device(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }
}
