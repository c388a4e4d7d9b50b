/*
 * Wraps the meeting category popup layout: a FrameLayout root holding a close image and a
 * RecyclerView. inflate builds the tree and passes it to bind, which returns the holder once both
 * children are found and otherwise throws naming the missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class FragmentPopMeetingCategoryBinding implements ViewBinding {
   public final ImageView closeImage;
   public final RecyclerView recyclerView;
   public final FrameLayout rootView;

   public FragmentPopMeetingCategoryBinding(FrameLayout rootView, ImageView closeImage, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.closeImage = closeImage;
      this.recyclerView = recyclerView;
   }

   public static FragmentPopMeetingCategoryBinding bind(View view) {
      // img_close is checked first, then rc_view; if both are absent the message names only
      // img_close.
      int id = R.id.img_close;
      ImageView closeImage = (ImageView)view.findViewById(R.id.img_close);
      if (closeImage != null) {
         id = R.id.rc_view;
         RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rc_view);
         if (recyclerView != null) {
            // The bound view must be a FrameLayout for this root cast to succeed.
            return new FragmentPopMeetingCategoryBinding((FrameLayout)view, closeImage, recyclerView);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static FragmentPopMeetingCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.fragment_pop_meeting_category, parent, false);
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public FrameLayout getRoot() {
      return this.rootView;
   }
}
