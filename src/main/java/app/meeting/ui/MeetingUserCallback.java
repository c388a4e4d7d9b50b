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
            // A refresh restarts at page 1 and resets the scroll listener so load-more counting
            // matches the new list.
            fragment.setPage(1);
            fragment.getScrollListener().reset(0, true,fragment.getPage());
        }


        RequestParams params = new RequestParams();

        // Page is read after any reset so a refresh always requests the first page.
        params.addParam("page", fragment.getPage());
        params.addParam("sex", user.getSex());

        params.addParam("user_id", user.getUser_id());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_MOMENT), params,
                new MomentResponseCallback(this));
    }

    @Override
    public void onFailure(ApiError error) {

    }
}
