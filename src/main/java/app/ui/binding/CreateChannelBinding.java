/*
 * Holds typed references to the views of the activity_create_channel layout: a LinearLayout root
 * and eleven required children. Callers get an instance in one of two ways. They can use an
 * inflate overload, which builds the tree and hands it to bind, or they can call bind directly on
 * a tree they already have. bind finds each child by resource id in a fixed order. It either
 * builds the binding or throws, naming the first id it could not find. Every field is final, so
 * the binding keeps the views found at bind time and never looks them up again.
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

/** Generated ViewBinding for {@code activity_create_channel.xml}. */
public final class CreateChannelBinding implements ViewBinding {
  /**
   * This is the object getRoot returns. bind casts the tree's top view to LinearLayout, so the
   * layout must start with one.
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

  @NonNull
  public final CircleImageView headImage;

  @NonNull
  public final ImageView clearRoomNameImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView createRoomText;

  @NonNull
  public final TextView joinRoomText;

  @NonNull
  public final TextView tipText;

  /**
   * Stores the views as given and checks none of them. Going through bind is what guarantees that
   * each one was actually found.
   */
  public CreateChannelBinding(@NonNull LinearLayout rootView, @NonNull EditText roomNameEdit,
      @NonNull FrameLayout addContainer, @NonNull FrameLayout roomNameContainer,
      @NonNull ImageView addImage, @NonNull ImageView closeImage, @NonNull CircleImageView headImage,
      @NonNull ImageView clearRoomNameImage, @NonNull ProgressBar progressBar,
      @NonNull TextView createRoomText, @NonNull TextView joinRoomText, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.roomNameEdit = roomNameEdit;
    this.addContainer = addContainer;
    this.roomNameContainer = roomNameContainer;
    this.addImage = addImage;
    this.closeImage = closeImage;
    this.headImage = headImage;
    this.clearRoomNameImage = clearRoomNameImage;
    this.progressBar = progressBar;
    this.createRoomText = createRoomText;
    this.joinRoomText = joinRoomText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets a non-null parent supply layout params without attaching the root;
    // attaching happens by hand below. When attachToParent is true, parent must not be null, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_create_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateChannelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. Control falls
    // through to the throw with id still holding the id that failed. Lookups stop at the first
    // missing view, so only that one is reported.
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
      // findViewById is generic, so assigning to CircleImageView inserts a runtime cast. A view of
      // another class under img_head throws ClassCastException here rather than being reported as
      // missing.
      CircleImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.img_room_name_clean;
      ImageView clearRoomNameImage = rootView.findViewById(id);
      if (clearRoomNameImage == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_create_room;
      TextView createRoomText = rootView.findViewById(id);
      if (createRoomText == null) {
        break missingId;
      }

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

      // Reached only when all eleven lookups found a view. The root cast throws ClassCastException
      // if the top view is not a LinearLayout.
      return new CreateChannelBinding((LinearLayout) rootView, roomNameEdit, addContainer,
          roomNameContainer, addImage, closeImage, headImage, clearRoomNameImage, progressBar,
          createRoomText, joinRoomText, tipText);
    }
    // getResourceName turns the numeric id into its package:type/entry form. If fl_add is absent,
    // the message ends in id/fl_add instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
