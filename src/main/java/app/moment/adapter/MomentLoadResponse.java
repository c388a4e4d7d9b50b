/*
 * Handles the reply to a moments page request made by MomentLoadCallback, writing straight into
 * its fragment's list, adapter, page counter and layouts. success merges the parsed page, and
 * onFinshed sets the empty-state views and stops both spinners.
 */
package app.moment.adapter;

import android.view.View;

import app.api.parse.ApiResponseParser;
import app.api.parse.BaseResponseCallback;
import app.data.model.Moment2;

import java.util.ArrayList;

public class MomentLoadResponse extends BaseResponseCallback {
    public final MomentLoadCallback callback;

    public MomentLoadResponse(MomentLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
    }

    @Override
    public void onFinshed() {

        // With nothing loaded, the no-data view appears and hot users are fetched, whose own
        // finish handler then shows the recommendation layout.
        if(callback.fragment.moments.size() == 0){
            callback.fragment.noDataLayout.setVisibility(View.VISIBLE);

            callback.fragment.reloadHotUsers();
        }
        else{
            callback.fragment.noDataLayout.setVisibility(View.INVISIBLE);
            callback.fragment.recLayout.setVisibility(View.GONE);
        }



        callback.fragment.swipeLayout.setLoadingMore(false);
        callback.fragment.swipeLayout.setRefreshing(false);
    }

    @Override
    public void success(String json) {
        ArrayList<Moment2> moments = ApiResponseParser.getMoments(json);
        if(moments != null){
            if(callback.refresh){
                callback.fragment.page = 1;
                callback.fragment.moments.clear();
                callback.fragment.adapter.notifyDataSetChanged();
            }
            int count = callback.fragment.moments.size();
            callback.fragment.moments.addAll(moments);
            // Insert positions shift by one when a header row exists: with a header and 10 moments
            // shown, 5 new ones go in at adapter position 11.
            if(callback.fragment.adapter.getHeaderView() != null){
                count++;
            }

            callback.fragment.adapter.notifyItemRangeInserted(count, moments.size());
            // An empty page sets page back to 1. Otherwise page moves on, so after a refresh
            // returns items the next load-more asks for page 2.
            if(moments.size() == 0){

                callback.fragment.page = 1;
            }

            else
                callback.fragment.page++;
        }
    }
}
