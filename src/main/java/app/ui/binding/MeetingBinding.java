/*
 * Holds typed references to the views of the fragment_meeting layout: a ConstraintLayout root and
 * ten required children. These include the app's NavigationBar, a Material TabLayout and a
 * ViewPager. inflate builds the tree and delegates to bind. bind looks up each child by id in a
 * fixed order and either constructs the binding or throws, naming the first id not found. Fields
 * are final, so the references never change after bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;
import com.google.android.material.tabs.TabLayout;

/** Generated ViewBinding for {@code fragment_meeting.xml}. */
public final class MeetingBinding implements ViewBinding {
  /**
   * Unlike most of these bindings, the root here is a ConstraintLayout. bind's cast fails with
   * ClassCastException if the layout starts with anything else.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout diamondContainer;

  @NonNull
  public final FrameLayout goldBeanContainer;

  @NonNull
  public final ImageView cameraImage;

  @NonNull
  public final LinearLayout infoContainer;

  /**
   * Found under navigation_header_container. The view there must be a NavigationBar, because
   * assigning the generic findViewById result casts it.
   */
  @NonNull
  public final NavigationBar navHeaderView;

  @NonNull
  public final TextView diamondText;

  @NonNull
  public final TextView goldBeanText;

  @NonNull
  public final TextView lineText;

  /**
   * Uses TabLayout from the Material components library and is looked up under view_tabs.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Assigns all ten views unchecked. bind is the path that confirms each was found.
   */
  public MeetingBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout diamondContainer,
      @NonNull FrameLayout goldBeanContainer, @NonNull ImageView cameraImage,
      @NonNull LinearLayout infoContainer, @NonNull NavigationBar navHeaderView,
      @NonNull TextView diamondText, @NonNull TextView goldBeanText, @NonNull TextView lineText,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.diamondContainer = diamondContainer;
    this.goldBeanContainer = goldBeanContainer;
    this.cameraImage = cameraImage;
    this.infoContainer = infoContainer;
    this.navHeaderView = navHeaderView;
    this.diamondText = diamondText;
    this.goldBeanText = goldBeanText;
    this.lineText = lineText;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only. Attachment is left to the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each missing child breaks out of this labeled block. Control skips the return and reaches
    // the throw with id naming that child; no later ids are checked.
    missingId: {
      id = R.id.fl_diamond;
      FrameLayout diamondContainer = rootView.findViewById(id);
      if (diamondContainer == null) {
        break missingId;
      }

      id = R.id.fl_gold_bean;
      FrameLayout goldBeanContainer = rootView.findViewById(id);
      if (goldBeanContainer == null) {
        break missingId;
      }

      id = R.id.img_camera;
      ImageView cameraImage = rootView.findViewById(id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.navigation_header_container;
      NavigationBar navHeaderView = rootView.findViewById(id);
      if (navHeaderView == null) {
        break missingId;
      }

      id = R.id.tv_diamond;
      TextView diamondText = rootView.findViewById(id);
      if (diamondText == null) {
        break missingId;
      }

      id = R.id.tv_gold_bean;
      TextView goldBeanText = rootView.findViewById(id);
      if (goldBeanText == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView lineText = rootView.findViewById(id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.view_tabs;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The pager sits under the short id vp. Renaming it in the layout without updating this
      // lookup makes bind throw every time.
      id = R.id.vp;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded. The cast checks that the root is a
      // ConstraintLayout.
      return new MeetingBinding((ConstraintLayout) rootView, diamondContainer, goldBeanContainer,
          cameraImage, infoContainer, navHeaderView, diamondText, goldBeanText, lineText, tabLayout,
          viewPager);
    }
    // Converts the missing id into its package:type/entry name, for example id/tv_gold_bean, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
