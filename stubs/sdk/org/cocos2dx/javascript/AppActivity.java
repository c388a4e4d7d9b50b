/* Stand-in for the cocos2d-x game host activity (org.cocos2dx.javascript.AppActivity, the game engine's own program, not available here): a plain Activity the app can start; it runs no game. */
package org.cocos2dx.javascript;

import android.app.Activity;

public class AppActivity extends Activity {
}
