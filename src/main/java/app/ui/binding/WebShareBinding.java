/*
 * Holds typed references to the views of the fragment_web_share layout: a LinearLayout root with
 * several action containers, a close image, a forward progress bar and a link text. inflate
 * creates the tree and hands it to bind. bind checks the children by id in a fixed order and
 * throws with the resource name of the first one absent. Every id that bind looks up must exist
 * for a binding to be produced.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

/** Generated ViewBinding for {@code fragment_web_share.xml}. */
public final class WebShareBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout browserContainer;

  @NonNull
  public final FrameLayout copyContainer;

  /**
   * Found under fl_forward but typed as RelativeLayout. Declaring that id on a FrameLayout in the
   * layout makes the assignment throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout forwardContainer;

  @NonNull
  public final FrameLayout refreshContainer;

  @NonNull
  public final FrameLayout shareContainer;

  @NonNull
  public final ImageView closeImage;

  /**
   * Found under pb_forward, not pb, so this layout's progress bar needs its own id.
   */
  @NonNull
  public final ProgressBar forwardProgress;

  @NonNull
  public final TextView linkText;

  public WebShareBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout browserContainer,
      @NonNull FrameLayout copyContainer, @NonNull RelativeLayout forwardContainer,
      @NonNull FrameLayout refreshContainer, @NonNull FrameLayout shareContainer,
      @NonNull ImageView closeImage, @NonNull ProgressBar forwardProgress,
      @NonNull TextView forwardText, @NonNull TextView linkText) {
    this.rootView = rootView;
    this.browserContainer = browserContainer;
    this.copyContainer = copyContainer;
    this.forwardContainer = forwardContainer;
    this.refreshContainer = refreshContainer;
    this.shareContainer = shareContainer;
    this.closeImage = closeImage;
    this.forwardProgress = forwardProgress;
    this.linkText = linkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root detached while still taking layout params from a
    // non-null parent. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_web_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null result from any lookup breaks from this labeled block, skipping construction. The
    // throw below then reports the id recorded just before that lookup.
    missingId: {
      id = R.id.fl_browser;
      FrameLayout browserContainer = rootView.findViewById(id);
      if (browserContainer == null) {
        break missingId;
      }

      id = R.id.fl_copy;
      FrameLayout copyContainer = rootView.findViewById(id);
      if (copyContainer == null) {
        break missingId;
      }

      // Even with the fl_ prefix, this id must point at a RelativeLayout, as the assignment's cast
      // requires.
      id = R.id.fl_forward;
      RelativeLayout forwardContainer = rootView.findViewById(id);
      if (forwardContainer == null) {
        break missingId;
      }

      id = R.id.fl_refresh;
      FrameLayout refreshContainer = rootView.findViewById(id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.fl_share;
      FrameLayout shareContainer = rootView.findViewById(id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.pb_forward;
      ProgressBar forwardProgress = rootView.findViewById(id);
      if (forwardProgress == null) {
        break missingId;
      }

      id = R.id.tv_forward;
      TextView forwardText = rootView.findViewById(id);
      if (forwardText == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView linkText = rootView.findViewById(id);
      if (linkText == null) {
        break missingId;
      }

      // Runs only when every lookup returned a view. The root must be a LinearLayout for this cast
      // to succeed.
      return new WebShareBinding((LinearLayout) rootView, browserContainer, copyContainer,
          forwardContainer, refreshContainer, shareContainer, closeImage, forwardProgress,
          forwardText, linkText);
    }
    // Turns the integer id into its package:type/entry name. A missing fl_share, for instance, is
    // reported as id/fl_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
