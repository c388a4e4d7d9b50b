/*
 * Binds the room management layout: bind resolves four cell rows and the navigation header under a
 * LinearLayout root and wraps them in an immutable holder. The inflate methods create the tree
 * from the layout resource and then delegate to bind, so every construction path runs the same
 * checks. A missing child stops construction with an exception naming that child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.blur.ItemTitleLayout;
import com.jalvedex.video.widget.NavigationBar;

public final class ActivityRoomManageBinding implements ViewBinding {
   public final ItemTitleLayout doNotDisturbCell;
   public final NavigationBar navigationHeader;
   public final LinearLayout rootView;
   public final ItemTitleLayout roomModeCell;
   public final ItemTitleLayout roomNameCell;
   public final ItemTitleLayout roomRightCell;

   public ActivityRoomManageBinding(
      LinearLayout rootView, ItemTitleLayout doNotDisturbCell, ItemTitleLayout roomModeCell, ItemTitleLayout roomNameCell, ItemTitleLayout roomRightCell, NavigationBar navigationHeader
   ) {
      this.rootView = rootView;
      this.doNotDisturbCell = doNotDisturbCell;
      this.roomModeCell = roomModeCell;
      this.roomNameCell = roomNameCell;
      this.roomRightCell = roomRightCell;
      this.navigationHeader = navigationHeader;
   }

   public static ActivityRoomManageBinding bind(View view) {
      // Lookups run from the do-not-disturb cell to the header; id is updated before each one, so
      // if, say, cell_room_name is absent the message names cell_room_name, not an earlier or
      // later view.
      int id = R.id.cell_do_not_disturb;
      ItemTitleLayout doNotDisturbCell = (ItemTitleLayout)view.findViewById(R.id.cell_do_not_disturb);
      if (doNotDisturbCell != null) {
         id = R.id.cell_room_mode;
         ItemTitleLayout roomModeCell = (ItemTitleLayout)view.findViewById(R.id.cell_room_mode);
         if (roomModeCell != null) {
            id = R.id.cell_room_name;
            ItemTitleLayout roomNameCell = (ItemTitleLayout)view.findViewById(R.id.cell_room_name);
            if (roomNameCell != null) {
               id = R.id.cell_room_right;
               ItemTitleLayout roomRightCell = (ItemTitleLayout)view.findViewById(R.id.cell_room_right);
               if (roomRightCell != null) {
                  id = R.id.navigation_header_container;
                  NavigationBar navigationHeader = (NavigationBar)view.findViewById(R.id.navigation_header_container);
                  if (navigationHeader != null) {
                     // The root cast requires the bound view to be a LinearLayout; any other root
                     // type fails here with a ClassCastException.
                     return new ActivityRoomManageBinding((LinearLayout)view, doNotDisturbCell, roomModeCell, roomNameCell, roomRightCell, navigationHeader);
                  }
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ActivityRoomManageBinding inflate(LayoutInflater inflater) {
      // Passes a null parent with attach off, so the root is returned detached and without parent
      // layout params.
      return inflate(inflater, null, false);
   }

   public static ActivityRoomManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToParent is forced to false so the returned view is the layout root; attaching is
      // done separately below, which requires a non-null parent when attachToParent is true.
      View view = inflater.inflate(R.layout.activity_room_manage, parent, false);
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
