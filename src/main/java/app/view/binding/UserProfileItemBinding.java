/*
 * Binds the user profile item layout, whose FrameLayout root contains a banner GifView, an overlay
 * View, an info ImageButton, an avatar GifView, two TextViews and a badge. inflate builds it from
 * gph_user_profile_item and passes it to bind, which checks eleven ids in a fixed order before
 * calling the constructor. Every one of the eleven ids is required, including the Guideline and
 * the FrameLayout and ConstraintLayout containers. bind throws with the resource name of the first
 * id it cannot find.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.giphy.sdk.ui.views.GifView;

import app.view.R;

import androidx.viewbinding.ViewBinding;

public final class UserProfileItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GifView bannerImage;

  @NonNull
  public final TextView channelName;

  /**
   * Typed as a plain View, so any view class placed under the darkOverlay id passes the lookup.
   */
  @NonNull
  public final View darkOverlay;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final GifView userChannelGifAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView verifiedBadge;

  public UserProfileItemBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline avatarTopGuideline, @NonNull GifView bannerImage,
      @NonNull FrameLayout channelAvatarContainer, @NonNull TextView channelName,
      @NonNull View darkOverlay, @NonNull FrameLayout headerBackground,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageButton infoButton,
      @NonNull GifView userChannelGifAvatar, @NonNull TextView userName,
      @NonNull ImageView verifiedBadge) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.channelName = channelName;
    this.darkOverlay = darkOverlay;
    this.infoButton = infoButton;
    this.userChannelGifAvatar = userChannelGifAvatar;
    this.userName = userName;
    this.verifiedBadge = verifiedBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but not attached. addView then appends it
    // to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.gph_user_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileItemBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.avatarTopGuideline;
      // A Guideline is a ConstraintLayout helper view, so it can be found by id like any other
      // view, and it must be present here.
      Guideline avatarTopGuideline = rootView.findViewById(id);
      if (avatarTopGuideline == null) {
        break missingId;
      }

      id = R.id.bannerImage;
      GifView bannerImage = rootView.findViewById(id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.channelAvatarContainer;
      FrameLayout channelAvatarContainer = rootView.findViewById(id);
      if (channelAvatarContainer == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = rootView.findViewById(id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.darkOverlay;
      View darkOverlay = rootView.findViewById(id);
      if (darkOverlay == null) {
        break missingId;
      }

      // The lookups run in alphabetical order of id name. Moving one changes which id the
      // exception names when several are absent.
      id = R.id.headerBackground;
      FrameLayout headerBackground = rootView.findViewById(id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageButton infoButton = rootView.findViewById(id);
      if (infoButton == null) {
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

      // The FrameLayout cast follows all lookups, so with every child present, a root of another
      // class throws ClassCastException here.
      return new UserProfileItemBinding((FrameLayout) rootView, avatarTopGuideline, bannerImage,
          channelAvatarContainer, channelName, darkOverlay, headerBackground, headerLayout,
          infoButton, userChannelGifAvatar, userName, verifiedBadge);
    }
    // getResourceName resolves the stored id to its full resource name for the message, for
    // example a name ending in id/infoButton when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
