/* Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector:picture_library, not served here): the media kinds one can pick. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
