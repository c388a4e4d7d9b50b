/*
 * Wraps the share layout: a LinearLayout root with an input field, an empty-state layout, a
 * navigation header and a list. The inflate methods create the tree and pass it to bind. bind
 * checks the four children in order and returns the holder, or throws at the first one that is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

public final class ActivityShareBinding implements ViewBinding {
   public final EditText inputEdit;
   public final LinearLayout emptyLayout;
   public final NavigationBar navigationHeader;
   public final LinearLayout rootView;
   public final RecyclerView recyclerView;

   public ActivityShareBinding(LinearLayout rootView, EditText inputEdit, LinearLayout emptyLayout, NavigationBar navigationHeader, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.inputEdit = inputEdit;
      this.emptyLayout = emptyLayout;
      this.navigationHeader = navigationHeader;
      this.recyclerView = recyclerView;
   }

   public static ActivityShareBinding bind(View view) {
      // id is set before each lookup so the exception reports the view that was actually missing;
      // if rc_view alone is absent, the message names rc_view.
      int id = R.id.et_view;
      EditText inputEdit = (EditText)view.findViewById(R.id.et_view);
      if (inputEdit != null) {
         id = R.id.ll_no_data;
         LinearLayout emptyLayout = (LinearLayout)view.findViewById(R.id.ll_no_data);
         if (emptyLayout != null) {
            id = R.id.navigation_header_container;
            NavigationBar navigationHeader = (NavigationBar)view.findViewById(R.id.navigation_header_container);
            if (navigationHeader != null) {
               id = R.id.rc_view;
               RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rc_view);
               if (recyclerView != null) {
                  // Built only after all four lookups return non-null; the root cast requires a
                  // LinearLayout.
                  return new ActivityShareBinding((LinearLayout)view, inputEdit, emptyLayout, navigationHeader, recyclerView);
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ActivityShareBinding inflate(LayoutInflater inflater) {
      // Null parent and no attach, so the result is a detached root with no parent layout params.
      return inflate(inflater, null, false);
   }

   public static ActivityShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.activity_share, parent, false);
      // Attaching needs a non-null parent, since addView is called on it directly after inflation.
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
