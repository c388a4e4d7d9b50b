/*
 * Holds typed references to the views of the activity_create_room_2 layout: a LinearLayout root
 * and twelve required children. These combine the add and join views with the next and cancel
 * controls. The inflate overloads produce the tree and give it to bind; bind can also wrap a tree
 * that already exists. bind fetches the children by id in a fixed order. On success it builds the
 * binding, and on the first absent id it throws with that id's resource name. Fields are final, so
 * later changes to the tree are not reflected.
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

import de.hdodenhof.circleimageview.CircleImageView;

/** Generated ViewBinding for {@code activity_create_room_2.xml}. */
public final class CreateRoomTwoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the tree's top view to LinearLayout, so another root type
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText roomNameEdit;

  @NonNull
  public final FrameLayout addContainer;

  @NonNull
  public final FrameLayout roomNameContainer;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView closeImage;

  /**
   * Typed as CircleImageView. The view under img_head must be that class, since the generic
   * findViewById result is cast when assigned.
   */
  @NonNull
  public final CircleImageView headImage;

  @NonNull
  public final ImageView clearRoomNameImage;

  @NonNull
  public final LinearLayout nextContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView joinRoomText;

  @NonNull
  public final TextView tipText;

  /**
   * Copies each argument into its field with no null checks. Calling bind is what guarantees all
   * twelve children exist.
   */
  public CreateRoomTwoBinding(@NonNull LinearLayout rootView, @NonNull EditText roomNameEdit,
      @NonNull FrameLayout addContainer, @NonNull FrameLayout roomNameContainer,
      @NonNull ImageView addImage, @NonNull ImageView closeImage, @NonNull CircleImageView headImage,
      @NonNull ImageView clearRoomNameImage, @NonNull LinearLayout nextContainer,
      @NonNull ProgressBar progressBar, @NonNull TextView cancelText,
      @NonNull TextView joinRoomText, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.roomNameEdit = roomNameEdit;
    this.addContainer = addContainer;
    this.roomNameContainer = roomNameContainer;
    this.addImage = addImage;
    this.closeImage = closeImage;
    this.headImage = headImage;
    this.clearRoomNameImage = clearRoomNameImage;
    this.nextContainer = nextContainer;
    this.progressBar = progressBar;
    this.cancelText = cancelText;
    this.joinRoomText = joinRoomText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateRoomTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root is built without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateRoomTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. This lets a parent provide layout params
    // while the attach step below stays optional. With attachToParent true, a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.activity_create_room_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateRoomTwoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A missing view breaks out of this labeled block, bypassing the return. The code after it
    // then reports the last id assigned. For example, if fl_room_name is absent, id holds
    // fl_room_name and the lookups for img_add onward never run.
    missingId: {
      id = R.id.et_room_name;
      EditText roomNameEdit = rootView.findViewById(id);
      if (roomNameEdit == null) {
        break missingId;
      }

      id = R.id.fl_add;
      FrameLayout addContainer = rootView.findViewById(id);
      if (addContainer == null) {
        break missingId;
      }

      id = R.id.fl_room_name;
      FrameLayout roomNameContainer = rootView.findViewById(id);
      if (roomNameContainer == null) {
        break missingId;
      }

      id = R.id.img_add;
      ImageView addImage = rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.img_head;
      CircleImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.img_room_name_clean;
      ImageView clearRoomNameImage = rootView.findViewById(id);
      if (clearRoomNameImage == null) {
        break missingId;
      }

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

      // This is the only id besides tv_cancel that separates this lookup sequence from the
      // single-screen channel variant. The join text must also be present for bind to succeed.
      id = R.id.tv_join_room;
      TextView joinRoomText = rootView.findViewById(id);
      if (joinRoomText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The root cast is the last check before
      // construction.
      return new CreateRoomTwoBinding((LinearLayout) rootView, roomNameEdit, addContainer,
          roomNameContainer, addImage, closeImage, headImage, clearRoomNameImage, nextContainer,
          progressBar, cancelText, joinRoomText, tipText);
    }
    // Maps the integer id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
