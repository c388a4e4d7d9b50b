/*
 * Holds typed references to a channel detail layout: a FrameLayout root, an info container, a
 * no-data container, a progress bar, a RecyclerView and an invite-member image. bind looks up six
 * children by id in a fixed order and throws a NullPointerException naming the first missing one.
 * img_info is required, although the binding keeps no field for it. inflate builds the layout
 * without attaching unless asked to, then hands its root to bind.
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
import com.jalvedex.video.widget.AspectRatioImageView;

public final class MessageChannelChildBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same type as the required img_info view, but the fields keep only the one from
   * siv_invite_member.
   */
  @NonNull
  public final AspectRatioImageView inviteMemberImage;

  public MessageChannelChildBinding(@NonNull FrameLayout rootView,
      @NonNull AspectRatioImageView imgInfo, @NonNull LinearLayout infoLayout,
      @NonNull LinearLayout noDataLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull AspectRatioImageView inviteMemberImage) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.noDataLayout = noDataLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.inviteMemberImage = inviteMemberImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageChannelChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, so bind's FrameLayout cast applies
    // to it and not to the parent.
    View root = inflater.inflate(R.layout.fragment_message_channel_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageChannelChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_info;
      AspectRatioImageView imgInfo = rootView.findViewById(id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      LinearLayout noDataLayout = rootView.findViewById(id);
      if (noDataLayout == null) {
        break missingId;
      }

      // Looked up under the id progressbar. A view with the id pb would not satisfy this check.
      id = R.id.progressbar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rc_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.siv_invite_member;
      AspectRatioImageView inviteMemberImage = rootView.findViewById(id);
      if (inviteMemberImage == null) {
        break missingId;
      }

      return new MessageChannelChildBinding((FrameLayout) rootView, imgInfo, infoLayout,
          noDataLayout, progressBar, recyclerView, inviteMemberImage);
    }
    // With img_info through ll_no_data present and progressbar absent, id still holds
    // R.id.progressbar, so the message ends in id/progressbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
