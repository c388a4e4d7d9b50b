/*
 * Handles the meeting list response for one MeetingUserCallback and reaches the fragment and
 * refresh flag through it. success parses the body into moments; on refresh it first resets the
 * page and clears the list, then appends and moves the page counter. onFinshed toggles the empty
 * view and stops both spinners.
 */
package app.meeting.ui;

import android.view.View;

import java.util.ArrayList;

import app.api.parse.ApiResponseParser;
import app.api.parse.BaseResponseCallback;
import app.data.model.Moment;

public class MomentResponseCallback extends BaseResponseCallback {
    public final MeetingUserCallback userCallback;

    public MomentResponseCallback(MeetingUserCallback userCallback) {
        super();
        this.userCallback = userCallback;
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
    }

    @Override
    public void onFinshed() {

        // The empty view follows the list's total size, so a load-more that returns nothing keeps
        // the existing items showing.
        if (userCallback.fragment.getMeetings().size() == 0) {
            userCallback.fragment.binding.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            userCallback.fragment.binding.noDataLayout.setVisibility(View.INVISIBLE);
        }
        userCallback.fragment.binding.swipeToLoadLayout.setLoadingMore(false);
        userCallback.fragment.binding.swipeToLoadLayout.setRefreshing(false);

    }

    @Override
    public void success(String message) {
        ArrayList<Moment> gifts = ApiResponseParser.getMeetingContents(message);

        // A body that parses to null leaves the list and page untouched.
        if (gifts == null) {
            return;
        }
        if (userCallback.refresh) {
            userCallback.fragment.setPage(1);
            userCallback.fragment.getMeetings().clear();
            userCallback.fragment.getAdapter().notifyDataSetChanged();

        }

        // Insertion starts at the old size, e.g. 20 items plus 10 new ones notifies positions 20
        // to 29.
        int preIndex = userCallback.fragment.getMeetings().size();

        userCallback.fragment.getMeetings().addAll(gifts);
        userCallback.fragment.getAdapter().notifyItemRangeInserted(preIndex, gifts.size());

        // An empty page sets page back to 1; a non-empty page moves on to the next.
        if (gifts.size() == 0) {
            userCallback.fragment.setPage(1);
        } else {
            userCallback.fragment.incrementPage();
        }
    }
}
