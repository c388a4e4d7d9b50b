/*
 * Handles the hot-list response started by HotPageCallback. It writes straight into the owning
 * LineMatchFragment's userList, adapter, page and loadingMore through the callback's public
 * fields. On a parsed result it may clear the list, then appends and advances page. onFinshed then
 * clears loadingMore and shows the empty view when the list is empty.
 */
package app.match.line;

import android.view.View;

import app.data.model.UserProfile2;
import app.api.parse.ApiResponseParser;
import app.api.parse.BaseResponseCallback;

import java.util.ArrayList;

public class HotPageListener extends BaseResponseCallback {

    public final HotPageCallback callback;

    public HotPageListener(HotPageCallback callback) {
        this.callback = callback;
    }


    @Override
    public void success(String response) {
        ArrayList<UserProfile2> data1 = ApiResponseParser.get(response);
        // A null parse leaves the list and page untouched, so the next load asks for the same page
        // again.
        if (data1 != null) {
            if (callback.refresh) {
                callback.fragment.userList.clear();
                callback.fragment.adapter.notifyDataSetChanged();
            }
            callback.fragment.userList.addAll(data1);
            callback.fragment.adapter.notifyDataSetChanged();
            callback.fragment.page++;
        }
    }

    @Override
    public void onError(int code, String errorMsg) {
        super.onError(code, errorMsg);
    }

    @Override
    public void onFinshed() {
        callback.fragment.loadingMore = Boolean.valueOf(false);
        callback.fragment.noDataLayout.setVisibility(callback.fragment.userList.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
