/*
 * Holds typed references to an image grid layout: a FrameLayout root, four LinearLayout groups
 * that each have a placeholder twin, and twenty RoundedImageViews. Groups are numbered 1 to 4, and
 * group k has k image fields, imagek_01 up to imagek_0k, each with a matching placeholder. That
 * gives 1+2+3+4 = 10 images and 10 placeholders. bind is the only factory here, so callers pass a
 * view tree that was inflated elsewhere. It looks up all 28 children by id and throws a
 * NullPointerException naming the first one missing, and the root must be a FrameLayout because
 * bind casts it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.rishabhharit.roundedimageview.RoundedImageView;

public final class ImageGridBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is the same object bind received, cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Group 1 holds a single image. Its placeholder below comes from a separate id with the
   * _placeholder suffix.
   */
  @NonNull
  public final RoundedImageView image1_01;

  @NonNull
  public final RoundedImageView image1_01Placeholder;

  /**
   * Group 2 image fields run from 2_01 to 2_02, and each is followed by its placeholder
   * counterpart.
   */
  @NonNull
  public final RoundedImageView image2_01;

  @NonNull
  public final RoundedImageView image2_01Placeholder;

  @NonNull
  public final RoundedImageView image2_02;

  @NonNull
  public final RoundedImageView image2_02Placeholder;

  /**
   * Group 3 has three image slots, 3_01 through 3_03, each paired with a placeholder.
   */
  @NonNull
  public final RoundedImageView image3_01;

  @NonNull
  public final RoundedImageView image3_01Placeholder;

  @NonNull
  public final RoundedImageView image3_02;

  @NonNull
  public final RoundedImageView image3_02Placeholder;

  @NonNull
  public final RoundedImageView image3_03;

  @NonNull
  public final RoundedImageView image3_03Placeholder;

  /**
   * Group 4 is the largest, with four image slots, 4_01 through 4_04, each paired with a
   * placeholder.
   */
  @NonNull
  public final RoundedImageView image4_01;

  @NonNull
  public final RoundedImageView image4_01Placeholder;

  @NonNull
  public final RoundedImageView image4_02;

  @NonNull
  public final RoundedImageView image4_02Placeholder;

  @NonNull
  public final RoundedImageView image4_03;

  @NonNull
  public final RoundedImageView image4_03Placeholder;

  @NonNull
  public final RoundedImageView image4_04;

  @NonNull
  public final RoundedImageView image4_04Placeholder;

  /**
   * Containers for groups 1 to 4, bound from the ids ll_1 to ll_4. Each has a placeholder
   * container taken from the matching _placeholder id.
   */
  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout1Placeholder;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout2Placeholder;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout3Placeholder;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout4Placeholder;

  /**
   * Takes all 28 children plus the root, in the same order bind looks them up: images first by
   * group, then containers. It only assigns, so null checks are bind's job. Swapping two arguments
   * of the same type would still compile, so keep call sites in this order.
   */
  public ImageGridBinding(@NonNull FrameLayout rootView, @NonNull RoundedImageView image1_01,
      @NonNull RoundedImageView image1_01Placeholder, @NonNull RoundedImageView image2_01,
      @NonNull RoundedImageView image2_01Placeholder, @NonNull RoundedImageView image2_02,
      @NonNull RoundedImageView image2_02Placeholder, @NonNull RoundedImageView image3_01,
      @NonNull RoundedImageView image3_01Placeholder, @NonNull RoundedImageView image3_02,
      @NonNull RoundedImageView image3_02Placeholder, @NonNull RoundedImageView image3_03,
      @NonNull RoundedImageView image3_03Placeholder, @NonNull RoundedImageView image4_01,
      @NonNull RoundedImageView image4_01Placeholder, @NonNull RoundedImageView image4_02,
      @NonNull RoundedImageView image4_02Placeholder, @NonNull RoundedImageView image4_03,
      @NonNull RoundedImageView image4_03Placeholder, @NonNull RoundedImageView image4_04,
      @NonNull RoundedImageView image4_04Placeholder, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout1Placeholder, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout2Placeholder, @NonNull LinearLayout layout3,
      @NonNull LinearLayout layout3Placeholder, @NonNull LinearLayout layout4,
      @NonNull LinearLayout layout4Placeholder) {
    this.rootView = rootView;
    this.image1_01 = image1_01;
    this.image1_01Placeholder = image1_01Placeholder;
    this.image2_01 = image2_01;
    this.image2_01Placeholder = image2_01Placeholder;
    this.image2_02 = image2_02;
    this.image2_02Placeholder = image2_02Placeholder;
    this.image3_01 = image3_01;
    this.image3_01Placeholder = image3_01Placeholder;
    this.image3_02 = image3_02;
    this.image3_02Placeholder = image3_02Placeholder;
    this.image3_03 = image3_03;
    this.image3_03Placeholder = image3_03Placeholder;
    this.image4_01 = image4_01;
    this.image4_01Placeholder = image4_01Placeholder;
    this.image4_02 = image4_02;
    this.image4_02Placeholder = image4_02Placeholder;
    this.image4_03 = image4_03;
    this.image4_03Placeholder = image4_03Placeholder;
    this.image4_04 = image4_04;
    this.image4_04Placeholder = image4_04Placeholder;
    this.layout1 = layout1;
    this.layout1Placeholder = layout1Placeholder;
    this.layout2 = layout2;
    this.layout2Placeholder = layout2Placeholder;
    this.layout3 = layout3;
    this.layout3Placeholder = layout3Placeholder;
    this.layout4 = layout4;
    this.layout4Placeholder = layout4Placeholder;
  }

  /**
   * Returns the FrameLayout root so the binding's view can be added to a container or set as
   * content.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGridBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that its last value survives a break and can be
    // reported after it.
    int id;
    missingId: {
      // Lookups go image by image, each real view followed by its placeholder, before any
      // container is checked. findViewById searches the root and all its descendants, so these
      // views may sit at any depth.
      id = R.id.img_1_01;
      RoundedImageView image1_01 = rootView.findViewById(id);
      if (image1_01 == null) {
        break missingId;
      }

      id = R.id.img_1_01_placeholder;
      RoundedImageView image1_01Placeholder = rootView.findViewById(id);
      if (image1_01Placeholder == null) {
        break missingId;
      }

      // Group 2's two slots are checked from here. A failure reports the exact slot, for example
      // img_2_02_placeholder.
      id = R.id.img_2_01;
      RoundedImageView image2_01 = rootView.findViewById(id);
      if (image2_01 == null) {
        break missingId;
      }

      id = R.id.img_2_01_placeholder;
      RoundedImageView image2_01Placeholder = rootView.findViewById(id);
      if (image2_01Placeholder == null) {
        break missingId;
      }

      id = R.id.img_2_02;
      RoundedImageView image2_02 = rootView.findViewById(id);
      if (image2_02 == null) {
        break missingId;
      }

      id = R.id.img_2_02_placeholder;
      RoundedImageView image2_02Placeholder = rootView.findViewById(id);
      if (image2_02Placeholder == null) {
        break missingId;
      }

      // Group 3 lookups cover three slots, which is six ids counting placeholders.
      id = R.id.img_3_01;
      RoundedImageView image3_01 = rootView.findViewById(id);
      if (image3_01 == null) {
        break missingId;
      }

      id = R.id.img_3_01_placeholder;
      RoundedImageView image3_01Placeholder = rootView.findViewById(id);
      if (image3_01Placeholder == null) {
        break missingId;
      }

      id = R.id.img_3_02;
      RoundedImageView image3_02 = rootView.findViewById(id);
      if (image3_02 == null) {
        break missingId;
      }

      id = R.id.img_3_02_placeholder;
      RoundedImageView image3_02Placeholder = rootView.findViewById(id);
      if (image3_02Placeholder == null) {
        break missingId;
      }

      id = R.id.img_3_03;
      RoundedImageView image3_03 = rootView.findViewById(id);
      if (image3_03 == null) {
        break missingId;
      }

      id = R.id.img_3_03_placeholder;
      RoundedImageView image3_03Placeholder = rootView.findViewById(id);
      if (image3_03Placeholder == null) {
        break missingId;
      }

      // Group 4 lookups cover four slots, which is eight ids, and are the last image checks before
      // the containers.
      id = R.id.img_4_01;
      RoundedImageView image4_01 = rootView.findViewById(id);
      if (image4_01 == null) {
        break missingId;
      }

      id = R.id.img_4_01_placeholder;
      RoundedImageView image4_01Placeholder = rootView.findViewById(id);
      if (image4_01Placeholder == null) {
        break missingId;
      }

      id = R.id.img_4_02;
      RoundedImageView image4_02 = rootView.findViewById(id);
      if (image4_02 == null) {
        break missingId;
      }

      id = R.id.img_4_02_placeholder;
      RoundedImageView image4_02Placeholder = rootView.findViewById(id);
      if (image4_02Placeholder == null) {
        break missingId;
      }

      id = R.id.img_4_03;
      RoundedImageView image4_03 = rootView.findViewById(id);
      if (image4_03 == null) {
        break missingId;
      }

      id = R.id.img_4_03_placeholder;
      RoundedImageView image4_03Placeholder = rootView.findViewById(id);
      if (image4_03Placeholder == null) {
        break missingId;
      }

      id = R.id.img_4_04;
      RoundedImageView image4_04 = rootView.findViewById(id);
      if (image4_04 == null) {
        break missingId;
      }

      id = R.id.img_4_04_placeholder;
      RoundedImageView image4_04Placeholder = rootView.findViewById(id);
      if (image4_04Placeholder == null) {
        break missingId;
      }

      // Containers are checked only after all 20 images are found. A layout lacking both an image
      // and a container therefore reports the image.
      id = R.id.ll_1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.ll_1_placeholder;
      LinearLayout layout1Placeholder = rootView.findViewById(id);
      if (layout1Placeholder == null) {
        break missingId;
      }

      id = R.id.ll_2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.ll_2_placeholder;
      LinearLayout layout2Placeholder = rootView.findViewById(id);
      if (layout2Placeholder == null) {
        break missingId;
      }

      id = R.id.ll_3;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.ll_3_placeholder;
      LinearLayout layout3Placeholder = rootView.findViewById(id);
      if (layout3Placeholder == null) {
        break missingId;
      }

      id = R.id.ll_4;
      LinearLayout layout4 = rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.ll_4_placeholder;
      LinearLayout layout4Placeholder = rootView.findViewById(id);
      if (layout4Placeholder == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned a view. The cast to FrameLayout throws
      // ClassCastException for any other root type.
      return new ImageGridBinding((FrameLayout) rootView, image1_01, image1_01Placeholder,
          image2_01, image2_01Placeholder, image2_02, image2_02Placeholder, image3_01,
          image3_01Placeholder, image3_02, image3_02Placeholder, image3_03, image3_03Placeholder,
          image4_01, image4_01Placeholder, image4_02, image4_02Placeholder, image4_03,
          image4_03Placeholder, image4_04, image4_04Placeholder, layout1, layout1Placeholder,
          layout2, layout2Placeholder, layout3, layout3Placeholder, layout4, layout4Placeholder);
    }
    // Runs only after a break. If img_3_02 was missing, id still holds R.id.img_3_02, so the
    // message ends in id/img_3_02 after the package prefix that getResourceName adds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
