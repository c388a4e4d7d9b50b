/*
 * A comment input bar that floats above the soft keyboard inside a ConstraintLayout. attachTo adds
 * it invisible and pinned to the parent's bottom, and a global layout listener then estimates the
 * keyboard height from the window's visible frame. On a change it lifts the bar by that height
 * with a transition and shows it, or drops it back and hides it when the keyboard goes. Sending
 * comes from the send button, debounced to once per second, or from the IME send action: trimmed
 * text goes to onSend and empty text to onEmptySend. The keyboard callbacks use parentLayout and
 * the ConstraintLayout params set in attachTo, so attachTo must run first.
 */
package app.widget.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.util2.KeyboardUtil;

public class CommentInputView extends ScrollView {

    public CommentViewListener listener;
    public EditText inputEditText;
    public TextView sendButton;
    public View commentView;
    public ConstraintLayout parentLayout;
    /**
     * When true, keyboard changes leave the bar's visibility alone and only move its margin.
     */
    public boolean notView = false;
    /**
     * When true, the whole height below the visible frame counts as keyboard, with no navigation
     * bar height subtracted.
     */
    public boolean hideNav = false;
    public long lastSendTime = 0;
    /**
     * Keyboard height from the previous layout pass. It lets the shown event fire only on a change
     * and the hidden event fire only once.
     */
    public int lastKeyboardHeight = 0;

    public Context context;

    /**
     * Computed once when the view is constructed, from whichever activity is on top at that
     * moment.
     */
    public int navBarHeight = getNavBarHeight(VideoApplication.getInstance());

    public static int getNavBarHeight(Context ctx) {
        int navigationBarHeight = 0;
        if (VideoApplication.getInstance().getTopActivity() != null && hasNavigationBar(VideoApplication.getInstance().getTopActivity())) {
            int resourceId = ctx.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

    public static boolean hasNavigationBar(Activity act) {
        ViewGroup rootView = (ViewGroup) act.getWindow().getDecorView();
        if (rootView != null) {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                rootView.getChildAt(i).getContext().getPackageName();
                // Looks for a decor child whose resource entry name is navigationBarBackground.
                // Ids of -1 (View.NO_ID) are skipped because they have no entry name.
                if (rootView.getChildAt(i).getId() != -1 && "navigationBarBackground".equals(act.getResources().getResourceEntryName(rootView.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent p) {
        return super.dispatchTouchEvent(p);
    }

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        commentView = inflater.inflate(R.layout.view_child_comment_view, this, true);
        inputEditText = commentView.findViewById(R.id.inputComment);
        sendButton = commentView.findViewById(R.id.send_btn);
    }

    public void attachTo(ConstraintLayout parentLayout, final ViewGroup contentView) {
        this.parentLayout = parentLayout;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0 is ConstraintLayout's PARENT_ID, so the bar's bottom is tied to the parent's bottom;
        // the bottom margin later lifts it.
        params.bottomToBottom = 0;
        params.bottomMargin = 0;
        // The bar is added invisible and becomes visible only once a keyboard height is detected.
        this.setVisibility(INVISIBLE);
        parentLayout.addView(this, params);
        bindListeners();
    }

    public void bindListeners() {
        // Runs on every layout pass of the parent. For example, a root height of 2400, a visible
        // bottom of 1500 and a nav bar of 120 give a keyboard height of 2400-1500-120 = 780.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getParentLayout(CommentInputView.this).getWindowVisibleDisplayFrame(rect);
                int visibleBottom = rect.bottom;
                // height covered below the visible frame, without the navigation bar unless it is hidden
                int paddingHeight = getParentLayout(CommentInputView.this).getRootView().getHeight() - visibleBottom;
                int actualKeyboardHeight = 0;
                if (!isHideNav(CommentInputView.this)) {
                    actualKeyboardHeight = paddingHeight - navBarHeight;
                } else {
                    actualKeyboardHeight = paddingHeight;
                }
                // Shown fires for any new positive height, so it repeats when the keyboard
                // resizes, for example from 780 to 860. Hidden fires only on the change from
                // positive to zero or below.
                if (actualKeyboardHeight > 0 && actualKeyboardHeight != getLastKeyboardHeight(CommentInputView.this)) {
                    onKeyboardShown(actualKeyboardHeight, visibleBottom);
                } else if (actualKeyboardHeight <= 0 && getLastKeyboardHeight(CommentInputView.this) > 0) {
                    onKeyboardHidden();
                }
                // The height is stored on every pass, including non-positive values, so the next
                // pass compares against the latest measurement.
                setLastKeyboardHeight(CommentInputView.this, actualKeyboardHeight);
            }
        });

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    triggerSend(CommentInputView.this);
                    return true;
                }
                return false;
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted send are dropped; the IME send action
                // above has no such guard.
                if (System.currentTimeMillis() - getLastSendTime(CommentInputView.this) <= 1000) {
                    return;
                }
                setLastSendTime(CommentInputView.this, System.currentTimeMillis());
                triggerSend(CommentInputView.this);
            }
        });
    }

    public interface CommentViewListener {
        void onSend(String content);

        void onEmptySend();

        void onKeyboardShown(int height, int diff);

        void onKeyboardHidden();
    }

    public void setUpCommentViewListener(CommentViewListener listener) {
        this.listener = listener;
    }

    public void onKeyboardHidden() {
        inputEditText.getText().toString().trim();
        // Animates the margin and visibility changes on the parent's next layout.
        TransitionManager.beginDelayedTransition(parentLayout);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.getLayoutParams();
        params.bottomMargin = 0;
        this.setLayoutParams(params);
        if (!notView)
            this.setVisibility(INVISIBLE);
        if (listener != null) {
            listener.onKeyboardHidden();
        }
    }

    public void onKeyboardShown(int height, int diff) {
        TransitionManager.beginDelayedTransition(parentLayout);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.getLayoutParams();
        // The bottom margin equals the measured keyboard height, so the bar sits that far above
        // the parent's bottom edge.
        params.bottomMargin = height;
        this.setLayoutParams(params);
        if (!notView)
            this.setVisibility(VISIBLE);
        if (listener != null) {
            // The second value handed on is the visible frame's bottom coordinate from the layout
            // listener.
            listener.onKeyboardShown(height, diff);
        }
    }


    public void showInput(CharSequence hint, CharSequence content) {
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        EditText input = inputEditText;
        input.requestFocus();

        // content must be non-null; its length puts the cursor at the end of the text.
        inputEditText.setText(content);
        inputEditText.setSelection(content.length());

        inputEditText.setHint(hint);
        // The keyboard request is posted to run 100 ms later, after focus has been requested, and
        // asks for an implicit show.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(getInputEditText(CommentInputView.this), InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    /**
     * Static accessors that take the instance; the anonymous listeners above reach fields through
     * them.
     */
    public static ConstraintLayout getParentLayout(CommentInputView arg1) {
        return arg1.parentLayout;
    }

    public static boolean isHideNav(CommentInputView arg0) {
        return arg0.hideNav;
    }

    public static int getLastKeyboardHeight(CommentInputView arg1) {
        return arg1.lastKeyboardHeight;
    }

    public static int setLastKeyboardHeight(CommentInputView arg0, int arg1) {
        arg0.lastKeyboardHeight = arg1;
        return arg1;
    }

    public static void triggerSend(CommentInputView arg0) {
        arg0.sendComment();
    }

    public static long getLastSendTime(CommentInputView arg1) {
        return arg1.lastSendTime;
    }

    public static long setLastSendTime(CommentInputView arg2, long arg3) {
        arg2.lastSendTime = arg3;
        return arg3;
    }

    public static EditText getInputEditText(CommentInputView arg1) {
        return arg1.inputEditText;
    }

    /**
     * Whitespace-only text counts as empty: "  " trims to "" and goes to onEmptySend. Nothing is
     * reported when no listener is set.
     */
    public final void sendComment() {
        String content = inputEditText.getText().toString().trim();
        if (content.length() > 0) {
            if (listener != null) {
                listener.onSend(content);
            }
        } else {
            if (listener != null) {
                listener.onEmptySend();
            }
        }
    }

    public void setHideNav(boolean hide) {
        hideNav = hide;
    }

    public void setNotView(boolean notView) {
        this.notView = notView;
    }

}
