package app.util2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtil {

    /**
     * Focuses the field and asks for the keyboard; flags as for InputMethodManager.showSoftInput.
     */
    public static void showKeyboard(EditText editText, int flags) {
        // Focus comes first, because the input method only shows the keyboard for the view that
        // holds input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, flags);
    }

    /**
     * Same as showKeyboard with the same flags.
     */
    public static void showSoftInput(EditText editText, int flags) {
        showKeyboard(editText, flags);
    }

    /**
     * Hides the keyboard shown for view's window.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view of the window will do, since the token picks the window; flags 0 hides the
        // keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
