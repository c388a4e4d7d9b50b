/*
 * Wraps the gift popup layout under a FrameLayout root: member and quantity layouts, a list, two
 * relative containers, send, choose, diamond, quantity, recharge and send texts, and a banner
 * pager. inflate produces the tree and hands it to bind. bind walks eleven lookups in a fixed
 * order and returns a holder, or throws at the first child it cannot find. Some children are
 * required only during bind and are not kept as fields, so the layout must still contain them even
 * though callers cannot reach them here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.tmall.ultraviewpager.UltraViewPager;

public final class FragmentPopGift2Binding implements ViewBinding {
   public final TextView chooseText;
   public final TextView diamondText;
   public final UltraViewPager bannerPager;
   public final LinearLayout memberLayout;
   public final TextView numText;
   public final LinearLayout numLayout;
   /**
    * Bound from the send_btn ID; it is a separate view from the tv_send text that bind also
    * requires.
    */
   public final TextView sendButton;
   public final TextView rechargeText;
   public final RecyclerView recyclerView;
   /**
    * The view passed to bind, cast to FrameLayout and returned by getRoot.
    */
   public final FrameLayout rootView;

   // bottomContainer, topContainer and sendText are required by bind() but not kept as fields
   public FragmentPopGift2Binding(
      FrameLayout rootView,
      LinearLayout memberLayout,
      LinearLayout numLayout,
      RecyclerView recyclerView,
      RelativeLayout bottomContainer,
      RelativeLayout topContainer,
      TextView sendButton,
      TextView chooseText,
      TextView diamondText,
      TextView numText,
      TextView rechargeText,
      TextView sendText,
      UltraViewPager bannerPager
   ) {
      // Keeps ten of the thirteen arguments; the three not kept are only required to be non-null
      // by bind.
      this.rootView = rootView;
      this.memberLayout = memberLayout;
      this.numLayout = numLayout;
      this.recyclerView = recyclerView;
      this.sendButton = sendButton;
      this.chooseText = chooseText;
      this.diamondText = diamondText;
      this.numText = numText;
      this.rechargeText = rechargeText;
      this.bannerPager = bannerPager;
   }

   public static FragmentPopGift2Binding bind(View view) {
      // id is always the ID of the current lookup; if ll_member and ll_num exist but rc_view does
      // not, id is R.id.rc_view when the walk stops, and that is the name in the message.
      int id = R.id.ll_member;
      LinearLayout memberLayout = (LinearLayout)view.findViewById(R.id.ll_member);
      if (memberLayout != null) {
         id = R.id.ll_num;
         LinearLayout numLayout = (LinearLayout)view.findViewById(R.id.ll_num);
         if (numLayout != null) {
            id = R.id.rc_view;
            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rc_view);
            if (recyclerView != null) {
               id = R.id.rl_bottom_container;
               // The two relative containers are checked here even though the holder does not keep
               // them, so a layout without rl_bottom_container or rl_top_container fails to bind.
               RelativeLayout bottomContainer = (RelativeLayout)view.findViewById(R.id.rl_bottom_container);
               if (bottomContainer != null) {
                  id = R.id.rl_top_container;
                  RelativeLayout topContainer = (RelativeLayout)view.findViewById(R.id.rl_top_container);
                  if (topContainer != null) {
                     id = R.id.send_btn;
                     TextView sendButton = (TextView)view.findViewById(R.id.send_btn);
                     if (sendButton != null) {
                        id = R.id.tv_choose;
                        TextView chooseText = (TextView)view.findViewById(R.id.tv_choose);
                        if (chooseText != null) {
                           id = R.id.tv_diamond;
                           TextView diamondText = (TextView)view.findViewById(R.id.tv_diamond);
                           if (diamondText != null) {
                              id = R.id.tv_num;
                              TextView numText = (TextView)view.findViewById(R.id.tv_num);
                              if (numText != null) {
                                 id = R.id.tv_recharge;
                                 TextView rechargeText = (TextView)view.findViewById(R.id.tv_recharge);
                                 if (rechargeText != null) {
                                    id = R.id.tv_send;
                                    TextView sendText = (TextView)view.findViewById(R.id.tv_send);
                                    if (sendText != null) {
                                       id = R.id.ultra_viewpager;
                                       UltraViewPager bannerPager = (UltraViewPager)view.findViewById(R.id.ultra_viewpager);
                                       if (bannerPager != null) {
                                          // Reached only when all eleven children were found; the
                                          // bound view must be a FrameLayout for the root cast to
                                          // succeed.
                                          return new FragmentPopGift2Binding(
                                             (FrameLayout)view, memberLayout, numLayout, recyclerView, bottomContainer, topContainer, sendButton, chooseText, diamondText, numText, rechargeText, sendText, bannerPager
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

      // Every failed branch falls through to this throw; getResourceName converts the stored
      // numeric ID into its full resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static FragmentPopGift2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so the returned view is the layout root; the parent is used
      // only for layout params.
      View view = inflater.inflate(R.layout.fragment_pop_gift2, parent, false);
      // A true attachToParent needs a non-null parent, as addView is called on it before bind
      // runs.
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
