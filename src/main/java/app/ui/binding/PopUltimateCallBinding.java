/*
 * Gives typed access to the views of the fragment_pop_ultimate_call layout, whose root is a
 * FrameLayout. Besides platform widgets, it binds a CircleImageView from the hdodenhof library and
 * the app's AspectRatioImageView. inflate creates the layout and passes its root to bind. bind
 * looks up nine children by id in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.AspectRatioImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PopUltimateCallBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final CircleImageView posterImage;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final AspectRatioImageView sivContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReview;

  @NonNull
  public final TextView tvScore;

  public PopUltimateCallBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgClose,
      @NonNull LinearLayout llNameInfo, @NonNull LinearLayout llScore,
      @NonNull CircleImageView posterImage, @NonNull RatingBar ratingBar,
      @NonNull AspectRatioImageView sivContent, @NonNull TextView tvName,
      @NonNull TextView tvReview, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.posterImage = posterImage;
    this.ratingBar = ratingBar;
    this.sivContent = sivContent;
    this.tvName = tvName;
    this.tvReview = tvReview;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUltimateCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the result is the layout root itself, which bind casts to
    // FrameLayout; parent only contributes layout parameters here.
    View root = inflater.inflate(R.layout.fragment_pop_ultimate_call, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUltimateCallBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any null lookup breaks out with id set to the missing view, so the message names the first
    // gap in this order; for example, a layout lacking only tv_score passes all eight earlier
    // checks and reports tv_score.
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ll_name_info;
      LinearLayout llNameInfo = rootView.findViewById(id);
      if (llNameInfo == null) {
        break missingId;
      }

      id = R.id.ll_score;
      LinearLayout llScore = rootView.findViewById(id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.poster_image;
      CircleImageView posterImage = rootView.findViewById(id);
      if (posterImage == null) {
        break missingId;
      }

      // The RatingBar is found under the id rb, not under a name matching its field, so the layout
      // must declare it with that id.
      id = R.id.rb;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.siv_content;
      AspectRatioImageView sivContent = rootView.findViewById(id);
      if (sivContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_review;
      TextView tvReview = rootView.findViewById(id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new PopUltimateCallBinding((FrameLayout) rootView, imgClose, llNameInfo, llScore,
          posterImage, ratingBar, sivContent, tvName, tvReview, tvScore);
    }
    // Reached only via a break; getResourceName turns id into its package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
