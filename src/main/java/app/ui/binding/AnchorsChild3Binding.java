/*
 * Gives typed access to the views of the fragment_anchors_child3 layout, including a
 * SwipeToLoadLayout together with RefreshHeaderView, LoadMoreFooterView and RecyclerView children.
 * inflate builds the layout and passes its root to bind. bind resolves seven children by id in a
 * fixed order and also uses the root itself as swipeRefresh. Any absent id stops the binding with
 * a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.blur.refresh.LoadMoreFooterView;
import com.jalvedex.video.blur.refresh.RefreshHeaderView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public final class AnchorsChild3Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final RecyclerView swipeTarget;

  @NonNull
  public final SwipeToLoadLayout swipeToLoadLayout;

  @NonNull
  public final TextView tvTitle;

  public AnchorsChild3Binding(@NonNull FrameLayout rootView, @NonNull ImageView imgTitle,
      @NonNull LinearLayout llNoData, @NonNull LinearLayout llTitle,
      @NonNull FrameLayout swipeRefresh, @NonNull LoadMoreFooterView swipeLoadMoreFooter,
      @NonNull RefreshHeaderView swipeRefreshHeader, @NonNull RecyclerView swipeTarget,
      @NonNull SwipeToLoadLayout swipeToLoadLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgTitle = imgTitle;
    this.llNoData = llNoData;
    this.swipeTarget = swipeTarget;
    this.swipeToLoadLayout = swipeToLoadLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorsChild3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind casts to
    // FrameLayout; parent, if given, only provides layout parameters here.
    View root = inflater.inflate(R.layout.fragment_anchors_child3, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchorsChild3Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in the order below; the first one that returns null breaks out with id still set
    // to it, and later views are not checked.
    missingId: {
      id = R.id.img_title;
      ImageView imgTitle = rootView.findViewById(id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      LinearLayout llNoData = rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      // swipeRefresh is the root itself, not a child found by id, so it has no presence check; the
      // cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout swipeRefresh = (FrameLayout) rootView;

      // findViewById also matches the view it is called on, so each lookup succeeds if the id
      // exists anywhere in the inflated tree.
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

      id = R.id.swipe_target;
      RecyclerView swipeTarget = rootView.findViewById(id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.swipeToLoadLayout;
      SwipeToLoadLayout swipeToLoadLayout = rootView.findViewById(id);
      if (swipeToLoadLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The rootView and swipeRefresh passed here are the same object.
      return new AnchorsChild3Binding((FrameLayout) rootView, imgTitle, llNoData, llTitle,
          swipeRefresh, swipeLoadMoreFooter, swipeRefreshHeader, swipeTarget, swipeToLoadLayout,
          tvTitle);
    }
    // Reached only through a break, so id holds the missing view's id at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
