/*
 * Gives typed access to the two image views of the fragment_pop_ultimate_chat layout, whose root
 * is a FrameLayout. inflate builds the layout and passes its root to bind. bind looks up img_close
 * and then img_recharge, and throws a NullPointerException naming whichever is absent first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class PopUltimateChatBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgRecharge;

  public PopUltimateChatBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgClose,
      @NonNull ImageView imgRecharge) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgRecharge = imgRecharge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUltimateChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, which bind casts; attaching to a
    // non-null parent follows only if requested.
    View root = inflater.inflate(R.layout.fragment_pop_ultimate_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUltimateChatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If img_close is missing, the break fires before img_recharge is looked up, so only img_close
    // is reported.
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_recharge;
      ImageView imgRecharge = rootView.findViewById(id);
      if (imgRecharge == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new PopUltimateChatBinding((FrameLayout) rootView, imgClose, imgRecharge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
