/*
 * Binds the fragment_pop_meeting_region layout, exposing its close image and a RecyclerView list.
 * inflate builds the tree and hands it to bind, which checks img_close and then rc_view and throws
 * a NullPointerException naming whichever one is absent first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class PopMeetingRegionBinding implements ViewBinding {
	public final FrameLayout root;
	public final ImageView closeImage;
	public final RecyclerView list;
	public PopMeetingRegionBinding(FrameLayout root, ImageView closeImage, RecyclerView list)
	{
		this.root = root;
		this.closeImage = closeImage;
		this.list = list;
	}

	public static PopMeetingRegionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflated against parent for layout params only; the addView that follows needs a
		// non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_pop_meeting_region, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static PopMeetingRegionBinding bind(View rootView) {
		int id;
		id = R.id.img_close;
		ImageView closeImage = rootView.findViewById(id);
		if (closeImage != null) {
			id = R.id.rc_view;
			RecyclerView list = rootView.findViewById(id);
			if (list != null) {
				// The root must be a FrameLayout, or this cast throws ClassCastException.
				return new PopMeetingRegionBinding((FrameLayout) rootView, closeImage, list);
			}
		}
		// If img_close is missing, rc_view is never looked up, so the message names img_close even
		// when both are absent.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public FrameLayout getRoot() {
		return root;
	}
}
