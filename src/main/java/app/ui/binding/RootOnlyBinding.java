/*
 * Wraps a view tree whose root is a LinearLayout, with no child lookups; bind only rejects null
 * and casts the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** ViewBinding for a layout whose only bound view is its LinearLayout root. */
public final class RootOnlyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public RootOnlyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootOnlyBinding bind(@NonNull View rootView) {
    // Without this check, a null argument would pass the cast and be stored. Failing here keeps
    // getRoot from ever returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootOnlyBinding((LinearLayout) rootView);
  }
}
