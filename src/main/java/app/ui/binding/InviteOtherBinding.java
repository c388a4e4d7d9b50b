/*
 * Binds the layout activity_invite_other under a LinearLayout root. It exposes an edit field, a
 * NavigationBar, a ProgressBar, a RelativeLayout and a text view. inflate creates the root
 * detached, adds it to a parent when asked, then calls bind. bind finds seven ids in order and
 * either builds the binding or throws NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

public final class InviteOtherBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etView;

  @NonNull
  public final NavigationBar navigationHeaderContainer;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final TextView tvLink;

  public InviteOtherBinding(@NonNull LinearLayout rootView, @NonNull EditText etView,
      @NonNull NavigationBar navigationHeaderContainer, @NonNull ProgressBar pb,
      @NonNull RecyclerView rcView, @NonNull RelativeLayout rlShare, @NonNull TextView tvLink,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.etView = etView;
    this.navigationHeaderContainer = navigationHeaderContainer;
    this.pb = pb;
    this.rlShare = rlShare;
    this.tvLink = tvLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root gets no parent layout parameters and is
   * not attached.
   */
  @NonNull
  public static InviteOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invite_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteOtherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // et_view is also used by BindEmailPopBinding. Lookups stay within this root's tree, so the
      // shared id does not mix views between layouts.
      id = R.id.et_view;
      EditText etView = rootView.findViewById(id);
      if (etView == null) {
        break missingId;
      }

      id = R.id.navigation_header_container;
      NavigationBar navigationHeaderContainer = rootView.findViewById(id);
      if (navigationHeaderContainer == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = rootView.findViewById(id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView tvLink = rootView.findViewById(id);
      if (tvLink == null) {
        break missingId;
      }

      // tv_share is the last required id. For example, if only it is absent, the six earlier
      // lookups succeed and the message names tv_share.
      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      return new InviteOtherBinding((LinearLayout) rootView, etView, navigationHeaderContainer, pb,
          rcView, rlShare, tvLink, tvShare);
    }
    // getResourceName yields the full name in package:type/entry form. The exception text is
    // therefore the fixed prefix followed by a name ending in id/tv_share, for example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
