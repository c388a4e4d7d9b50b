/* Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, not served here):
 * only the crop result type; the app never shows the crop view itself. */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Not a View here, unlike the library's.
 */
public class CropImageView {

    private CropImageView() {
    }

    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        protected CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
