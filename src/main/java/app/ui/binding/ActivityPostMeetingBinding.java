/*
 * Holds typed references to the child views of the post-meeting layout so callers can reach them
 * without looking each one up again. Control enters through one of the inflate methods, or through
 * bind when the view tree already exists. The inflate methods build the tree and pass it to bind.
 * bind looks up each required child in a fixed order and either builds the holder or throws at the
 * first one that is absent. getRoot returns the outer LinearLayout, which the caller attaches or
 * sets as content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

public final class ActivityPostMeetingBinding implements ViewBinding {
   public final EditText content;
   public final TextView contentCountText;
   public final FrameLayout diamondLayout;
   public final TextView diamondText;
   public final TextView goldBeanText;
   public final FrameLayout goldBeanLayout;
   public final NavigationBar navigationHeader;
   public final TextView postText;
   public final FrameLayout regionLayout;
   public final RecyclerView recyclerView;
   /**
    * The same object bind received as its argument, cast to LinearLayout; it is both the tree that
    * was searched and the root returned by getRoot.
    */
   public final LinearLayout rootView;
   public final TextView regionText;
   public final EditText title;

   // titleCountText is required by bind() but not kept as a field
   public ActivityPostMeetingBinding(
      LinearLayout rootView,
      EditText content,
      EditText title,
      FrameLayout diamondLayout,
      FrameLayout goldBeanLayout,
      FrameLayout regionLayout,
      NavigationBar navigationHeader,
      RecyclerView recyclerView,
      TextView contentCountText,
      TextView diamondText,
      TextView goldBeanText,
      TextView postText,
      TextView regionText,
      TextView titleCountText
   ) {
      // Stores each reference exactly as given, with no null checks; only bind guarantees that
      // every argument is non-null, so code that calls this constructor directly takes on that
      // rule itself.
      this.rootView = rootView;
      this.content = content;
      this.title = title;
      this.diamondLayout = diamondLayout;
      this.goldBeanLayout = goldBeanLayout;
      this.regionLayout = regionLayout;
      this.navigationHeader = navigationHeader;
      this.recyclerView = recyclerView;
      this.contentCountText = contentCountText;
      this.diamondText = diamondText;
      this.goldBeanText = goldBeanText;
      this.postText = postText;
      this.regionText = regionText;
   }

   public static ActivityPostMeetingBinding bind(View view) {
      // id always holds the resource ID of the lookup about to run, so when a lookup returns null
      // the exception names exactly that view. For example, if et_content is found but et_title is
      // not, id was just set to R.id.et_title and the message reports that name.
      int id = R.id.et_content;
      EditText content = (EditText)view.findViewById(R.id.et_content);
      if (content != null) {
         id = R.id.et_title;
         EditText title = (EditText)view.findViewById(R.id.et_title);
         if (title != null) {
            id = R.id.fl_diamond;
            FrameLayout diamondLayout = (FrameLayout)view.findViewById(R.id.fl_diamond);
            if (diamondLayout != null) {
               id = R.id.fl_gold_bean;
               FrameLayout goldBeanLayout = (FrameLayout)view.findViewById(R.id.fl_gold_bean);
               if (goldBeanLayout != null) {
                  id = R.id.fl_region;
                  FrameLayout regionLayout = (FrameLayout)view.findViewById(R.id.fl_region);
                  if (regionLayout != null) {
                     id = R.id.navigation_header_container;
                     NavigationBar navigationHeader = (NavigationBar)view.findViewById(R.id.navigation_header_container);
                     if (navigationHeader != null) {
                        id = R.id.rc_view;
                        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rc_view);
                        if (recyclerView != null) {
                           id = R.id.tv_content_count;
                           TextView contentCountText = (TextView)view.findViewById(R.id.tv_content_count);
                           if (contentCountText != null) {
                              id = R.id.tv_diamond;
                              TextView diamondText = (TextView)view.findViewById(R.id.tv_diamond);
                              if (diamondText != null) {
                                 id = R.id.tv_gold_bean;
                                 TextView goldBeanText = (TextView)view.findViewById(R.id.tv_gold_bean);
                                 if (goldBeanText != null) {
                                    id = R.id.tv_post;
                                    TextView postText = (TextView)view.findViewById(R.id.tv_post);
                                    if (postText != null) {
                                       id = R.id.tv_region;
                                       TextView regionText = (TextView)view.findViewById(R.id.tv_region);
                                       if (regionText != null) {
                                          id = R.id.tv_title_count;
                                          TextView titleCountText = (TextView)view.findViewById(R.id.tv_title_count);
                                          if (titleCountText != null) {
                                             // Reached only when all thirteen lookups succeeded;
                                             // the cast requires the view passed to bind to be a
                                             // LinearLayout, otherwise a ClassCastException is
                                             // thrown here instead of the NullPointerException
                                             // below.
                                             return new ActivityPostMeetingBinding(
                                                (LinearLayout)view, content, title, diamondLayout, goldBeanLayout, regionLayout, navigationHeader, recyclerView, contentCountText, diamondText, goldBeanText, postText, regionText, titleCountText
                                             );
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Every failed lookup falls through the nested ifs to this line; getResourceName turns the
      // numeric ID held in id into its full resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ActivityPostMeetingBinding inflate(LayoutInflater inflater) {
      // Form with no parent: the root gets no layout params from a parent and is not attached
      // anywhere.
      return inflate(inflater, null, false);
   }

   public static ActivityPostMeetingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates with attach forced to false so the inflater returns the layout root itself rather
      // than the parent; a non-null parent still supplies layout params for that root.
      View view = inflater.inflate(R.layout.activity_post_meeting, parent, false);
      // When attaching, parent must be non-null because addView is called on it directly; the view
      // is added before bind runs, so if bind throws the view is already in the parent.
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
