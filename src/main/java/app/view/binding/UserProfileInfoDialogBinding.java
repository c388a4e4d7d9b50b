/*
 * Binds the user profile info dialog layout: a FrameLayout root holding a NestedScrollView,
 * channel and user TextViews, a LinearLayout named socialContainer, a GifView avatar, a badge and
 * a website TextView. inflate builds the tree from gph_user_profile_info_dialog and hands it to
 * bind. bind checks ten ids in a fixed order and throws with the resource name of the first one
 * that is absent. getRoot returns the FrameLayout that bind cast from its argument.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.giphy.sdk.ui.views.GifView;

import app.view.R;

import androidx.viewbinding.ViewBinding;

public final class UserProfileInfoDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NestedScrollView body;

  @NonNull
  public final TextView channelDescription;

  @NonNull
  public final TextView channelName;

  /**
   * Typed as CoordinatorLayout here, while MediaPreviewDialogBinding binds the same
   * dialog_container id name as a ConstraintLayout, so each layout's XML must match its own
   * binding's type.
   */
  @NonNull
  public final CoordinatorLayout dialogContainer;

  @NonNull
  public final LinearLayout socialContainer;

  @NonNull
  public final GifView userChannelGifAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView verifiedBadge;

  @NonNull
  public final TextView websiteUrl;

  public UserProfileInfoDialogBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView body, @NonNull FrameLayout channelAvatarContainer,
      @NonNull TextView channelDescription, @NonNull TextView channelName,
      @NonNull CoordinatorLayout dialogContainer, @NonNull LinearLayout socialContainer,
      @NonNull GifView userChannelGifAvatar, @NonNull TextView userName,
      @NonNull ImageView verifiedBadge, @NonNull TextView websiteUrl) {
    this.rootView = rootView;
    this.body = body;
    this.channelDescription = channelDescription;
    this.channelName = channelName;
    this.dialogContainer = dialogContainer;
    this.socialContainer = socialContainer;
    this.userChannelGifAvatar = userChannelGifAvatar;
    this.userName = userName;
    this.verifiedBadge = verifiedBadge;
    this.websiteUrl = websiteUrl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Attach is set to false during inflation, so the inflater only uses parent for layout params.
    // The explicit addView below attaches the root when asked, and the returned binding wraps the
    // same root either way.
    View root = inflater.inflate(R.layout.gph_user_profile_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileInfoDialogBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.body;
      // If the view found under an id is of another class, the implicit cast in the assignment
      // throws ClassCastException before the null check runs.
      NestedScrollView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      // channelAvatarContainer must be found for bind to return, and the constructor receives it
      // alongside the stored views.
      id = R.id.channelAvatarContainer;
      FrameLayout channelAvatarContainer = rootView.findViewById(id);
      if (channelAvatarContainer == null) {
        break missingId;
      }

      id = R.id.channelDescription;
      TextView channelDescription = rootView.findViewById(id);
      if (channelDescription == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = rootView.findViewById(id);
      if (channelName == null) {
        break missingId;
      }

      // Looked up by the snake_case id dialog_container, unlike the camelCase ids around it.
      id = R.id.dialog_container;
      CoordinatorLayout dialogContainer = rootView.findViewById(id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.socialContainer;
      LinearLayout socialContainer = rootView.findViewById(id);
      if (socialContainer == null) {
        break missingId;
      }

      id = R.id.userChannelGifAvatar;
      GifView userChannelGifAvatar = rootView.findViewById(id);
      if (userChannelGifAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.verifiedBadge;
      ImageView verifiedBadge = rootView.findViewById(id);
      if (verifiedBadge == null) {
        break missingId;
      }

      id = R.id.websiteUrl;
      TextView websiteUrl = rootView.findViewById(id);
      if (websiteUrl == null) {
        break missingId;
      }

      // The FrameLayout cast happens here, after every lookup, so a missing child is always
      // reported before a wrong root type.
      return new UserProfileInfoDialogBinding((FrameLayout) rootView, body, channelAvatarContainer,
          channelDescription, channelName, dialogContainer, socialContainer, userChannelGifAvatar,
          userName, verifiedBadge, websiteUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
