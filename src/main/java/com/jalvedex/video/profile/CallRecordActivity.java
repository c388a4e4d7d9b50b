/*
 * Shows the signed-in user's call records in a paged vertical list. initView wires up the list,
 * the back button and a LoadMoreScrollListener. initData then loads page 1 through requestRecords,
 * which posts the page number and the user id and appends the parsed records to the list shared
 * with CallRecordAdapter. Each successful response advances page, so the next request triggered by
 * scrolling asks for the following page. Tapping a record opens UserProfileActivity for that
 * record's user, and an empty-state layout appears whenever the list is still empty after a
 * request ends.
 */
package com.jalvedex.video.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;

import app.recycler.LoadMoreScrollListener;
import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.CallRecord2;
import app.chat.list.CallRecordAdapter;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;

import java.util.ArrayList;

public class CallRecordActivity extends BaseCallActivity {
    private NavigationBar navHeader;
    private RecyclerView recordList;
    private CallRecordAdapter recordAdapter;
    private ArrayList<CallRecord2> records = new ArrayList<>();
    /**
     * Next page to request, starting at 1. requestRecords(true) resets it to 1, and each
     * successful parse adds 1.
     */
    private int page = 1;
    private LoadMoreScrollListener scrollListener;
    private LinearLayout noDataLayout;

    @Override
    public void initData() {
        // requestRecords(true) calls scrollListener.reset, so this relies on initView having
        // created the listener first.
        requestRecords(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_record;
    }

    @Override
    public void initView() {
        super.initView();
        navHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        recordList = (RecyclerView) findViewById(R.id.rc_view);
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Requests only when the reported page is at most page. With page at 3, a
                // currentPage of 3 loads and a currentPage of 4 does not.
                if (currentPage < page + 1) {
                    requestRecords(false);
                }
            }
        };

        recordList.setLayoutManager(layoutManager);
        recordList.addOnScrollListener(scrollListener);
        recordAdapter = new CallRecordAdapter(records);
        recordAdapter.setOnItemClickListener(new CallRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CallRecord2 item = records.get(position);
                // A null item or a record whose user id is "10000" opens nothing.
                if (item != null && !item.getUser_id().equals("10000")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_user_id" , item.getUser_id());
                    openActivityWithExtras(UserProfileActivity.class, bundle);
                }
            }
        });
        recordList.setAdapter(recordAdapter);
    }

    private void requestRecords(boolean clearList) {
        if (clearList) {
            page = 1;
            scrollListener.reset(0 , true , 1);
        }

        RequestParams requestParams = new RequestParams();
        requestParams.addParam("page" , page);
        requestParams.addParam("user_id" , DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_CALLRECORD), requestParams, new BaseResponseCallback() {
            @Override
            public void success(String json) {
                ArrayList<CallRecord2> records2 = ApiResponseParser.getCallRecordList(json);
                if (records2 != null) {
                    // A first-page response drops the old rows, so a refresh replaces the list
                    // instead of appending duplicates. A null parse leaves both the list and page
                    // unchanged.
                    if (page == 1) {
                        records.clear();
                    }

                    records.addAll(records2);
                    recordAdapter.notifyDataSetChanged();
                    page += 1;
                }
            }

            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
            }

            @Override
            public void onFinshed() {
                // Runs after both success and error. INVISIBLE hides the empty layout but keeps
                // its space in the layout.
                noDataLayout.setVisibility(records.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }
}
