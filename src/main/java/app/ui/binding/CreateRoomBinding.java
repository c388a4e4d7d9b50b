/*
 * Holds typed references to the views of the activity_create_room layout: a LinearLayout root and
 * ten required children. These include the app's TagFlowLayout and a RoundedImageView. The inflate
 * overloads build the tree and pass it to bind. bind can also be called on an existing tree; it
 * resolves each child by id in a fixed order and either returns a binding or throws for the first
 * id that is absent. The binding never re-queries the tree after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.TagFlowLayout;
import com.rishabhharit.roundedimageview.RoundedImageView;

/** Generated ViewBinding for {@code activity_create_room.xml}. */
public final class CreateRoomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText roomNameEdit;

  @NonNull
  public final FrameLayout roomNameContainer;

  /**
   * Found under fl_tag. Because findViewById's generic result is cast on assignment, a view of
   * another class there fails with ClassCastException.
   */
  @NonNull
  public final TagFlowLayout tagView;

  @NonNull
  public final ImageView closeImage;

  /**
   * Found under img_header, not img_head, and typed as RoundedImageView, so the layout must
   * declare that exact id and class.
   */
  @NonNull
  public final RoundedImageView headImage;

  @NonNull
  public final ImageView clearRoomNameImage;

  @NonNull
  public final LinearLayout nextContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView tipText;

  /**
   * Accepts the views unchecked. Only bind ensures each was present in the tree.
   */
  public CreateRoomBinding(@NonNull LinearLayout rootView, @NonNull EditText roomNameEdit,
      @NonNull FrameLayout roomNameContainer, @NonNull TagFlowLayout tagView,
      @NonNull ImageView closeImage, @NonNull RoundedImageView headImage,
      @NonNull ImageView clearRoomNameImage, @NonNull LinearLayout nextContainer,
      @NonNull ProgressBar progressBar, @NonNull TextView cancelText, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.roomNameEdit = roomNameEdit;
    this.roomNameContainer = roomNameContainer;
    this.tagView = tagView;
    this.closeImage = closeImage;
    this.headImage = headImage;
    this.clearRoomNameImage = clearRoomNameImage;
    this.nextContainer = nextContainer;
    this.progressBar = progressBar;
    this.cancelText = cancelText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params. The root is attached separately below, and
    // only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateRoomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup jumps out of this labeled block past the return. id then names the view that
    // was missing, and later lookups are never tried.
    missingId: {
      id = R.id.et_room_name;
      EditText roomNameEdit = rootView.findViewById(id);
      if (roomNameEdit == null) {
        break missingId;
      }

      id = R.id.fl_room_name;
      FrameLayout roomNameContainer = rootView.findViewById(id);
      if (roomNameContainer == null) {
        break missingId;
      }

      id = R.id.fl_tag;
      TagFlowLayout tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.img_header;
      RoundedImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.img_room_name_clean;
      ImageView clearRoomNameImage = rootView.findViewById(id);
      if (clearRoomNameImage == null) {
        break missingId;
      }

      // ll_next resolves to a LinearLayout here. Giving that id to another view type fails the
      // cast on assignment.
      id = R.id.ll_next;
      LinearLayout nextContainer = rootView.findViewById(id);
      if (nextContainer == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // Runs only after all ten children were found. Casting the root requires the layout's top
      // element to be a LinearLayout.
      return new CreateRoomBinding((LinearLayout) rootView, roomNameEdit, roomNameContainer, tagView,
          closeImage, headImage, clearRoomNameImage, nextContainer, progressBar, cancelText,
          tipText);
    }
    // Converts the failed id into its package:type/entry name, so a missing tv_cancel is reported
    // as id/tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
