/*
 * Binds the layout activity_invite_link, whose LinearLayout root holds an edit field, a close
 * image and four text views. Callers either inflate the layout, optionally into a parent, or bind
 * an already inflated root; both paths end in bind. bind looks up six ids in order and throws at
 * the first absent one. Its id set and field set match InviteRoomBinding; only the inflated layout
 * differs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class InviteLinkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etLink;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvCreateRoom;

  @NonNull
  public final TextView tvJoinRoom;

  @NonNull
  public final TextView tvRefuseRoom;

  @NonNull
  public final TextView tvTip;

  public InviteLinkBinding(@NonNull LinearLayout rootView, @NonNull EditText etLink,
      @NonNull ImageView imgClose, @NonNull TextView tvCreateRoom, @NonNull TextView tvJoinRoom,
      @NonNull TextView tvRefuseRoom, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.etLink = etLink;
    this.imgClose = imgClose;
    this.tvCreateRoom = tvCreateRoom;
    this.tvJoinRoom = tvJoinRoom;
    this.tvRefuseRoom = tvRefuseRoom;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment. The root therefore gets no layout parameters from a
   * parent, and the caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static InviteLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invite_link, parent, false);
    // Attaching comes before binding, so a failing bind leaves the root already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_link;
      EditText etLink = rootView.findViewById(id);
      if (etLink == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tv_create_room;
      TextView tvCreateRoom = rootView.findViewById(id);
      if (tvCreateRoom == null) {
        break missingId;
      }

      id = R.id.tv_join_room;
      TextView tvJoinRoom = rootView.findViewById(id);
      if (tvJoinRoom == null) {
        break missingId;
      }

      id = R.id.tv_refuse_room;
      TextView tvRefuseRoom = rootView.findViewById(id);
      if (tvRefuseRoom == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The LinearLayout cast only runs after all six lookups succeed, so a missing view is
      // reported before any ClassCastException.
      return new InviteLinkBinding((LinearLayout) rootView, etLink, imgClose, tvCreateRoom,
          tvJoinRoom, tvRefuseRoom, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
