/*
 * Holds typed references to a LinearLayout root and four TextView children so callers reach them
 * without repeated lookups. bind casts the given view, looks up each child by resource id in a
 * fixed order, and either builds the holder or throws a NullPointerException naming the first id
 * not found. getRoot hands back the same root object that bind received.
 */
package app.view.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.view.R;

public final class ActionMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView gphActionMore;

  @NonNull
  public final TextView gphActionRemove;

  @NonNull
  public final TextView gphActionViewGiphy;

  @NonNull
  public final TextView copyLinkAction;

  public ActionMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull TextView gphActionMore, @NonNull TextView gphActionRemove,
      @NonNull TextView gphActionViewGiphy, @NonNull TextView copyLinkAction) {
    this.rootView = rootView;
    this.gphActionMore = gphActionMore;
    this.gphActionRemove = gphActionRemove;
    this.gphActionViewGiphy = gphActionViewGiphy;
    this.copyLinkAction = copyLinkAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionMenuBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException even when every child exists.
    LinearLayout root = (LinearLayout) rootView;
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.gphActionMore;
      TextView gphActionMore = rootView.findViewById(id);
      if (gphActionMore == null) {
        break missingId;
      }

      id = R.id.gphActionRemove;
      TextView gphActionRemove = rootView.findViewById(id);
      if (gphActionRemove == null) {
        break missingId;
      }

      id = R.id.gphActionViewGiphy;
      TextView gphActionViewGiphy = rootView.findViewById(id);
      if (gphActionViewGiphy == null) {
        break missingId;
      }

      // The view stored as copyLinkAction is found under the gphCopyLink id, so the field name and
      // the resource name differ.
      id = R.id.gphCopyLink;
      TextView copyLinkAction = rootView.findViewById(id);
      if (copyLinkAction == null) {
        break missingId;
      }

      return new ActionMenuBinding(root, root, gphActionMore, gphActionRemove,
          gphActionViewGiphy, copyLinkAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
