/*
 * Binds the activity_web3 layout into a close image, a more image, a progress bar and a
 * CompatWebView, with the root FrameLayout returned by getRoot. The one-argument inflate builds a
 * detached tree and the three-argument one can attach it; both pass the result to bind. bind
 * checks fl_layout, img_close, img_more, pb and wv_view in that order and throws a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.CompatWebView;

public final class Web3Binding implements ViewBinding {
	public final FrameLayout root;
	public final ImageView closeImage;
	public final ImageView moreImage;
	public final ProgressBar progressBar;
	/**
	 * The view under wv_view must be a CompatWebView; a view of any other class there makes bind
	 * throw ClassCastException rather than the missing-view error.
	 */
	public final CompatWebView webView;
	public Web3Binding(FrameLayout root, FrameLayout layout, ImageView closeImage, ImageView moreImage,
			ProgressBar progressBar, CompatWebView webView)
	{
		this.root = root;
		this.closeImage = closeImage;
		this.moreImage = moreImage;
		this.progressBar = progressBar;
		this.webView = webView;
	}

	/**
	 * Uses a null parent and no attaching, so the root carries no parent layout params and the
	 * caller decides where it goes.
	 */
	public static Web3Binding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static Web3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Parent lends layout params only; the addView below needs it non-null when attachToParent
		// is true.
		View root = inflater.inflate(R.layout.activity_web3, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static Web3Binding bind(View rootView) {
		int id;
		id = R.id.fl_layout;
		FrameLayout layout = rootView.findViewById(id);
		if (layout != null) {
			id = R.id.img_close;
			ImageView closeImage = rootView.findViewById(id);
			if (closeImage != null) {
				id = R.id.img_more;
				ImageView moreImage = rootView.findViewById(id);
				if (moreImage != null) {
					id = R.id.pb;
					ProgressBar progressBar = rootView.findViewById(id);
					if (progressBar != null) {
						id = R.id.wv_view;
						CompatWebView webView = rootView.findViewById(id);
						if (webView != null) {
							// A root that is not a FrameLayout fails this cast with
							// ClassCastException.
							return new Web3Binding((FrameLayout) rootView, layout, closeImage, moreImage, progressBar, webView);
						}
					}
				}
			}
		}
		// For example, if the first four views exist but wv_view does not, id is R.id.wv_view and
		// the message names it.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public FrameLayout getRoot() {
		return root;
	}
}
