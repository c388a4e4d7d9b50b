/*
 * Handles the response to AttributionUploader's post: success does nothing, and an error stores
 * the posted JSON so AdjustTracker.start2 can resend it on the next start.
 */
package app.attribution;

import android.content.Context;

import app.api.parse.BaseResponseCallback;

public class UploadCallback extends BaseResponseCallback {

    public final String json;
    public final AttributionUploader uploader;

    public UploadCallback(AttributionUploader uploader, String json) {
        this.uploader = uploader;
        this.json = json;
    }

    @Override
    public void success(String reponse) {

    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // This overwrites any earlier pending value, so at most one unsent payload is kept.
        uploader.application.getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putString("_pk_ad_data", json).apply();
    }
}
