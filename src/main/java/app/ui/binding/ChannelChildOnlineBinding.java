/*
 * Binds the layout fragment_message_channel_child_online, whose root must be a LinearLayout, and
 * exposes an AspectRatioImageView, a RecyclerView and a SwipeToLoadLayout. inflate builds the
 * layout detached and calls bind. bind checks six ids in a fixed order plus the root's type, and
 * either returns a binding or throws naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.blur.refresh.LoadMoreFooterView;
import com.jalvedex.video.blur.refresh.RefreshTextView;
import com.jalvedex.video.widget.AspectRatioImageView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public final class ChannelChildOnlineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AspectRatioImageView sivRanking;

  @NonNull
  public final RecyclerView swipeTarget;

  @NonNull
  public final SwipeToLoadLayout swipeToLoadLayout;

  public ChannelChildOnlineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llNoData,
      @NonNull LinearLayout llRoot, @NonNull AspectRatioImageView sivRanking,
      @NonNull LoadMoreFooterView swipeLoadMoreFooter,
      @NonNull RefreshTextView swipeRefreshHeader, @NonNull RecyclerView swipeTarget,
      @NonNull SwipeToLoadLayout swipeToLoadLayout) {
    this.rootView = rootView;
    this.sivRanking = sivRanking;
    this.swipeTarget = swipeTarget;
    this.swipeToLoadLayout = swipeToLoadLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelChildOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message_channel_child_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelChildOnlineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_no_data;
      LinearLayout llNoData = rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }

      // The root itself is taken as llRoot instead of being searched for, and the same reference
      // is later passed as both rootView and llRoot. This cast runs after the ll_no_data check but
      // before the other lookups, so a root that is not a LinearLayout throws ClassCastException
      // even when later views are missing.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.siv_ranking;
      AspectRatioImageView sivRanking = rootView.findViewById(id);
      if (sivRanking == null) {
        break missingId;
      }

      // Every lookup must succeed for bind to return, including the footer and header views. A
      // layout without swipe_load_more_footer fails here, and that name appears in the message.
      id = R.id.swipe_load_more_footer;
      LoadMoreFooterView swipeLoadMoreFooter = rootView.findViewById(id);
      if (swipeLoadMoreFooter == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      RefreshTextView swipeRefreshHeader = rootView.findViewById(id);
      if (swipeRefreshHeader == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      RecyclerView swipeTarget = rootView.findViewById(id);
      if (swipeTarget == null) {
        break missingId;
      }

      // Unlike the other ids, this one is camel case, and the layout must use exactly this name.
      // findViewById searches the root and all of its descendants.
      id = R.id.swipeToLoadLayout;
      SwipeToLoadLayout swipeToLoadLayout = rootView.findViewById(id);
      if (swipeToLoadLayout == null) {
        break missingId;
      }

      return new ChannelChildOnlineBinding(llRoot, llNoData, llRoot, sivRanking,
          swipeLoadMoreFooter, swipeRefreshHeader, swipeTarget, swipeToLoadLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
