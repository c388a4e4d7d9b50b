/*
 * Gives typed access to the views of the fragment_stories layout: an ImageView, a Material
 * TabLayout and a ViewPager under a LinearLayout root. inflate builds the layout and passes its
 * root to bind. bind finds img_filter, view_tabs and vp by id in that order and throws a
 * NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.google.android.material.tabs.TabLayout;

public final class StoriesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgFilter;

  @NonNull
  public final TabLayout viewTabs;

  @NonNull
  public final ViewPager viewPager;

  public StoriesBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgFilter,
      @NonNull TabLayout viewTabs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.imgFilter = imgFilter;
    this.viewTabs = viewTabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent, as bind requires; parent is used
    // here only for layout parameters.
    View root = inflater.inflate(R.layout.fragment_stories, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoriesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.img_filter;
      ImageView imgFilter = rootView.findViewById(id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.view_tabs;
      TabLayout viewTabs = rootView.findViewById(id);
      if (viewTabs == null) {
        break missingId;
      }

      // The pager is looked up under the id vp, not a name matching its field, so the layout must
      // use that id for this lookup to succeed.
      id = R.id.vp;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new StoriesBinding((LinearLayout) rootView, imgFilter, viewTabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
