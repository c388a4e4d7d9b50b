/*
 * Gives typed access to the views of the fragment_anchors layout. inflate builds the layout and
 * hands its root to bind, which finds each required child by id and returns a binding, or throws
 * naming the first id it could not find. getRoot returns that same root, which must be a
 * FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class AnchorsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout llAnchors;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvName;

  public AnchorsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llAnchors,
      @NonNull LinearLayout llContent, @NonNull ProgressBar pb, @NonNull ScrollView sc,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llAnchors = llAnchors;
    this.pb = pb;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root rather than parent, which is the view bind
    // needs, while parent still supplies layout parameters; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_anchors, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchorsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block with id still naming the absent view, so only the
    // first missing one in this order is reported.
    missingId: {
      id = R.id.ll_anchors;
      LinearLayout llAnchors = rootView.findViewById(id);
      if (llAnchors == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.sc;
      ScrollView sc = rootView.findViewById(id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout; the checks above only
      // test that children are present.
      return new AnchorsBinding((FrameLayout) rootView, llAnchors, llContent, pb, sc, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
