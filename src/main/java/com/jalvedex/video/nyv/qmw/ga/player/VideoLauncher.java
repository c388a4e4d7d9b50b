/*
 * Opens a full-screen match page over a list of profiles. launch packs the list, page, position
 * and optional peer id into the intent, and restoreState copies them back into fields. initView
 * hands those fields to a new LineMatchFragment in the root frame. The fragment is added only on
 * Lollipop and later; on older releases the screen stays empty.
 */
package com.jalvedex.video.nyv.qmw.ga.player;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;

import app.data.model.UserProfile2;
import app.call.base.BaseCallActivity;
import app.match.line.LineMatchFragment;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class VideoLauncher extends BaseCallActivity {

    public ArrayList<UserProfile2> videoList = new ArrayList<>();
    public int position = 0;

    public String peerId;

    /**
     * Returns without starting anything when context is null. The peer extra is left out when
     * peerId is null, and getStringExtra then reads it back as null.
     */
    public static void launch(Context context, ArrayList<UserProfile2> video, int page, int position, String peerId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoLauncher.class);
        intent.putExtra("arr", video);
        intent.putExtra("position", position);
        intent.putExtra("page", page);
        if (peerId != null) {
            intent.putExtra("peer", peerId);
        }
        context.startActivity(intent);
    }

    public int page = 0;

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        // Extras are copied only when a saved state is passed; with a null state the fields keep
        // their defaults of an empty list, page 0, position 0 and a null peer.
        if (savedState != null) {
            videoList = (ArrayList<UserProfile2>) getIntent().getSerializableExtra("arr");
            page = getIntent().getIntExtra("page", 0);
            position = getIntent().getIntExtra("position", 0);
            peerId = getIntent().getStringExtra("peer");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_videoes;
    }

    @Override
    public void initView() {
        super.initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            LineMatchFragment fragment = LineMatchFragment.newInstance(videoList, page, position, peerId);
            fragmentTransaction.replace(R.id.fl_root, fragment);
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData() {

    }
}
