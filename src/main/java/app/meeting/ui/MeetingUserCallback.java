package app.meeting.ui;

import com.jalvedex.video.model.User;

import app.net.RequestUtils;
import app.api.parse.ApiUrls;
import app.api.parse.RequestParams;
import app.callback.ApiError;
import app.callback.ResultCallback2;

/**
 * Builds the meeting request once the user is known and carries the refresh flag and page to the
 * response handler.
 */
public class MeetingUserCallback implements ResultCallback2<User> {
    public final boolean refresh;
    public final MeetingListFragment fragment;

    public MeetingUserCallback(MeetingListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }


    @Override
    public void onSuccess(User user) {
        if (refresh) {
            // A refresh asks for page 1 and resets the scroll listener so load-more counting
            // matches the new list; the page itself is reset when the refreshed list arrives.
            fragment.getScrollListener().reset(0, true, 1);
        }


        RequestParams params = new RequestParams();

        params.addParam("page", refresh ? 1 : fragment.getPage());
        params.addParam("sex", user.getSex());

        params.addParam("user_id", user.getUser_id());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_MOMENT), params,
                new MomentResponseCallback(this));
    }

    /**
     * If the user fails to load, no request is sent; the spinners stop as after a finished request.
     */
    @Override
    public void onFailure(ApiError error) {
        new MomentResponseCallback(this).onFinshed();
    }
}
