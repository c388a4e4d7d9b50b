/*
 * Binds the layout fragment_message_channel_game under a FrameLayout root. It exposes a
 * LinearLayout, a ProgressBar, a RecyclerView, a CallRecyclerView and an AspectRatioImageView as
 * final fields. inflate builds the layout detached and hands it to bind. bind resolves seven ids
 * in order and builds the binding only when each is present; the first absent id ends the search
 * and is reported by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.web.CallRecyclerView;
import com.jalvedex.video.widget.AspectRatioImageView;

public final class ChannelGameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final CallRecyclerView rcWin;

  @NonNull
  public final AspectRatioImageView sivInviteMember;

  public ChannelGameBinding(@NonNull FrameLayout rootView, @NonNull AspectRatioImageView imgInfo,
      @NonNull LinearLayout llInfo, @NonNull LinearLayout llNoData, @NonNull ProgressBar progressbar,
      @NonNull RecyclerView rcView, @NonNull CallRecyclerView rcWin,
      @NonNull AspectRatioImageView sivInviteMember) {
    this.rootView = rootView;
    this.llNoData = llNoData;
    this.progressbar = progressbar;
    this.rcView = rcView;
    this.rcWin = rcWin;
    this.sivInviteMember = sivInviteMember;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the parent's layout parameters apply to the root.
    // Attaching follows as a separate step and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_message_channel_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelGameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.img_info;
      AspectRatioImageView imgInfo = rootView.findViewById(id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      // ll_no_data and rc_view are ids also used by other layouts in this package. findViewById
      // searches only this root and its descendants, so the views found belong to this layout.
      id = R.id.ll_no_data;
      LinearLayout llNoData = rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      id = R.id.rc_win;
      // findViewById is generic, so the cast happens at this assignment. A view under rc_win that
      // is not a CallRecyclerView throws ClassCastException here.
      CallRecyclerView rcWin = rootView.findViewById(id);
      if (rcWin == null) {
        break missingId;
      }

      id = R.id.siv_invite_member;
      AspectRatioImageView sivInviteMember = rootView.findViewById(id);
      if (sivInviteMember == null) {
        break missingId;
      }

      return new ChannelGameBinding((FrameLayout) rootView, imgInfo, llInfo, llNoData, progressbar,
          rcView, rcWin, sivInviteMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
