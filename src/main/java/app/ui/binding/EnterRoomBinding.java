/*
 * Holds typed references to the enter-room layout's root and six child views. Both inflate
 * overloads build the layout and pass its root to bind, which looks each child up by id and throws
 * a NullPointerException naming the first one it cannot find. The root must be a LinearLayout,
 * since bind casts it and getRoot returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.rishabhharit.roundedimageview.RoundedImageView;

public final class EnterRoomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText topicEdit;

  @NonNull
  public final RoundedImageView headerImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView enterRoomText;

  @NonNull
  public final TextView roomNameText;

  @NonNull
  public final TextView skipText;

  /**
   * Only assigns the views it is given, so the non-null references come from bind's checks.
   */
  public EnterRoomBinding(@NonNull LinearLayout rootView, @NonNull EditText topicEdit,
      @NonNull RoundedImageView headerImage, @NonNull ProgressBar progressBar,
      @NonNull TextView enterRoomText, @NonNull TextView roomNameText, @NonNull TextView skipText) {
    this.rootView = rootView;
    this.topicEdit = topicEdit;
    this.headerImage = headerImage;
    this.progressBar = progressBar;
    this.enterRoomText = enterRoomText;
    this.roomNameText = roomNameText;
    this.skipText = skipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root rather than the parent, so
    // bind receives the view it casts. The parent still supplies LayoutParams, and attaching is
    // done explicitly below.
    View root = inflater.inflate(R.layout.activity_enter_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterRoomBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the first missing view. If
    // et_topic and tv_skip are both absent, only et_topic is reported.
    missingId: {
      id = R.id.et_topic;
      EditText topicEdit = rootView.findViewById(id);
      if (topicEdit == null) {
        break missingId;
      }

      id = R.id.img_header;
      RoundedImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_enter_room;
      TextView enterRoomText = rootView.findViewById(id);
      if (enterRoomText == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView roomNameText = rootView.findViewById(id);
      if (roomNameText == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView skipText = rootView.findViewById(id);
      if (skipText == null) {
        break missingId;
      }

      return new EnterRoomBinding((LinearLayout) rootView, topicEdit, headerImage, progressBar,
          enterRoomText, roomNameText, skipText);
    }
    // getResourceName returns the package:type/entry form, so a missing tv_skip gives a message
    // ending in id/tv_skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
