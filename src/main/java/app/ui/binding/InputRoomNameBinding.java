/*
 * Holds typed references to the room-name entry screen: its LinearLayout root, a text field, a
 * NavigationBar header, a progress bar and two text views. The inflate overloads build the layout
 * and pass its root to bind. bind looks each child up by id and throws a NullPointerException
 * naming the first one missing. The root must be a LinearLayout because bind casts it.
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
import com.jalvedex.video.widget.NavigationBar;

public final class InputRoomNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText roomNameEdit;

  @NonNull
  public final NavigationBar navigationHeader;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView tipText;

  /**
   * Only assigns the views it is given; non-null references come from bind's checks.
   */
  public InputRoomNameBinding(@NonNull LinearLayout rootView, @NonNull EditText roomNameEdit,
      @NonNull NavigationBar navigationHeader, @NonNull ProgressBar progressBar,
      @NonNull TextView confirmText, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.roomNameEdit = roomNameEdit;
    this.navigationHeader = navigationHeader;
    this.progressBar = progressBar;
    this.confirmText = confirmText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the layout root produce no LayoutParams
   * until the view is added somewhere.
   */
  @NonNull
  public static InputRoomNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputRoomNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, which bind
    // needs for its cast.
    View root = inflater.inflate(R.layout.activity_input_room_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputRoomNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_room_name;
      EditText roomNameEdit = rootView.findViewById(id);
      if (roomNameEdit == null) {
        break missingId;
      }

      // The lookup is typed by the assignment, so a view with this id but another class fails with
      // ClassCastException rather than the missing-view error.
      id = R.id.navigation_header_container;
      NavigationBar navigationHeader = rootView.findViewById(id);
      if (navigationHeader == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      return new InputRoomNameBinding((LinearLayout) rootView, roomNameEdit, navigationHeader,
          progressBar, confirmText, tipText);
    }
    // id holds the last id tried. With et_room_name and the header present but pb absent, the
    // message names pb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
