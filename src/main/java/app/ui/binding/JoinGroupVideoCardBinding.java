/*
 * Holds typed references to the views of the fragment_join_group_video_card layout: a FrameLayout
 * root with a close image, a progress bar, a RecyclerView and an online-count text. inflate
 * creates the tree and passes it to bind, attaching it to the parent only when asked. bind
 * resolves the four children by id in order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

/** Generated ViewBinding for {@code fragment_join_group_video_card.xml}. */
public final class JoinGroupVideoCardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView onlineText;

  public JoinGroupVideoCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeImage,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView onlineText) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.onlineText = onlineText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinGroupVideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false means only layout params come from parent. The addView below does the
    // attaching, so a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_join_group_video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinGroupVideoCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block, bypassing the return. The throw after it
    // then uses the id recorded just before that lookup.
    missingId: {
      id = R.id.img_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Same rc_view id as the gift receiver layout. Each binding resolves it only within its own
      // root, so the two do not collide.
      id = R.id.rc_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_online;
      TextView onlineText = rootView.findViewById(id);
      if (onlineText == null) {
        break missingId;
      }

      // Runs only when every child was found. Casting to FrameLayout enforces the root type.
      return new JoinGroupVideoCardBinding((FrameLayout) rootView, closeImage, progressBar,
          recyclerView, onlineText);
    }
    // Resolves the failed id to its resource name for the message, for example id/tv_online when
    // that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
