/*
 * Runs a four-digit passcode screen that either checks a stored code or sets a new one in two
 * passes. initData reads the stored code from the "sp__user" preferences and picks the mode. Each
 * key press in onClick edits input and then calls processInput, which shows the digit count as
 * stars and acts once four digits exist. Setup runs in two passes, mode 2 then mode 1: the first
 * entry is kept and initData is re-run, and a matching second entry is written to the same
 * preference key before the screen closes.
 */
package com.jalvedex.video.earnings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.widget.AspectRatioFrameLayout;

import app.call.base.BaseBindingActivity;
import app.util2.ToastUtil;

public class PasswordActivity extends BaseBindingActivity {

    public ImageView closeButton;
    public TextView tipView;
    public RatingBar indicator;

    public AspectRatioFrameLayout key1;
    public AspectRatioFrameLayout key2;
    public AspectRatioFrameLayout key3;
    public AspectRatioFrameLayout key4;
    public AspectRatioFrameLayout key5;
    public AspectRatioFrameLayout key6;
    public AspectRatioFrameLayout key7;
    public AspectRatioFrameLayout key8;
    public AspectRatioFrameLayout key9;
    public AspectRatioFrameLayout key0;
    public AspectRatioFrameLayout keyClean;

    public Vibrator vibrator;

    /**
     * Code read from preferences in initData; empty means none is set, which sends the screen into
     * setup.
     */
    public String savedPassword = "";
    /**
     * First of the two setup entries; it outlives the initData re-run so mode 1 can compare
     * against it.
     */
    public String firstInput = "";
    /**
     * Digits typed so far; each digit key appends one character and the length drives the
     * indicator stars.
     */
    public String input = "";

    // 0: check the saved password, 1: confirm a new password, 2: enter a new password
    public int mode = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void initData() {
        // Clearing input and calling processInput resets the indicator to zero stars; with an
        // empty input nothing else in processInput runs, so the not-yet-chosen mode does not
        // matter here.
        input = "";
        processInput();

        savedPassword = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE)
                .getString("sp__user_pass_word", "");

        // A stored code wins over a pending first entry, so a device that already has a code
        // always asks to check it.
        if (savedPassword.length() > 0) {
            tipView.setText(R.string.please_enter_your_password);
            mode = 0;
        } else if (firstInput.length() > 0) {
            tipView.setText(R.string.confirm_your_password);
            mode = 1;
        } else {
            tipView.setText(R.string.please_enter_a_new_password);
            mode = 2;
        }
    }

    /**
     * Updates the star count and, once at least four digits are in, acts on mode; accepting paths
     * break out to finish(), while retries and the switch from mode 2 to mode 1 return early and
     * keep the screen open.
     */
    public final void processInput() {

        indicator.setRating(input.length());
        if (input.length() >= 4) {
            switch (mode) {
                case 0: {
                    if (input.equals(savedPassword)) {
                        openActivity(MainActivity.class);
                    } else {
                        Animation shakeAnimation =
                                AnimationUtils.loadAnimation(this, R.anim.shake);
                        indicator.startAnimation(shakeAnimation);
                        vibrate(60);
                        ToastUtil.showToast("Wrong Password", 2);
                        // The 100 ms delay lets the shake start before input is cleared and the
                        // stars drop to zero; the return skips finish() so the user can try again.
                        indicator.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                input = "";
                                processInput();
                            }
                        }, 100);
                        return;
                    }
                    break;
                }
                case 1: {
                    // On a mismatch only input is cleared; mode stays 1 and firstInput is kept, so
                    // the next four digits are checked against the same first entry, e.g. 1234,
                    // then 1235 fails, then 1234 is saved.
                    if (!firstInput.equals(input)) {
                        input = "";
                        processInput();
                        ToastUtil.showToast("not same, try again", 2);
                        return;
                    } else {
                        SharedPreferences sharedPreferences =
                                VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("sp__user_pass_word", input).apply();
                        ToastUtil.showToast("Password is on", 2);
                    }
                    break;
                }
                case 2: {
                    // initData finds no saved code but a non-empty firstInput, so it switches the
                    // prompt and mode to confirmation.
                    firstInput = input;
                    input = "";
                    initData();
                    return;
                }
                // mode keeps its initial -1 until initData picks one; no action is taken for it.
                default:
                    return;
            }
            finish();
        }
    }

    /**
     * Looks up the system vibrator through the application context on each call and skips
     * vibrating when none is returned.
     */
    public final void vibrate(long duration) {
        vibrator =
                (Vibrator) VideoApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(duration);
        }
    }

    @Override
    public void initView() {
        super.initView();

        closeButton = findViewById(R.id.img_close);
        tipView = findViewById(R.id.tip);
        indicator = findViewById(R.id.indicator);

        key1 = findViewById(R.id.sl_1);
        key2 = findViewById(R.id.sl_2);
        key3 = findViewById(R.id.sl_3);
        key4 = findViewById(R.id.sl_4);
        key5 = findViewById(R.id.sl_5);
        key6 = findViewById(R.id.sl_6);
        key7 = findViewById(R.id.sl_7);
        key8 = findViewById(R.id.sl_8);
        key9 = findViewById(R.id.sl_9);
        key0 = findViewById(R.id.sl_0);
        keyClean = findViewById(R.id.sl_clean);

        closeButton.setOnClickListener(this);
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        keyClean.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close: {
                // In check mode the screen cannot be dismissed without the right code; the close
                // icon only shakes the indicator and shows a prompt.
                if (mode == 0) {
                    Animation shakeAnimation =
                            AnimationUtils.loadAnimation(this, R.anim.shake);
                    indicator.startAnimation(shakeAnimation);
                    ToastUtil.showToast("Please enter your password", 2);
                } else {
                    finish();
                }
                return;
            }
            case R.id.sl_0: {
                vibrate(10);
                input = input + "0";
                break;
            }
            case R.id.sl_1: {
                vibrate(10);
                input = input + "1";
                break;
            }
            case R.id.sl_2: {
                vibrate(10);
                input = input + "2";
                break;
            }
            case R.id.sl_3: {
                vibrate(10);
                input = input + "3";
                break;
            }
            case R.id.sl_4: {
                vibrate(10);
                input = input + "4";
                break;
            }
            case R.id.sl_5: {
                vibrate(10);
                input = input + "5";
                break;
            }
            case R.id.sl_6: {
                vibrate(10);
                input = input + "6";
                break;
            }
            case R.id.sl_7: {
                vibrate(10);
                input = input + "7";
                break;
            }
            case R.id.sl_8: {
                vibrate(10);
                input = input + "8";
                break;
            }
            case R.id.sl_9: {
                vibrate(10);
                input = input + "9";
                break;
            }
            case R.id.sl_clean: {
                vibrate(30);
                input = "";
                break;
            }
            // Unknown ids return before processInput, so the indicator is updated only by the
            // digit and clear keys.
            default:
                return;
        }
        processInput();
    }

    @Override
    public void widgetClick(View v) {

    }
}
