package app.moment.adapter;

import com.jalvedex.video.model.User;

import app.api.parse.ApiUrls;
import app.api.parse.RequestParams;
import app.net.RequestUtils;

import app.callback.ApiError;
import app.callback.ResultCallback2;

/**
 * Once the current user is known, requests one page of moments, matching on that user's sex.
 */
public class MomentLoadCallback implements ResultCallback2<User> {

    public final boolean refresh;
    public final MomentFragment fragment;

    public MomentLoadCallback(MomentFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(final User user) {
        // A refresh asks for page 1 and resets the scroll listener's state so load-more fires
        // again; the page itself is reset when the refreshed list arrives.
        if (refresh) {
            fragment.scrollListener.reset(0, true, 1);
        }

        RequestParams params = new RequestParams();
        params.addParam("page", refresh ? 1 : fragment.page);
        params.addParam("sex", user.getSex());
        params.addParam("user_id", user.getUser_id());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_MOMENT),
                params,
                new MomentLoadResponse(this));
    }

    /**
     * If the user fails to load, no request is sent; the spinners stop as after a finished request.
     */
    @Override
    public void onFailure(ApiError error) {
        new MomentLoadResponse(this).onFinshed();
    }
}
