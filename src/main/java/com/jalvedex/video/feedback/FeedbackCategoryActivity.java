/*
 * Shows a fixed list of feedback categories. When one is tapped, it opens FeedbackActivity with
 * that category's name in the bundle and closes itself. The adapter is built over the same
 * categories list that the click handler indexes, so each adapter position maps directly to a
 * name.
 */
package com.jalvedex.video.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseCallActivity;
import app.feedback.category.FeedbackCategoryAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class FeedbackCategoryActivity extends BaseCallActivity {
    public NavigationBar navHeader;
    public RecyclerView recyclerView;
    public FeedbackCategoryAdapter adapter;
    /**
     * The order here is the order shown on screen; the click handler relies on adapter positions
     * matching these indices.
     */
    public ArrayList<String> categories = new ArrayList<>(Arrays.asList(
            "Recharge",
            "Withdrawal",
            "Punish",
            "Connecting",
            "Aget",
            "Business cooperation",
            "Other"));


    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_category;
    }


    @Override
    public void initView() {
        super.initView();

        navHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackCategoryActivity.this.finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackCategoryAdapter(categories);
        adapter.setOnItemClickListener(new FeedbackCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // For example, tapping position 0 sends "Recharge", which FeedbackActivity then
                // puts in front of the typed text.
                String category = categories.get(position);

                Bundle bundle = new Bundle();
                // FeedbackActivity reads this key in restoreState as its content prefix.
                bundle.putString("start_act_data_one", category);
                openActivityWithExtras(FeedbackActivity.class, bundle);
                // Finishing removes this screen from the stack, so leaving the feedback form does
                // not return to the category list.
                finish();
            }
        });


        recyclerView.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {

    }


}
