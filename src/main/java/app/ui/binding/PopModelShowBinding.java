/*
 * Gives typed access to the views of the fragment_pop_model_show layout, whose root is a
 * LinearLayout. inflate builds the layout and passes its root to bind. bind requires rc_view,
 * tv_diamond and tv_recharge and throws a NullPointerException naming the first one it does not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class PopModelShowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final TextView tvDiamond;

  @NonNull
  public final TextView tvRecharge;

  public PopModelShowBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcView,
      @NonNull TextView tvDiamond, @NonNull TextView tvRecharge) {
    this.rootView = rootView;
    this.rcView = rcView;
    this.tvDiamond = tvDiamond;
    this.tvRecharge = tvRecharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopModelShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the call returns the layout root rather than parent, which is what bind
    // must be given.
    View root = inflater.inflate(R.layout.fragment_pop_model_show, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopModelShowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup breaks out of this block, skipping the return, with id set to that view.
    missingId: {
      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      id = R.id.tv_diamond;
      TextView tvDiamond = rootView.findViewById(id);
      if (tvDiamond == null) {
        break missingId;
      }

      id = R.id.tv_recharge;
      TextView tvRecharge = rootView.findViewById(id);
      if (tvRecharge == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new PopModelShowBinding((LinearLayout) rootView, rcView, tvDiamond, tvRecharge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
