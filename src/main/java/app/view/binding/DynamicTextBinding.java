/*
 * Binds the dynamic text item layout. inflate builds it from gph_dynamic_text_item, and bind
 * resolves five children in order, throwing with the resource name of the first absent one. Four
 * of the children are kept as fields next to the root ConstraintLayout, and getRoot returns that
 * root.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.giphy.sdk.ui.views.GifView;

import app.view.R;

import androidx.viewbinding.ViewBinding;

public final class DynamicTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any widget carrying the dynamicTextView id satisfies bind.
   */
  @NonNull
  public final View dynamicText;

  @NonNull
  public final GifView gifView;

  @NonNull
  public final ImageView loader;

  @NonNull
  public final LinearLayout moreByYouBack;

  public DynamicTextBinding(@NonNull ConstraintLayout rootView, @NonNull View dynamicText,
      @NonNull GifView gifView, @NonNull ImageView loader, @NonNull LinearLayout moreByYouBack,
      @NonNull TextView moreByYouText, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.dynamicText = dynamicText;
    this.gifView = gifView;
    this.loader = loader;
    this.moreByYouBack = moreByYouBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, and addView is called only when
    // asked, so the root carries parent-specific layout params in both cases.
    View root = inflater.inflate(R.layout.gph_dynamic_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicTextBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dynamicTextView;
      View dynamicText = rootView.findViewById(id);
      if (dynamicText == null) {
        break missingId;
      }

      id = R.id.gifView;
      GifView gifView = rootView.findViewById(id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.loader;
      ImageView loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.moreByYouBack;
      LinearLayout moreByYouBack = rootView.findViewById(id);
      if (moreByYouBack == null) {
        break missingId;
      }

      id = R.id.moreByYouText;
      TextView moreByYouText = rootView.findViewById(id);
      if (moreByYouText == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a missing child is reported before a wrong root
      // type; a wrong root type then throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;
      // The same root object fills both the first and the last constructor arguments.
      return new DynamicTextBinding(root, dynamicText, gifView, loader,
          moreByYouBack, moreByYouText, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
