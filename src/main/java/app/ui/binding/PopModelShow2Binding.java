/*
 * Binds the fragment_pop_model_show2 layout, collecting a close image, a fans progress bar, two
 * plain texts, two price texts and a wish text, plus the root a second time as contentLayout.
 * inflate creates the tree and calls bind. bind checks the ids from img_close through tv_wish in a
 * fixed order and throws at the first absent one, so a binding returned by bind has every field
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class PopModelShow2Binding implements ViewBinding {
	public final FrameLayout root;
	public final ImageView closeImage;
	public final ProgressBar fansProgress;
	public final FrameLayout contentLayout;
	public final TextView text0;
	public final TextView text1;
	public final TextView price0Text;
	public final TextView price1Text;
	public final TextView wishText;
	/**
	 * Arguments are positional and five of them are TextViews, so swapping text0 and text1, or the
	 * two prices, at the call in bind still compiles but binds the wrong views.
	 */
	public PopModelShow2Binding(FrameLayout root, ImageView closeImage, ProgressBar fansProgress,
			FrameLayout contentLayout, TextView text0, TextView text1, TextView price0Text, TextView price1Text, TextView wishText)
	{
		this.root = root;
		this.closeImage = closeImage;
		this.fansProgress = fansProgress;
		this.contentLayout = contentLayout;
		this.text0 = text0;
		this.text1 = text1;
		this.price0Text = price0Text;
		this.price1Text = price1Text;
		this.wishText = wishText;
	}

	public static PopModelShow2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Parent is used for layout params only; when attachToParent is true it must be non-null
		// for the addView below.
		View root = inflater.inflate(R.layout.fragment_pop_model_show2, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static PopModelShow2Binding bind(View rootView) {
		int id;
		id = R.id.img_close;
		ImageView closeImage = rootView.findViewById(id);
		if (closeImage != null) {
			id = R.id.pb_fans_progress;
			ProgressBar fansProgress = rootView.findViewById(id);
			if (fansProgress != null) {
				// the root view doubles as the content layout
				FrameLayout contentLayout = (FrameLayout) rootView;
				// contentLayout needs no lookup and cannot fail; from here on, id tracks the text
				// views, so a missing tv_0 is what the message reports.
				id = R.id.tv_0;
				TextView text0 = rootView.findViewById(id);
				if (text0 != null) {
					id = R.id.tv_1;
					TextView text1 = rootView.findViewById(id);
					if (text1 != null) {
						id = R.id.tv_price_0;
						TextView price0Text = rootView.findViewById(id);
						if (price0Text != null) {
							id = R.id.tv_price_1;
							TextView price1Text = rootView.findViewById(id);
							if (price1Text != null) {
								id = R.id.tv_wish;
								TextView wishText = rootView.findViewById(id);
								if (wishText != null) {
									// Root and contentLayout receive the same object, and the cast
									// throws ClassCastException if the root is not a FrameLayout.
									return new PopModelShow2Binding((FrameLayout) rootView, closeImage, fansProgress, contentLayout, text0, text1, price0Text, price1Text, wishText);
								}
							}
						}
					}
				}
			}
		}
		// For example, if every view up to tv_price_0 exists but tv_price_1 does not, id is
		// R.id.tv_price_1 and tv_wish is never checked.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public FrameLayout getRoot() {
		return root;
	}
}
