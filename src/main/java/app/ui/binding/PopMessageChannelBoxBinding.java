/*
 * Binds the fragment_pop_message_channel_box layout, giving typed access to an image, a progress
 * bar and a text view for seconds. inflate creates the view tree and passes it to bind. bind
 * requires four ids in the order img, img_close, pb_box_progress, tv_second and stops with a
 * NullPointerException at the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class PopMessageChannelBoxBinding implements ViewBinding {
	public final RelativeLayout root;
	/**
	 * Holds the view found under img_close.
	 */
	public final ImageView image;
	public final ProgressBar progressBar;
	public final TextView secondsText;
	public PopMessageChannelBoxBinding(RelativeLayout root, ImageView img, ImageView image, ProgressBar progressBar, TextView secondsText)
	{
		this.root = root;
		this.image = image;
		this.progressBar = progressBar;
		this.secondsText = secondsText;
	}

	public static PopMessageChannelBoxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Parent supplies layout params only; attaching happens through addView, which needs a
		// non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_pop_message_channel_box, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static PopMessageChannelBoxBinding bind(View rootView) {
		int id;
		id = R.id.img;
		ImageView img = rootView.findViewById(id);
		if (img != null) {
			id = R.id.img_close;
			ImageView image = rootView.findViewById(id);
			if (image != null) {
				id = R.id.pb_box_progress;
				ProgressBar progressBar = rootView.findViewById(id);
				if (progressBar != null) {
					id = R.id.tv_second;
					TextView secondsText = rootView.findViewById(id);
					if (secondsText != null) {
						// The root must be a RelativeLayout, otherwise this cast throws
						// ClassCastException instead of returning a binding.
						return new PopMessageChannelBoxBinding((RelativeLayout) rootView, img, image, progressBar, secondsText);
					}
				}
			}
		}
		// For example, if the first three views exist but tv_second does not, id is R.id.tv_second
		// and the message names it.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public RelativeLayout getRoot() {
		return root;
	}
}
