/*
 * Binds the media preview dialog, whose root is a FrameLayout, and exposes its containers, action
 * rows, main media view, user attribution views and video player. inflate builds the tree from
 * gph_media_preview_dialog and passes it to bind. bind looks up sixteen ids in a fixed order,
 * stops at the first one that is absent and throws with its resource name. Each action row is a
 * LinearLayout with a separate TextView label, so a row and its text are reached through two
 * fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.giphy.sdk.ui.views.GPHMediaView;
import com.giphy.sdk.ui.views.GPHVideoPlayerView;

import app.view.R;

import androidx.viewbinding.ViewBinding;

public final class MediaPreviewDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout actionsContainer;

  @NonNull
  public final TextView channelName;

  /**
   * dialogBody and dialogContainer come from the snake_case ids dialog_body and dialog_container,
   * so renaming those ids in the layout means changing the lookups here.
   */
  @NonNull
  public final ConstraintLayout dialogBody;

  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final LinearLayout gphActionRemove;

  @NonNull
  public final TextView gphActionRemoveText;

  @NonNull
  public final LinearLayout gphActionSelect;

  @NonNull
  public final TextView gphActionSelectText;

  @NonNull
  public final LinearLayout gphActionViewGiphy;

  @NonNull
  public final TextView gphActionViewGiphyText;

  /**
   * mainGif and userChannelGifAvatar are GPHMediaView here, while the similarly named avatar field
   * in the profile bindings is a GifView. Each layout must use the matching class, or the lookup
   * cast throws.
   */
  @NonNull
  public final GPHMediaView mainGif;

  @NonNull
  public final ConstraintLayout userAttrContainer;

  @NonNull
  public final GPHMediaView userChannelGifAvatar;

  @NonNull
  public final ImageView verifiedBadge;

  @NonNull
  public final GPHVideoPlayerView videoPlayerView;

  public MediaPreviewDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout actionsContainer, @NonNull TextView channelName,
      @NonNull ConstraintLayout dialogBody, @NonNull ConstraintLayout dialogContainer,
      @NonNull LinearLayout gphActionMore, @NonNull LinearLayout gphActionRemove,
      @NonNull TextView gphActionRemoveText, @NonNull LinearLayout gphActionSelect,
      @NonNull TextView gphActionSelectText, @NonNull LinearLayout gphActionViewGiphy,
      @NonNull TextView gphActionViewGiphyText, @NonNull GPHMediaView mainGif,
      @NonNull ConstraintLayout userAttrContainer, @NonNull GPHMediaView userChannelGifAvatar,
      @NonNull ImageView verifiedBadge, @NonNull GPHVideoPlayerView videoPlayerView) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.channelName = channelName;
    this.dialogBody = dialogBody;
    this.dialogContainer = dialogContainer;
    this.gphActionRemove = gphActionRemove;
    this.gphActionRemoveText = gphActionRemoveText;
    this.gphActionSelect = gphActionSelect;
    this.gphActionSelectText = gphActionSelectText;
    this.gphActionViewGiphy = gphActionViewGiphy;
    this.gphActionViewGiphyText = gphActionViewGiphyText;
    this.mainGif = mainGif;
    this.userAttrContainer = userAttrContainer;
    this.userChannelGifAvatar = userChannelGifAvatar;
    this.verifiedBadge = verifiedBadge;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPreviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so it gets layout params for parent's
    // type. addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.gph_media_preview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPreviewDialogBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.actionsContainer;
      // Each lookup assigns id before searching, so when a break leaves the block, id still names
      // the view that was not found.
      ConstraintLayout actionsContainer = rootView.findViewById(id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = rootView.findViewById(id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      ConstraintLayout dialogBody = rootView.findViewById(id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      ConstraintLayout dialogContainer = rootView.findViewById(id);
      if (dialogContainer == null) {
        break missingId;
      }

      // gphActionMore is looked up as a LinearLayout and must be present for bind to succeed.
      id = R.id.gphActionMore;
      LinearLayout gphActionMore = rootView.findViewById(id);
      if (gphActionMore == null) {
        break missingId;
      }

      id = R.id.gphActionRemove;
      LinearLayout gphActionRemove = rootView.findViewById(id);
      if (gphActionRemove == null) {
        break missingId;
      }

      id = R.id.gphActionRemoveText;
      TextView gphActionRemoveText = rootView.findViewById(id);
      if (gphActionRemoveText == null) {
        break missingId;
      }

      id = R.id.gphActionSelect;
      LinearLayout gphActionSelect = rootView.findViewById(id);
      if (gphActionSelect == null) {
        break missingId;
      }

      id = R.id.gphActionSelectText;
      TextView gphActionSelectText = rootView.findViewById(id);
      if (gphActionSelectText == null) {
        break missingId;
      }

      id = R.id.gphActionViewGiphy;
      LinearLayout gphActionViewGiphy = rootView.findViewById(id);
      if (gphActionViewGiphy == null) {
        break missingId;
      }

      id = R.id.gphActionViewGiphyText;
      TextView gphActionViewGiphyText = rootView.findViewById(id);
      if (gphActionViewGiphyText == null) {
        break missingId;
      }

      id = R.id.mainGif;
      GPHMediaView mainGif = rootView.findViewById(id);
      if (mainGif == null) {
        break missingId;
      }

      id = R.id.userAttrContainer;
      ConstraintLayout userAttrContainer = rootView.findViewById(id);
      if (userAttrContainer == null) {
        break missingId;
      }

      id = R.id.userChannelGifAvatar;
      GPHMediaView userChannelGifAvatar = rootView.findViewById(id);
      if (userChannelGifAvatar == null) {
        break missingId;
      }

      id = R.id.verifiedBadge;
      ImageView verifiedBadge = rootView.findViewById(id);
      if (verifiedBadge == null) {
        break missingId;
      }

      // This lookup runs last, so a layout missing both this player and an earlier view reports
      // the earlier one.
      id = R.id.videoPlayerView;
      GPHVideoPlayerView videoPlayerView = rootView.findViewById(id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all sixteen lookups succeed. A root of another type
      // then throws ClassCastException instead of the missing-view exception.
      return new MediaPreviewDialogBinding((FrameLayout) rootView, actionsContainer, channelName,
          dialogBody, dialogContainer, gphActionMore, gphActionRemove, gphActionRemoveText,
          gphActionSelect, gphActionSelectText, gphActionViewGiphy, gphActionViewGiphyText, mainGif,
          userAttrContainer, userChannelGifAvatar, verifiedBadge, videoPlayerView);
    }
    // The local missingId shares its name with the block label. Java keeps labels in their own
    // namespace, so the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined by concat to the resource name, for example a name
    // ending in id/mainGif when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
