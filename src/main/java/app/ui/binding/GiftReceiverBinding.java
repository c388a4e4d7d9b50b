/*
 * Holds typed references to the views of the fragment_gift_receiver layout: a FrameLayout root
 * with an input field, a back image, a RecyclerView and a confirm text. inflate builds the tree,
 * optionally attaches it to a parent, and hands it to bind. bind finds the four children by id and
 * throws, naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

/** Generated ViewBinding for {@code fragment_gift_receiver.xml}. */
public final class GiftReceiverBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView confirmText;

  public GiftReceiverBinding(@NonNull FrameLayout rootView, @NonNull EditText inputEdit,
      @NonNull ImageView backImage, @NonNull RecyclerView recyclerView,
      @NonNull TextView confirmText) {
    this.rootView = rootView;
    this.inputEdit = inputEdit;
    this.backImage = backImage;
    this.recyclerView = recyclerView;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload here, so callers always pass a parent argument; it may be
   * null when attachToParent is false. The root is attached by hand after inflation, and only on
   * request.
   */
  @NonNull
  public static GiftReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gift_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftReceiverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking from this labeled block skips the return and leaves id holding the failed lookup.
    // For example, a missing rc_view means tv_confirm is never checked.
    missingId: {
      id = R.id.et_view;
      EditText inputEdit = rootView.findViewById(id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.rc_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a FrameLayout. Otherwise
      // ClassCastException is thrown, after all four children were already found.
      return new GiftReceiverBinding((FrameLayout) rootView, inputEdit, backImage, recyclerView,
          confirmText);
    }
    // Produces a package:type/entry name so the exception text shows the id's name rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
