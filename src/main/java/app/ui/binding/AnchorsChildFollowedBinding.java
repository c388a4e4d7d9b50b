/*
 * Gives typed access to the views of the fragment_anchors_child_followed layout, whose root is a
 * LinearLayout. inflate builds the layout and passes its root to bind. bind finds img_more,
 * rc_view and tv_title by id and throws a NullPointerException naming the first one absent; the
 * root is also exposed as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class AnchorsChildFollowedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvTitle;

  public AnchorsChildFollowedBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgMore,
      @NonNull RecyclerView rcView, @NonNull LinearLayout container, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgMore = imgMore;
    this.rcView = rcView;
    this.container = container;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorsChildFollowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself so bind receives the right view;
    // attachment happens only below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_anchors_child_followed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchorsChildFollowedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks to the error code with id left at the missing view.
    missingId: {
      id = R.id.img_more;
      ImageView imgMore = rootView.findViewById(id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      // container is the root view itself, so it needs no lookup and cannot be missing, and it is
      // always the same object as rootView; this cast throws ClassCastException if the root is not
      // a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AnchorsChildFollowedBinding((LinearLayout) rootView, imgMore, rcView, container,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
