/*
 * Wraps the room search layout, whose root is a LinearLayout holding an input field, a tag flow
 * area, an add image, an empty-state layout, a navigation header, a list and a cancel text. The
 * inflate methods build the tree and then call bind. bind checks seven children in order and
 * returns a holder of final references. If any child is absent, bind throws instead, so a returned
 * holder always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;
import com.jalvedex.video.widget.TagFlowLayout;

public final class ActivityRoomSearchBinding implements ViewBinding {
   public final ImageView addImage;
   public final TextView cancelText;
   public final LinearLayout emptyLayout;
   public final EditText inputEdit;
   public final NavigationBar navigationHeader;
   /**
    * The view given to bind, kept as the root; getRoot hands back this exact object.
    */
   public final LinearLayout rootView;
   public final RecyclerView recyclerView;
   public final TagFlowLayout tagLayout;

   public ActivityRoomSearchBinding(
      LinearLayout rootView, EditText inputEdit, TagFlowLayout tagLayout, ImageView addImage, LinearLayout emptyLayout, NavigationBar navigationHeader, RecyclerView recyclerView, TextView cancelText
   ) {
      this.rootView = rootView;
      this.inputEdit = inputEdit;
      this.tagLayout = tagLayout;
      this.addImage = addImage;
      this.emptyLayout = emptyLayout;
      this.navigationHeader = navigationHeader;
      this.recyclerView = recyclerView;
      this.cancelText = cancelText;
   }

   public static ActivityRoomSearchBinding bind(View view) {
      // The lookup order is et_view, fl_tag, img_add, ll_no_data, the header, rc_view, then
      // tv_cancel; id tracks the current step so the exception names the first view that is
      // absent, even when later views are also absent.
      int id = R.id.et_view;
      EditText inputEdit = (EditText)view.findViewById(R.id.et_view);
      if (inputEdit != null) {
         id = R.id.fl_tag;
         TagFlowLayout tagLayout = (TagFlowLayout)view.findViewById(R.id.fl_tag);
         if (tagLayout != null) {
            id = R.id.img_add;
            ImageView addImage = (ImageView)view.findViewById(R.id.img_add);
            if (addImage != null) {
               id = R.id.ll_no_data;
               LinearLayout emptyLayout = (LinearLayout)view.findViewById(R.id.ll_no_data);
               if (emptyLayout != null) {
                  id = R.id.navigation_header_container;
                  NavigationBar navigationHeader = (NavigationBar)view.findViewById(R.id.navigation_header_container);
                  if (navigationHeader != null) {
                     id = R.id.rc_view;
                     RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rc_view);
                     if (recyclerView != null) {
                        id = R.id.tv_cancel;
                        TextView cancelText = (TextView)view.findViewById(R.id.tv_cancel);
                        if (cancelText != null) {
                           // The cast to LinearLayout requires the bound view itself to be that
                           // type; a child with the right ID but the wrong class would fail at the
                           // cast of that lookup instead.
                           return new ActivityRoomSearchBinding((LinearLayout)view, inputEdit, tagLayout, addImage, emptyLayout, navigationHeader, recyclerView, cancelText);
                        }
                     }
                  }
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ActivityRoomSearchBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ActivityRoomSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Uses false for the inflater's attach flag so this call returns the inflated root, not the
      // parent; the parent is used only for layout params here.
      View view = inflater.inflate(R.layout.activity_room_search, parent, false);
      // With attachToParent true a null parent cannot be used, since addView is called on it; the
      // add happens before bind checks the children.
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
