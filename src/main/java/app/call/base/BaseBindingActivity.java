/*
 * Base activity that builds the content view, restores state from saved state or intent extras,
 * sets system bar flags, throttles clicks, hides the soft keyboard on taps outside the focused
 * input, and forwards permission results to EasyPermissions. onCreate fixes the order: preCreate,
 * super.onCreate, content from the first hook that supplies one, restoreState, initView, user and
 * card refresh, initData, then registration in ActivityStack. onDestroy unregisters the activity.
 * Subclasses steer it by overriding hooks such as getLayoutId, getContentView, getViewBinding and
 * getClickInterval, and must implement initData and widgetClick.
 */
package app.call.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import app.session2.UserCache;
import app.session.UserManager;

import com.jalvedex.video.main.app.VideoApplication;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

public abstract class BaseBindingActivity<VB extends ViewBinding> extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * Set only when getViewBinding supplies the content and neither getLayoutId nor getContentView
     * does; otherwise it stays null.
     */
    public VB binding;
    /**
     * Shared by isClickAllowed and isClickAllowedAfter, so a click accepted by either restarts the
     * waiting window for both.
     */
    public long lastClickTime = 0L;
    private static final long CLICK_INTERVAL = 1000L;
    /**
     * When true, dispatchTouchEvent hands every event to the framework and skips the
     * keyboard-hiding logic.
     */
    public boolean touchDisabled;
    /**
     * True after onStart or onResume, false after onStop or onSaveInstanceState; isActivityAlive
     * returns it.
     */
    public boolean resumed;
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public int getLayoutId() {
        return 0;
    }

    public void preCreate() {
    }

    public void restoreState(@Nullable Bundle savedInstanceState) {
    }

    public abstract void initData();

    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates; null or any other view type gives false, so the keyboard stays. Bounds are
     * strict: with left 100 and width 200, right is 300 and a touch at x = 300 counts as outside.
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            //得到输入框在屏幕中上下左右的位置
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            //判断焦点位置坐标是否在输入框位置内，如果位置在输入框位置内则返回false，否则返回true
            return !(event.getX() > left && event.getX() < right &&
                    event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public boolean isActivityAlive() {
        return resumed;
    }

    public boolean isImmersiveDisabled() {
        return false;
    }

    public void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Waits for the first global layout of the content view, then unregisters the listener so
     * keepScreenOn runs exactly once.
     */
    public final void scheduleKeepScreenOn() {
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                keepScreenOn();
            }
        });
    }

    public void openActivity(Class<?> pClass) {
        openActivityWithExtras(pClass, null);
    }

    public void openActivityWithExtras(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> pClass, Bundle pBundle, int requestStatus) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, requestStatus);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchDisabled) {
            return super.dispatchTouchEvent(ev);
        }
        // Only ACTION_DOWN checks the focused view; the view is captured in a final local so the
        // delayed task can still reach its window token.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                final View focus = v;
                // A positive getClickInterval posts the hiding to the main looper after that many
                // milliseconds; the default 0 hides the keyboard at once.
                if (getClickInterval() > 0) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                            }
                        }
                    }, getClickInterval());
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window and fall back to onTouchEvent when unconsumed,
        // which matches Activity's default path for non-down events.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public View getContentView() {
        return null;
    }

    public VB getViewBinding() {
        return null;
    }

    /**
     * On API 21 and above sets decor flags and a transparent status bar. When immersive mode is
     * enabled on API 23+, the option is rebuilt with the light-status-bar flag instead of
     * LAYOUT_STABLE, so LAYOUT_STABLE stays only when immersive is disabled or below API 23.
     */
    public void initView() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = getImmersiveFlags() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (!isImmersiveDisabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option = getImmersiveFlags() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onClick(View v) {
        try{
            // Clicks are dropped inside the one-second window, and any exception from widgetClick
            // is printed and swallowed.
            if (isClickAllowed())
                widgetClick(v);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any content is set.
        preCreate();
        super.onCreate(savedInstanceState);
        scheduleKeepScreenOn();
        // The first hook to supply content wins: layout id, then content view, then binding.
        // getContentView and getViewBinding are each called twice on their branch, once for the
        // test and once for the value that is used.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else if (getContentView() != null) {
            View v = getContentView();
            setContentView(v);
        } else if (getViewBinding() != null) {
            binding = getViewBinding();
            View v = binding.getRoot();
            setContentView(v);
        }
        // On a fresh start the intent extras serve as the state bundle, and restoreState is
        // skipped when there are none; on recreation only the saved bundle is used.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                if (getIntent().getExtras() != null) {
                    savedInstanceState = getIntent().getExtras();
                    restoreState(savedInstanceState);
                }
            }
        } else {
            restoreState(savedInstanceState);
        }
        initView();
        // The user and card refresh runs on every creation, before initData.
        UserManager.getInstance().refreshUser();
        UserCache.getInstance().fetchCards(null);
        initData();
        // Registration happens only after initData returns.
        ActivityStack.addActivity(this);
    }

    // Delay before the soft keyboard is hidden after a touch outside the focused input
    public long getClickInterval() {
        return 0L;
    }

    public abstract void widgetClick(View view);

    /**
     * Uses a fixed 1000 ms window: if the last accepted click was at t = 5000, a click at t = 6000
     * is rejected (difference equals 1000), while one at t = 6001 is accepted and becomes the new
     * lastClickTime.
     */
    public final boolean isClickAllowed() {
        if (System.currentTimeMillis() - lastClickTime <= CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Same check as isClickAllowed, but the window is the caller's pMill milliseconds.
     */
    public boolean isClickAllowedAfter(int pMill) {
        if (System.currentTimeMillis() - lastClickTime <= pMill) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the framework's destroy work, so ActivityStack no longer reports this
        // screen.
        ActivityStack.removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then reports back through onPermissionsGranted and onPermissionsDenied,
        // both empty here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        this.resumed = true;
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        this.resumed = false;
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.resumed = true;
    }

    @Override
    public void onStop() {
        this.resumed = false;
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies the same flags as initView each time focus returns, without touching the status
        // bar colour.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            int option = getImmersiveFlags() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (!isImmersiveDisabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option = getImmersiveFlags() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
        }
    }
    /**
     * true requests portrait and false requests landscape; a null argument fails on unboxing
     * inside the try and is only printed.
     */
    public void setScreenRoate(Boolean b) {
        try{
            if (b) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public VideoApplication getApp() {
        return (VideoApplication) getApplication();
    }

    /**
     * Base flags that initView and onWindowFocusChanged combine with the stable or
     * light-status-bar flag.
     */
    public int getImmersiveFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }
}
