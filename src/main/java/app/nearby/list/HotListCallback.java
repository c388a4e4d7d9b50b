/*
 * Parses the reply to the hot-list request posted by LoadUsersCallback and appends the profiles to
 * the owning NearbyFragment's list, notifying its pager adapter. On a refresh it first empties the
 * list, moves the pager back to item 0 and posts a ScrollToStartRunnable to prepare video there.
 * The fragment's pageNumber advances only when parsing yields a non-null list, so a failed parse
 * leaves the same page to be asked for again.
 */
package app.nearby.list;

import app.api.parse.ApiResponseParser;
import app.api.parse.BaseResponseCallback;
import app.data.model.UserProfile2;

import java.util.ArrayList;

public class HotListCallback extends BaseResponseCallback {

    final LoadUsersCallback loadCallback;

    public HotListCallback(LoadUsersCallback loadUserList) {

        loadCallback = loadUserList;

    }

    @Override
    public void success(String jsonData) {

        ArrayList<UserProfile2> dds = ApiResponseParser.get(jsonData);
        if (null != dds) {

            if (loadCallback.refresh) {
                loadCallback.nearby.userList.clear();
                loadCallback.nearby.adapter.notifyDataSetChanged();
            }

            loadCallback.nearby.userList.addAll(dds);
            loadCallback.nearby.adapter.notifyDataSetChanged();

            if (loadCallback.refresh) {

                loadCallback.nearby.currentPosition = 0;
                loadCallback.nearby.videoPager.setCurrentItem(loadCallback.nearby.currentPosition);

                // Posting puts preloadAround on the view's queue, so it runs after this callback
                // and the pager reset rather than inside them.
                loadCallback.nearby.videoPager.post(new ScrollToStartRunnable(this));
            }

            loadCallback.nearby.pageNumber++;

        }

    }

    @Override
    public void onError(int error_code, String message) {

        super.onError(error_code, message);

    }

    @Override
    public void onFinshed() {


    }

}
