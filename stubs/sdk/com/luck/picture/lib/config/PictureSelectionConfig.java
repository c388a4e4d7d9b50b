/* Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector:picture_library, not served here): the shared selector settings. */
package com.luck.picture.lib.config;

import android.content.pm.ActivityInfo;

public final class PictureSelectionConfig {

    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();

    public int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        return INSTANCE;
    }
}
