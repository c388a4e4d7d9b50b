/*
 * Opens a popup hosting TeacherInfoFragment from the host call activity and passes it an id and a
 * boolean in a Bundle.
 */
package app.call.launcher;

import android.os.Bundle;

import com.jalvedex.video.nav.PopupActivity;

import app.call.base.BaseCallActivity;
import app.popup.TeacherInfoFragment;

/**
 * call activity launcher
 */
public class CallLauncher {
    public BaseCallActivity host;
    public void setHost(BaseCallActivity activity){
        host=activity;
    }

    public void startActivityWithData(String id,Boolean isOver){
        // Nothing starts until setHost has been called and the id is non-empty.
        if (null==host||null==id||id.length()<=0) return;
        Bundle b=new Bundle();
        b.putString("start_act_data_one",id);
        b.putBoolean("start_act_data_two",isOver);
        PopupActivity.startWithAnim(host,null, TeacherInfoFragment.class,b,0,0);
    }
}
