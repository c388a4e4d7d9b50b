/* Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector:picture_library, not served here): constants. */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
