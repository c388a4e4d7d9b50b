/*
 * Binds the layout fragment_message_info under a FrameLayout root. It exposes a circular header
 * image, four FrameLayout containers, six image views, a LinearLayout and five text views as final
 * fields. inflate creates the root detached and hands it to bind, which runs eighteen lookups in a
 * fixed order. Any absent id stops the lookups and becomes a NullPointerException carrying that
 * id's resource name. Only when all lookups succeed is the root cast and the binding built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MessageInfoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * CircleImageView comes from the de.hdodenhof library. Its lookup runs first, so a layout
   * without civ_header is reported before any other gap.
   */
  @NonNull
  public final CircleImageView civHeader;

  @NonNull
  public final FrameLayout flCall;

  @NonNull
  public final FrameLayout flLike;

  @NonNull
  public final FrameLayout flMessage;

  @NonNull
  public final FrameLayout flWhatsapp;

  @NonNull
  public final ImageView iconCountry;

  @NonNull
  public final ImageView iconVip;

  @NonNull
  public final ImageView imgBan;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final ImageView imgVip;

  @NonNull
  public final LinearLayout llStream;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvName;

  /**
   * Parameters follow the lookup order in bind, and the assignments copy references without
   * checks. A caller building the binding directly must keep this order: neighbouring parameters
   * often share a type, such as the six ImageViews, so a swap would still compile.
   */
  public MessageInfoBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView civHeader,
      @NonNull FrameLayout flCall, @NonNull FrameLayout flLike, @NonNull FrameLayout flMessage,
      @NonNull FrameLayout flWhatsapp, @NonNull ImageView iconCountry, @NonNull ImageView iconVip,
      @NonNull ImageView imgBan, @NonNull ImageView imgClose, @NonNull ImageView imgSex,
      @NonNull ImageView imgVip, @NonNull LinearLayout llStream, @NonNull TextView tvCall,
      @NonNull TextView tvId, @NonNull TextView tvInfo, @NonNull TextView tvIntroduction,
      @NonNull TextView tvLike, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.civHeader = civHeader;
    this.flCall = flCall;
    this.flLike = flLike;
    this.flMessage = flMessage;
    this.flWhatsapp = flWhatsapp;
    this.iconCountry = iconCountry;
    this.iconVip = iconVip;
    this.imgBan = imgBan;
    this.imgClose = imgClose;
    this.imgSex = imgSex;
    this.imgVip = imgVip;
    this.llStream = llStream;
    this.tvId = tvId;
    this.tvInfo = tvInfo;
    this.tvIntroduction = tvIntroduction;
    this.tvLike = tvLike;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent generate layout parameters for the root,
    // while attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_message_info, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind throws, the root has already been added to parent and stays
      // there.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.civ_header;
      CircleImageView civHeader = rootView.findViewById(id);
      if (civHeader == null) {
        break missingId;
      }

      id = R.id.fl_call;
      FrameLayout flCall = rootView.findViewById(id);
      if (flCall == null) {
        break missingId;
      }

      id = R.id.fl_like;
      FrameLayout flLike = rootView.findViewById(id);
      if (flLike == null) {
        break missingId;
      }

      id = R.id.fl_message;
      FrameLayout flMessage = rootView.findViewById(id);
      if (flMessage == null) {
        break missingId;
      }

      id = R.id.fl_whatsapp;
      FrameLayout flWhatsapp = rootView.findViewById(id);
      if (flWhatsapp == null) {
        break missingId;
      }

      id = R.id.icon_country;
      ImageView iconCountry = rootView.findViewById(id);
      if (iconCountry == null) {
        break missingId;
      }

      id = R.id.icon_vip;
      ImageView iconVip = rootView.findViewById(id);
      if (iconVip == null) {
        break missingId;
      }

      id = R.id.img_ban;
      ImageView imgBan = rootView.findViewById(id);
      if (imgBan == null) {
        break missingId;
      }

      // img_close also appears in the invite layouts. findViewById searches only this root and its
      // descendants, so the image view found here belongs to this layout.
      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_sex;
      ImageView imgSex = rootView.findViewById(id);
      if (imgSex == null) {
        break missingId;
      }

      id = R.id.img_vip;
      ImageView imgVip = rootView.findViewById(id);
      if (imgVip == null) {
        break missingId;
      }

      id = R.id.ll_stream;
      LinearLayout llStream = rootView.findViewById(id);
      if (llStream == null) {
        break missingId;
      }

      id = R.id.tv_call;
      TextView tvCall = rootView.findViewById(id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView tvIntroduction = rootView.findViewById(id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = rootView.findViewById(id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after all lookups pass. A root of another type therefore
      // throws ClassCastException only when every required view is present.
      return new MessageInfoBinding((FrameLayout) rootView, civHeader, flCall, flLike, flMessage,
          flWhatsapp, iconCountry, iconVip, imgBan, imgClose, imgSex, imgVip, llStream, tvCall,
          tvId, tvInfo, tvIntroduction, tvLike, tvName);
    }
    // For example, with ll_stream absent, the eleven lookups before it succeed and id still holds
    // R.id.ll_stream. The message then ends with id/ll_stream.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
