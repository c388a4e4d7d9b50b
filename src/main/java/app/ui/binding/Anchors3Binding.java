/*
 * Wraps the fragment_anchors3 layout in a ViewBinding whose fields give typed access to a filter
 * image, a tab strip and a view pager. Both entry points end in bind: inflate builds the view tree
 * first, while bind accepts a tree inflated elsewhere. bind looks up each child by id in a fixed
 * order and either returns a complete binding or throws, so a binding returned by bind has no null
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.google.android.material.tabs.TabLayout;

public final class Anchors3Binding implements ViewBinding {
	public final LinearLayout root;
	public final ImageView filterImage;
	public final TabLayout tabLayout;
	public final ViewPager pager;
	public Anchors3Binding(LinearLayout root, ImageView filterImage, TabLayout tabLayout, ViewPager pager)
	{
		this.root = root;
		this.filterImage = filterImage;
		this.tabLayout = tabLayout;
		this.pager = pager;
	}

	public static Anchors3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The parent goes to the inflater only so the root gets that parent's layout params;
		// attaching is done by hand below, so parent must be non-null whenever attachToParent is
		// true.
		View root = inflater.inflate(R.layout.fragment_anchors3, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Each lookup runs only after the previous one succeeded, and id is overwritten before every
	 * lookup, so on failure it still holds the id of the first view that was not found.
	 */
	public static Anchors3Binding bind(View rootView) {
		int id;
		id = R.id.img_filter;
		ImageView filterImage = rootView.findViewById(id);
		if (filterImage != null) {
			id = R.id.view_tabs;
			TabLayout tabLayout = rootView.findViewById(id);
			if (tabLayout != null) {
				id = R.id.vp;
				ViewPager pager = rootView.findViewById(id);
				if (pager != null) {
					// The cast assumes the layout's root is a LinearLayout; any other root type
					// fails here with ClassCastException rather than with the missing-view error.
					return new Anchors3Binding((LinearLayout) rootView, filterImage, tabLayout, pager);
				}
			}
		}
		// getResourceName turns the numeric id into its full resource name; for example, if
		// img_filter is found but view_tabs is not, id holds R.id.view_tabs and the message ends
		// with that name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public LinearLayout getRoot() {
		return root;
	}
}
