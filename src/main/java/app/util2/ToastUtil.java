package app.util2;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalvedex.video.main.app.VideoApplication;

/**
 * Toasts over the application context; callable from any thread (shown on the main thread).
 */
public class ToastUtil {
    /**
     * Bound to the main looper, so the toast runs on the UI thread whichever thread calls.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String text, final int duration) {
        // Posted even from the main thread, so the toast appears only after the current call
        // returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoApplication.getAppContext(), text, duration).show();
            }
        });
    }

    /**
     * Same as showToast.
     */
    public static void show(String text, int duration) {
        showToast(text, duration);
    }
}
