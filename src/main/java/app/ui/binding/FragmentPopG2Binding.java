/*
 * Binds a FrameLayout-rooted popup layout containing a close image, a content layout, an
 * empty-state layout, a progress bar, a RecyclerView and a CallRecyclerView. inflate builds the
 * tree and calls bind. bind checks six children in order, then builds the holder with the root
 * stored twice. Construction requires every child to be present, though only some are kept as
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.web.CallRecyclerView;

public final class FragmentPopG2Binding implements ViewBinding {
   public final LinearLayout emptyLayout;
   public final ProgressBar progressBar;
   public final RecyclerView recyclerView;
   public final FrameLayout rootView;
   public final CallRecyclerView windowView;
   /**
    * Refers to the same object as rootView, since bind passes the cast root for both parameters;
    * changing one changes what the other sees.
    */
   public final FrameLayout container;

   // closeImage and contentLayout are required by bind() but not kept as fields
   public FragmentPopG2Binding(
      FrameLayout rootView,
      ImageView closeImage,
      LinearLayout contentLayout,
      LinearLayout emptyLayout,
      ProgressBar progressBar,
      RecyclerView recyclerView,
      CallRecyclerView windowView,
      FrameLayout container
   ) {
      this.rootView = rootView;
      this.emptyLayout = emptyLayout;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
      this.windowView = windowView;
      this.container = container;
   }

   public static FragmentPopG2Binding bind(View view) {
      // Lookups run from img_close through ll, ll_no_data, progressbar and rc_view to rc_win; id
      // follows each step so the exception names the first view that is absent.
      int id = R.id.img_close;
      ImageView closeImage = (ImageView)view.findViewById(R.id.img_close);
      if (closeImage != null) {
         id = R.id.ll;
         LinearLayout contentLayout = (LinearLayout)view.findViewById(R.id.ll);
         if (contentLayout != null) {
            id = R.id.ll_no_data;
            LinearLayout emptyLayout = (LinearLayout)view.findViewById(R.id.ll_no_data);
            if (emptyLayout != null) {
               id = R.id.progressbar;
               ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressbar);
               if (progressBar != null) {
                  id = R.id.rc_view;
                  RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rc_view);
                  if (recyclerView != null) {
                     id = R.id.rc_win;
                     CallRecyclerView windowView = (CallRecyclerView)view.findViewById(R.id.rc_win);
                     if (windowView != null) {
                        // The root is cast here and again in the constructor call, so the bound
                        // view must be a FrameLayout or a ClassCastException is thrown.
                        FrameLayout container = (FrameLayout)view;
                        return new FragmentPopG2Binding((FrameLayout)view, closeImage, contentLayout, emptyLayout, progressBar, recyclerView, windowView, container);
                     }
                  }
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   /**
    * No single-argument form is offered, so callers always choose a parent and whether to attach;
    * with attachToParent true the parent must be non-null because addView is called on it.
    */
   public static FragmentPopG2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater's attach flag stays false so the layout root, not the parent, is returned and
      // passed to bind.
      View view = inflater.inflate(R.layout.fragment_pop_g2, parent, false);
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
