package com.jalvedex.video;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Plain main(): starts the app under Robolectric. mvn -B -q test-compile exec:exec@run-app */
public final class RunApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("RunApp: run=" + r.getRunCount() + " failed=" + r.getFailureCount());
        // Exits 0 only when every AppLauncher test passed, else 1, so a script can tell the
        // outcome.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
