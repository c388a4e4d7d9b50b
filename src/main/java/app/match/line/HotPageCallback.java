package app.match.line;

import com.jalvedex.video.model.User;

import app.net.RequestUtils;
import app.api.parse.ApiUrls;
import app.api.parse.RequestParams;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;

/**
 * Starts a hot-list page request once the current user has loaded; the request depends on that
 * user's sex and is_zhubo.
 */
public class HotPageCallback implements ResultCallback2<User> {

    public final LineMatchFragment fragment;
    public final boolean refresh;

    public HotPageCallback(LineMatchFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(User Value) {
        // A refresh restarts paging at page 1; otherwise the fragment's next page is requested.
        if (refresh) {
            fragment.page = 1;
        }

        RequestParams params = new RequestParams();
        params.addParam("page", fragment.page);
        params.addParam("sex", Value.getSex());
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("is_zhubo", Value.getIs_zhubo());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_HOME_HOT), params, new HotPageListener(this));
    }

    /**
     * If the user fails to load, no request is sent; the load ends as a finished request does,
     * clearing loadingMore and updating the empty view.
     */
    @Override
    public void onFailure(ApiError error) {
        new HotPageListener(this).onFinshed();
    }
}
