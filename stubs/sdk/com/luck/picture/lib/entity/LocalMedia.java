/* Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector:picture_library, not served here): a picked item and the paths known for it. */
package com.luck.picture.lib.entity;

/**
 * Only path and androidQToPath can be set; compressPath, cutPath, realPath and originalPath always
 * stay null.
 */
public class LocalMedia {

    private String path;
    private String compressPath;
    private String cutPath;
    private String androidQToPath;
    private String realPath;
    private String originalPath;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
