/*
 * Holds typed references to a pull-to-refresh list layout: a FrameLayout root, a no-data
 * container, a RecyclerView and the SwipeToLoadLayout around it. bind also checks for a refresh
 * header and a load-more footer, so the layout must contain them, but the binding keeps no fields
 * for them. Only the three-argument inflate is offered, so callers always say whether to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.blur.refresh.LoadMoreFooterView;
import com.jalvedex.video.blur.refresh.RefreshHeaderView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public final class MeetingChildBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout noDataLayout;

  /**
   * Refers to the same object as rootView. bind fills it from the root itself, not from a lookup.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeToLoadLayout swipeToLoadLayout;

  public MeetingChildBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout noDataLayout,
      @NonNull FrameLayout rootFrame, @NonNull LoadMoreFooterView swipeLoadMoreFooter,
      @NonNull RefreshHeaderView swipeRefreshHeader, @NonNull RecyclerView recyclerView,
      @NonNull SwipeToLoadLayout swipeToLoadLayout) {
    this.rootView = rootView;
    this.noDataLayout = noDataLayout;
    this.rootFrame = rootFrame;
    this.recyclerView = recyclerView;
    this.swipeToLoadLayout = swipeToLoadLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent, so bind's FrameLayout casts
    // apply to the right view.
    View root = inflater.inflate(R.layout.fragment_meeting_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_no_data;
      LinearLayout noDataLayout = rootView.findViewById(id);
      if (noDataLayout == null) {
        break missingId;
      }

      // A cast of the root rather than a findViewById call, so no null check follows. A root that
      // is not a FrameLayout throws ClassCastException here, before the header and footer are
      // checked.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.swipe_load_more_footer;
      LoadMoreFooterView swipeLoadMoreFooter = rootView.findViewById(id);
      if (swipeLoadMoreFooter == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      RefreshHeaderView swipeRefreshHeader = rootView.findViewById(id);
      if (swipeRefreshHeader == null) {
        break missingId;
      }

      // The RecyclerView is found under the id swipe_target and the container under
      // swipeToLoadLayout. The lookup order decides which id is reported when several are absent.
      id = R.id.swipe_target;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeToLoadLayout;
      SwipeToLoadLayout swipeToLoadLayout = rootView.findViewById(id);
      if (swipeToLoadLayout == null) {
        break missingId;
      }

      return new MeetingChildBinding((FrameLayout) rootView, noDataLayout, rootFrame,
          swipeLoadMoreFooter, swipeRefreshHeader, recyclerView, swipeToLoadLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
