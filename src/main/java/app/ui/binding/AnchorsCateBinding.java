/*
 * Gives typed access to the views of the fragment_anchors_cate layout, whose root must be a
 * FrameLayout. inflate creates the layout and passes its root to bind. bind checks the four
 * required children in a fixed order and either builds the binding or throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class AnchorsCateBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout llAnchors;

  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final TextView tvName;

  public AnchorsCateBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llAnchors,
      @NonNull LinearLayout llContent, @NonNull RecyclerView rcView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llAnchors = llAnchors;
    this.rcView = rcView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorsCateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root, not parent, so bind searches and
    // casts the right tree.
    View root = inflater.inflate(R.layout.fragment_anchors_cate, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchorsCateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every null lookup jumps past the return to the error code below, leaving id at the view that
    // was absent.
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

      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new AnchorsCateBinding((FrameLayout) rootView, llAnchors, llContent, rcView, tvName);
    }
    // getResourceName gives the id's package:type/name text, so the message names the view instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
