/*
 * Handles the reply to a like request. Error and finish first run the base handling, and success
 * parses the like status. Each is then passed on to the LikeCallback's responseCallback, which may
 * be null.
 */
package app.moment.adapter;

import app.api.parse.ApiResponseParser;
import app.api.parse.BaseResponseCallback;

public class LikeResponse extends BaseResponseCallback {
    public final LikeCallback callback;

    public LikeResponse(LikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        if(null != callback.responseCallback)
            callback.responseCallback.onError(code, msg);
    }

    @Override
    public void onFinshed() {
        super.onFinshed();
        if(null != callback.responseCallback)
            callback.responseCallback.onFinshed();
    }

    @Override
    public void success(String json) {
        ApiResponseParser.getLikeStatus(json);

        if(null != callback.responseCallback)
            callback.responseCallback.success(json);
    }
}
