package app.util2;

import android.content.Context;

import java.io.File;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmRequestId;

/**
 * RTM image messages: upload a picture as one, and fetch the picture of a received one.
 */
public class RtmImageUtil {

    /**
     * Uploads the image file and gives the image message referring to it; the caller sends it.
     */
    public static void createImageMessage(Context context, RtmClient rtmClient, String filePath, ResultCallback<RtmImageMessage> callback) {
        // A new request id is made for every upload; the callback gets the message once the upload
        // has finished.
        rtmClient.createImageMessageByUploading(filePath, new RtmRequestId(), callback);
    }

    /**
     * Same as createImageMessage: it uploads and gives the message, and sends nothing itself.
     */
    public static void sendImageMessage(Context context, RtmClient rtmClient, String filePath, ResultCallback<RtmImageMessage> callback) {
        createImageMessage(context, rtmClient, filePath, callback);
    }

    /**
     * Downloads the message's image into the cache directory and gives the file's path.
     */
    public static void downloadImage(Context context, RtmClient rtmClient, RtmImageMessage message, final ResultCallback<String> callback) {
        // The media id names the cache file, so downloading the same message again writes to the
        // same path.
        final String path = new File(context.getCacheDir(), message.getMediaId()).getAbsolutePath();
        rtmClient.downloadMediaToFile(message.getMediaId(), path, new RtmRequestId(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The path is only handed over after the download has succeeded.
                callback.onSuccess(path);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                callback.onFailure(errorInfo);
            }
        });
    }
}
