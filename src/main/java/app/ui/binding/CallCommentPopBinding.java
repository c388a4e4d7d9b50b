/*
 * Wraps the layout fragment_pop_call_comment3 so its two text views are reachable as final fields.
 * inflate creates the layout detached and passes it to bind, which finds tv_bad and then tv_nice
 * and builds the binding only if both exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class CallCommentPopBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvBad;

  @NonNull
  public final TextView tvNice;

  public CallCommentPopBinding(@NonNull FrameLayout rootView, @NonNull TextView tvBad,
      @NonNull TextView tvNice) {
    this.rootView = rootView;
    this.tvBad = tvBad;
    this.tvNice = tvNice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallCommentPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pop_call_comment3, parent, false);
    if (attachToParent) {
      // This runs before bind, so if bind then throws, the root is already a child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallCommentPopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_bad;
      TextView tvBad = rootView.findViewById(id);
      if (tvBad == null) {
        break missingId;
      }

      id = R.id.tv_nice;
      TextView tvNice = rootView.findViewById(id);
      if (tvNice == null) {
        break missingId;
      }

      return new CallCommentPopBinding((FrameLayout) rootView, tvBad, tvNice);
    }
    // getResourceName gives the full package:type/entry name, so a missing tv_nice yields a
    // message ending in id/tv_nice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
