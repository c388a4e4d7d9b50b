/*
 * Runs once the current user has loaded and posts the hot-list request for NearbyFragment, 50
 * profiles per page, filtered by that user's sex, id and is_zhubo values. The refresh flag resets
 * the fragment's pageNumber to 1 here and is read again by HotListCallback to decide whether to
 * clear the list. A failed user load sends no request.
 */
package app.nearby.list;

import com.jalvedex.video.model.User;

import app.api.parse.ApiUrls;
import app.api.parse.RequestParams;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.net.RequestUtils;

public class LoadUsersCallback implements ResultCallback2<User> {

    final boolean refresh;
    final NearbyFragment nearby;

    public LoadUsersCallback(NearbyFragment fragment, boolean refresh) {

        this.nearby = fragment;
        this.refresh = refresh;

    }

    @Override
    public void onSuccess(User user) {

        if (refresh) {
            nearby.pageNumber = 1;
        }

        RequestParams params = new RequestParams();
        params.addParam("page", nearby.pageNumber);
        params.addParam("limit", 50);
        params.addParam("sex", user.getSex());
        params.addParam("user_id", user.getUser_id());
        params.addParam("is_zhubo", user.getIs_zhubo());
        params.addParam("country", "");
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_HOME_HOT), params, new HotListCallback(this));

    }

    @Override
    public void onFailure(ApiError error) {


    }

}
