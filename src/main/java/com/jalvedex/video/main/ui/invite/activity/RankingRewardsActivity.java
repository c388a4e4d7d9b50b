/*
 * Ranking rewards screen whose visible content comes from the activity_ranking_rewards layout.
 * initView binds the navigation header so its back button finishes the activity, and looks up the
 * ranking text views, avatars and recycler into local variables. initData and widgetClick take no
 * action.
 */
package com.jalvedex.video.main.ui.invite.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import de.hdodenhof.circleimageview.CircleImageView;

import app.call.base.BaseCallActivity;

import java.util.ArrayList;

public class RankingRewardsActivity extends BaseCallActivity {


    public NavigationBar navHeader;

    public RankingRewardsActivity() {
        new ArrayList<>();
    }



    @Override
    public void initData() {

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking_rewards;
    }

    @Override
    public void initView() {
        super.initView();
        navHeader = findViewById(R.id.navigation_header_container);
        // The back button closes only this activity and returns to whichever screen started it,
        // such as the ranking card on InviteActivity.
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}
        });
        TextView tvH1 = findViewById(R.id.tv_h_1);
        TextView tvH2 = findViewById(R.id.tv_h_2);
        TextView tvM1 = findViewById(R.id.tv_m_1);
        TextView tvM2 = findViewById(R.id.tv_m_2);
        TextView tvS1 = findViewById(R.id.tv_s_1);
        TextView tvS2 = findViewById(R.id.tv_s_2);

        CircleImageView civ1 = findViewById(R.id.civ_1);
        CircleImageView civ2 = findViewById(R.id.civ_2);
        CircleImageView civ3 = findViewById(R.id.civ_3);

        TextView tvName1 = findViewById(R.id.tv_name_1);
        TextView tvName2 = findViewById(R.id.tv_name_2);
        TextView tvName3 = findViewById(R.id.tv_name_3);

        TextView tvMoney1 = findViewById(R.id.tv_money_1);
        TextView tvMoney2 = findViewById(R.id.tv_money_2);
        TextView tvMoney3 = findViewById(R.id.tv_money_3);

        RecyclerView recyclerView = findViewById(R.id.rc_view);

    }

    @Override
    public void widgetClick(View v) {

    }


}
