/*
 * Binds the smart video preview item. inflate builds it from gph_smart_video_preview_item, and
 * bind requires a GifView and a sound icon ImageView under a ConstraintLayout root before building
 * the holder.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.giphy.sdk.ui.views.GifView;

import app.view.R;

import androidx.viewbinding.ViewBinding;

public final class SmartVideoPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the gifView id, not from an id named after the field.
   */
  @NonNull
  public final GifView gphGifView;

  public SmartVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifView gphGifView, @NonNull ConstraintLayout root,
      @NonNull ImageView soundIcon) {
    this.rootView = rootView;
    this.gphGifView = gphGifView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gph_smart_video_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartVideoPreviewBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.gifView;
      GifView gphGifView = rootView.findViewById(id);
      if (gphGifView == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing gifView is reported first, a wrong root
      // type throws ClassCastException next, and only then is soundIcon checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.soundIcon;
      ImageView soundIcon = rootView.findViewById(id);
      if (soundIcon == null) {
        break missingId;
      }

      // root is passed twice: once as the stored rootView and again as the third argument.
      return new SmartVideoPreviewBinding(root, gphGifView, root, soundIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
