/*
 * Wraps the attribution layout, whose root is a ConstraintLayout, and exposes its avatar, names,
 * back control, GIF view, select button and badge as typed fields. inflate builds the view tree
 * from gph_attribution_view and hands it to bind. bind resolves eleven child ids in a fixed order
 * and throws on the first one that is absent. Callers that already hold an inflated tree can call
 * bind directly, and both paths end in the same constructor.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.giphy.sdk.ui.views.GifView;

import app.view.R;

import androidx.viewbinding.ViewBinding;

public final class AttributionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind fills this from the same object as rootView, so both fields point at the root
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final GifView channelAvatar;

  @NonNull
  public final TextView channelName;

  /**
   * Looked up through the gphChannelView id rather than an id matching the field name.
   */
  @NonNull
  public final ConstraintLayout channelView;

  @NonNull
  public final ImageView gphBackArrow;

  @NonNull
  public final LinearLayout gphAttributionBack;

  @NonNull
  public final TextView gphBackText;

  @NonNull
  public final GifView gphGifView;

  @NonNull
  public final Button gphSelectGifBtn;

  @NonNull
  public final TextView giphyHandle;

  @NonNull
  public final ImageView verifiedBadge;

  public AttributionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull GifView channelAvatar,
      @NonNull TextView channelName, @NonNull TextView giphyHandle,
      @NonNull LinearLayout gphAttributionBack, @NonNull ImageView gphBackArrow,
      @NonNull TextView gphBackText, @NonNull ConstraintLayout channelView,
      @NonNull GifView gphGifView, @NonNull Button gphSelectGifBtn, @NonNull ImageView topHandle,
      @NonNull ImageView verifiedBadge) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.channelAvatar = channelAvatar;
    this.channelName = channelName;
    this.giphyHandle = giphyHandle;
    this.gphAttributionBack = gphAttributionBack;
    this.gphBackArrow = gphBackArrow;
    this.gphBackText = gphBackText;
    this.channelView = channelView;
    this.gphGifView = gphGifView;
    this.gphSelectGifBtn = gphSelectGifBtn;
    this.verifiedBadge = verifiedBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttributionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent from the root's XML attributes, while the next step decides whether to attach. When
    // attachToParent is true, addView appends the root after parent's existing children.
    View root = inflater.inflate(R.layout.gph_attribution_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttributionBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of another type throws ClassCastException before any child
    // is checked.
    ConstraintLayout root = (ConstraintLayout) rootView;
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.channelAvatar;
      // findViewById searches the root and its descendants and returns the first view with this
      // id. If that view is not a GifView, the implicit cast throws ClassCastException rather than
      // reaching the null check.
      GifView channelAvatar = rootView.findViewById(id);
      if (channelAvatar == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = rootView.findViewById(id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.giphyHandle;
      TextView giphyHandle = rootView.findViewById(id);
      if (giphyHandle == null) {
        break missingId;
      }

      id = R.id.gphAttributionBack;
      LinearLayout gphAttributionBack = rootView.findViewById(id);
      if (gphAttributionBack == null) {
        break missingId;
      }

      id = R.id.gphBackArrow;
      ImageView gphBackArrow = rootView.findViewById(id);
      if (gphBackArrow == null) {
        break missingId;
      }

      id = R.id.gphBackText;
      TextView gphBackText = rootView.findViewById(id);
      if (gphBackText == null) {
        break missingId;
      }

      id = R.id.gphChannelView;
      ConstraintLayout channelView = rootView.findViewById(id);
      if (channelView == null) {
        break missingId;
      }

      id = R.id.gphGifView;
      GifView gphGifView = rootView.findViewById(id);
      if (gphGifView == null) {
        break missingId;
      }

      id = R.id.gphSelectGifBtn;
      Button gphSelectGifBtn = rootView.findViewById(id);
      if (gphSelectGifBtn == null) {
        break missingId;
      }

      // topHandle must be present for bind to succeed, and its id is the one reported if it is
      // absent.
      id = R.id.topHandle;
      ImageView topHandle = rootView.findViewById(id);
      if (topHandle == null) {
        break missingId;
      }

      id = R.id.verifiedBadge;
      ImageView verifiedBadge = rootView.findViewById(id);
      if (verifiedBadge == null) {
        break missingId;
      }

      return new AttributionBinding(root, root, channelAvatar, channelName,
          giphyHandle, gphAttributionBack, gphBackArrow, gphBackText, channelView, gphGifView,
          gphSelectGifBtn, topHandle, verifiedBadge);
    }
    // Reached only through a break, with id still holding the id that failed. getResourceName
    // turns it into the package:type/entry form for the exception message, for example a name
    // ending in :id/channelAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
