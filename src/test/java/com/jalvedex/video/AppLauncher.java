/*
 * Starts the app once under Robolectric on a 360x640dp mdpi screen with native graphics. AppRun's
 * servers stay up for the whole class. It then prints the activity reached, its visible texts and
 * the path of its screenshot.
 */
package com.jalvedex.video;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Not a *Test: surefire skips it; RunApp.main runs it. Starts the app and shows where it arrives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

    @BeforeClass
    public static void servers() throws Exception {
        AppRun.startServers();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServers();
    }

    @Test
    public void launch() throws Exception {
        // launch() returns only after the start flow settles, so the activity printed is the one
        // left on top.
        Activity reached = new AppRun().launch();
        System.out.println("APP REACHED: " + reached.getClass().getName());
        System.out.println("ON SCREEN: " + AppRun.texts(reached));
        System.out.println("SCREENSHOT: " + AppRun.screenshot(reached));
    }
}
