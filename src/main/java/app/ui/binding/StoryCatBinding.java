/*
 * Binds the fragment_story_cat layout with a FrameLayout root: inflate builds the tree and calls
 * bind, which requires ll_anchors, ll_content, rc_view and tv_name in that order and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class StoryCatBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView nameText;

    /**
     * Comes from R.id.rc_view, while nameText comes from R.id.tv_name.
     */
    @NonNull
    public final RecyclerView listView;

  public StoryCatBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llAnchors,
      @NonNull LinearLayout llContent, @NonNull RecyclerView listView, @NonNull TextView nameText) {
    this.rootView = rootView;
        this.listView = listView;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_story_cat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryCatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both LinearLayouts, ll_anchors and ll_content, must exist before the list and the title
      // are even looked up.
      id = R.id.ll_anchors;
      LinearLayout llAnchors = rootView.findViewById(id);
      if (llAnchors != null) {
        id = R.id.ll_content;
        LinearLayout llContent = rootView.findViewById(id);
        if (llContent != null) {
          id = R.id.rc_view;
          RecyclerView listView = rootView.findViewById(id);
          if (listView != null) {
            id = R.id.tv_name;
            TextView nameText = rootView.findViewById(id);
            if (nameText != null) {
              // Casting the root to FrameLayout throws ClassCastException for any other root type.
              return new StoryCatBinding((FrameLayout) rootView, llAnchors, llContent,listView, nameText);
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
