/*
 * Shows a room's management settings, taking its id and name from the ROOMID and ROOMNAME extras.
 * A click on the name cell opens RoomNameActivity for a result with code 10010. The RESULT_DATA
 * string it returns becomes the name cell's subtitle.
 */
package com.jalvedex.video.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.call.base.BaseCallActivity;
import app.ui.binding.ActivityRoomManageBinding;

public class RoomManageActivity extends BaseCallActivity<ActivityRoomManageBinding> {

    /**
     * Both this and roomName must be non-null for the rename screen to open.
     */
    public String roomId;
    public String roomName;

    @Override
    public void initData() {

    }

    @Override
    public void restoreState(Bundle extras) {
        super.restoreState(extras);
        roomId = extras.getString("ROOMID");
        roomName = extras.getString("ROOMNAME");
    }

    @Override
    public void initView() {
        super.initView();
        binding.navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.roomNameCell.setOnClickListener(this);
        binding.doNotDisturbCell.setOnClickListener(this);
        binding.roomModeCell.setOnClickListener(this);
        binding.roomRightCell.setOnClickListener(this);
    }

    @Override
    public ActivityRoomManageBinding getViewBinding() {
        return ActivityRoomManageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 matches the code passed in widgetClick; resultCode isn't read, so any returned
        // data with a non-null RESULT_DATA updates the subtitle.
        if (requestCode==10010){
            if (data!=null){
                String newRoomName = data.getStringExtra("RESULT_DATA");
                if (newRoomName!=null){
                    binding.roomNameCell.setSubTitle(newRoomName);
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v == binding.roomNameCell){
            // If either extra was missing, the click does nothing.
            if (roomId!=null &&roomName!=null){
                Bundle bundle = new Bundle();
                bundle.putString("ROOMNAME",roomName);
                bundle.putString("ROOMID",roomId);
                openActivityForResult(RoomNameActivity.class,bundle,10010);
            }
        }
    }
}
