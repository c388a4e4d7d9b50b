/*
 * Receives the current user, then sends the like request for one moment by posting user_id and
 * moment_id to the POST_MOMENT_LIKE endpoint. The reply is handled by a LikeResponse that keeps
 * this object, so the responseCallback given here gets the result.
 */
package app.moment.adapter;

import com.jalvedex.video.model.User;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.net.RequestUtils;

import app.callback.ApiError;
import app.callback.ResultCallback2;

public class LikeCallback implements ResultCallback2<User> {

    public final String momentId;
    public final BaseResponseCallback responseCallback;

    public LikeCallback(MomentFragment momentFragment, String momentId, BaseResponseCallback callback) {
        this.momentId = momentId;
        this.responseCallback = callback;
    }

    @Override
    public void onSuccess(User user) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", user.getUser_id());
        params.addParam("moment_id", momentId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_MOMENT_LIKE),
                params,
                new LikeResponse(this));
    }

    @Override
    public void onFailure(ApiError error) {

    }
}
