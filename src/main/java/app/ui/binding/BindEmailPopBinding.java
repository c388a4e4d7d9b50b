/*
 * Wraps the layout fragment_pop_bind_email so its edit field and two image views can be used as
 * final fields instead of repeated findViewById calls. inflate builds the layout without attaching
 * it and hands the root to bind. bind looks up the three ids in a fixed order and builds the
 * binding only when all are found; otherwise it throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class BindEmailPopBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EditText etView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgConfirm;

  public BindEmailPopBinding(@NonNull FrameLayout rootView, @NonNull EditText etView,
      @NonNull ImageView imgBack, @NonNull ImageView imgConfirm) {
    this.rootView = rootView;
    this.etView = etView;
    this.imgBack = imgBack;
    this.imgConfirm = imgConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindEmailPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachment false lets the parent supply layout parameters.
    // Attaching is done separately below, so a true attachToParent with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pop_bind_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindEmailPopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves the block with id still holding the lookup that failed. For example, if only
    // img_back is absent, et_view is found first and the message names img_back.
    missingId: {
      id = R.id.et_view;
      EditText etView = rootView.findViewById(id);
      if (etView == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_confirm;
      ImageView imgConfirm = rootView.findViewById(id);
      if (imgConfirm == null) {
        break missingId;
      }

      return new BindEmailPopBinding((FrameLayout) rootView, etView, imgBack, imgConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
