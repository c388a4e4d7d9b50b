/*
 * Holds typed references to a channel list layout: a LinearLayout root, a triangle image, a
 * channel RecyclerView and a status view. bind looks up four children by id and throws a
 * NullPointerException naming the first missing one. fl_content must exist, though no field keeps
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class MessageChannelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView triangleImage;

  @NonNull
  public final RecyclerView channelRecyclerView;

  /**
   * Typed as plain View, so a view of any class with id v_status binds without a cast failure.
   */
  @NonNull
  public final View statusView;

  public MessageChannelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull ImageView triangleImage,
      @NonNull RecyclerView channelRecyclerView, @NonNull View statusView) {
    this.rootView = rootView;
    this.triangleImage = triangleImage;
    this.channelRecyclerView = channelRecyclerView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the fragment_message_channel_2 layout. Passing false makes the inflater return that
    // layout's root, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_message_channel_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // If fl_content is present but this id is absent, id now holds it and the message names
      // img_trangle.
      id = R.id.img_trangle;
      ImageView triangleImage = rootView.findViewById(id);
      if (triangleImage == null) {
        break missingId;
      }

      id = R.id.rc_channel_list;
      RecyclerView channelRecyclerView = rootView.findViewById(id);
      if (channelRecyclerView == null) {
        break missingId;
      }

      id = R.id.v_status;
      View statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      // Only reached once all four lookups succeed. contentLayout is passed, but the constructor
      // stores nothing from it.
      return new MessageChannelBinding((LinearLayout) rootView, contentLayout, triangleImage,
          channelRecyclerView, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
