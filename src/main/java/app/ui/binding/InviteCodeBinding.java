/*
 * Holds typed references to the invite-code screen: a LinearLayout root, a code field, a
 * CircleImageView head image, a next container and a tip text. bind looks up seven children by id
 * in a fixed order and throws a NullPointerException naming the first missing one. Four of them
 * become fields, while fl_add, the navigation header and tv_cancel must exist but are not kept.
 * The inflate overloads build the layout and hand its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class InviteCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final CircleImageView headImage;

  @NonNull
  public final LinearLayout nextLayout;

  @NonNull
  public final TextView tipText;

  /**
   * Receives all seven looked-up views in bind's order and keeps only the four that have fields.
   */
  public InviteCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText codeEdit,
      @NonNull FrameLayout addLayout, @NonNull CircleImageView headImage,
      @NonNull LinearLayout nextLayout, @NonNull NavigationBar navigationHeader,
      @NonNull TextView cancelText, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.codeEdit = codeEdit;
    this.headImage = headImage;
    this.nextLayout = nextLayout;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind to cast. Attaching, when asked for, is
    // done by addView.
    View root = inflater.inflate(R.layout.activity_invite_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_code;
      EditText codeEdit = rootView.findViewById(id);
      if (codeEdit == null) {
        break missingId;
      }

      // fl_add, navigation_header_container and tv_cancel are required. If any of them is absent,
      // bind throws even though the binding exposes no field for it.
      id = R.id.fl_add;
      FrameLayout addLayout = rootView.findViewById(id);
      if (addLayout == null) {
        break missingId;
      }

      // A view with id img_head but a type other than CircleImageView makes this assignment throw
      // ClassCastException.
      id = R.id.img_head;
      CircleImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayout nextLayout = rootView.findViewById(id);
      if (nextLayout == null) {
        break missingId;
      }

      id = R.id.navigation_header_container;
      NavigationBar navigationHeader = rootView.findViewById(id);
      if (navigationHeader == null) {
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

      return new InviteCodeBinding((LinearLayout) rootView, codeEdit, addLayout, headImage,
          nextLayout, navigationHeader, cancelText, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
