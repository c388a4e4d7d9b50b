/*
 * Debug logger that can be turned off with the static enabled flag and splits long text into
 * chunks for Log.d.
 */
package app.net;

import android.util.Log;

public class NetLog {
    public static boolean enabled = true;
    public  static void  log(String tag,String msg){
        if (!enabled) {
            return;
        }
        // For example, a 9000-character message is logged as chunks of 4000, 4000 and 1000 under
        // tags tag0, tag4000 and tag8000. msg must not be null.
        if (msg.length() > 4000){
            for (int i = 0; i < msg.length(); i += 4000)
            {
                if (i + 4000 < msg.length())
                    Log.d(tag + i, msg.substring(i, i + 4000));
                else
                    Log.d(tag + i, msg.substring(i, msg.length()));
            }
        } else {
            Log.d(tag, msg);
        }
    }
}
