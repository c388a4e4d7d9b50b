/*
 * Binds the activity_story_detail layout into twenty typed fields: the root, nine image views, an
 * unlock row, a NavigationBar header, a progress bar, a RecyclerView of likes and six text views.
 * The one-argument inflate builds a detached tree, the three-argument form can also attach it, and
 * both feed bind. bind looks up all nineteen child ids in a fixed order and throws at the first
 * one missing, so a binding returned by bind never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

public final class StoryDetailBinding implements ViewBinding {
	/**
	 * Declared first but filled from the twelfth constructor parameter; field order and parameter
	 * order differ, so match by name when editing either list.
	 */
	public final NavigationBar headerView;
	public final FrameLayout root;
	public final ImageView diamondImage;
	public final ImageView filterImage;
	public final ImageView fontAddImage;
	public final ImageView fontMinusImage;
	public final ImageView indexImage;
	public final ImageView lightImage;
	public final ImageView nextImage;
	public final ImageView transImage;
	public final ImageView unlockImage;
	public final LinearLayout unlockLayout;
	public final ProgressBar progressBar;
	public final RecyclerView likeList;
	public final TextView authorText;
	public final TextView contentText;
	public final TextView likeText;
	public final TextView nameText;
	public final TextView priceText;
	public final TextView unlockText;
	/**
	 * Nine ImageView and six TextView parameters sit side by side, so the compiler cannot catch
	 * two of them swapped; this order must match the argument list built in bind exactly.
	 */
	public StoryDetailBinding(FrameLayout root, ImageView diamondImage, ImageView filterImage, ImageView fontAddImage,
			ImageView fontMinusImage, ImageView indexImage, ImageView lightImage, ImageView nextImage, ImageView transImage,
			ImageView unlockImage, LinearLayout unlockLayout, NavigationBar headerView, ProgressBar progressBar,
			RecyclerView likeList, TextView authorText, TextView contentText, TextView likeText, TextView nameText,
			TextView priceText, TextView unlockText)
	{
		this.root = root;
		this.diamondImage = diamondImage;
		this.filterImage = filterImage;
		this.fontAddImage = fontAddImage;
		this.fontMinusImage = fontMinusImage;
		this.indexImage = indexImage;
		this.lightImage = lightImage;
		this.nextImage = nextImage;
		this.transImage = transImage;
		this.unlockImage = unlockImage;
		this.unlockLayout = unlockLayout;
		this.headerView = headerView;
		this.progressBar = progressBar;
		this.likeList = likeList;
		this.authorText = authorText;
		this.contentText = contentText;
		this.likeText = likeText;
		this.nameText = nameText;
		this.priceText = priceText;
		this.unlockText = unlockText;
	}

	/**
	 * Passes a null parent with attachToParent false, so the root is inflated without any parent's
	 * layout params and is left unattached for the caller to place.
	 */
	public static StoryDetailBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static StoryDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Parent only lends layout params to the inflater; attaching is done by addView below,
		// which needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.activity_story_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Each lookup runs only after all earlier ones succeeded, and id is reassigned before each, so
	 * when the chain breaks it names the first absent view. findViewById returns the first match
	 * in the subtree, so a repeated id binds whichever copy comes first.
	 */
	public static StoryDetailBinding bind(View rootView) {
		int id;
		id = R.id.img_diamond;
		ImageView diamondImage = rootView.findViewById(id);
		if (diamondImage != null) {
			id = R.id.img_filter;
			ImageView filterImage = rootView.findViewById(id);
			if (filterImage != null) {
				id = R.id.img_font_add;
				ImageView fontAddImage = rootView.findViewById(id);
				if (fontAddImage != null) {
					id = R.id.img_font_minus;
					ImageView fontMinusImage = rootView.findViewById(id);
					if (fontMinusImage != null) {
						id = R.id.img_index;
						ImageView indexImage = rootView.findViewById(id);
						if (indexImage != null) {
							id = R.id.img_light;
							ImageView lightImage = rootView.findViewById(id);
							if (lightImage != null) {
								id = R.id.img_next;
								ImageView nextImage = rootView.findViewById(id);
								if (nextImage != null) {
									id = R.id.img_trans;
									ImageView transImage = rootView.findViewById(id);
									if (transImage != null) {
										id = R.id.img_unlock;
										ImageView unlockImage = rootView.findViewById(id);
										if (unlockImage != null) {
											id = R.id.ll_unlock;
											LinearLayout unlockLayout = rootView.findViewById(id);
											if (unlockLayout != null) {
												// The generic findViewById takes its type from the
												// assignment, so a view of another class under
												// navigation_header_container throws
												// ClassCastException here instead of returning null.
												id = R.id.navigation_header_container;
												NavigationBar headerView = rootView.findViewById(id);
												if (headerView != null) {
													id = R.id.pb;
													ProgressBar progressBar = rootView.findViewById(id);
													if (progressBar != null) {
														id = R.id.rc_like;
														RecyclerView likeList = rootView.findViewById(id);
														if (likeList != null) {
															id = R.id.tv_author;
															TextView authorText = rootView.findViewById(id);
															if (authorText != null) {
																id = R.id.tv_content;
																TextView contentText = rootView.findViewById(id);
																if (contentText != null) {
																	id = R.id.tv_like;
																	TextView likeText = rootView.findViewById(id);
																	if (likeText != null) {
																		id = R.id.tv_name;
																		TextView nameText = rootView.findViewById(id);
																		if (nameText != null) {
																			id = R.id.tv_price;
																			TextView priceText = rootView.findViewById(id);
																			if (priceText != null) {
																				id = R.id.tv_unlock;
																				TextView unlockText = rootView.findViewById(id);
																				if (unlockText != null) {
																					// The root must be a FrameLayout for this cast to
																					// succeed; any other root type throws
																					// ClassCastException.
																					return new StoryDetailBinding((FrameLayout) rootView, diamondImage, filterImage, fontAddImage, fontMinusImage, indexImage, lightImage, nextImage, transImage, unlockImage, unlockLayout, headerView, progressBar, likeList, authorText, contentText, likeText, nameText, priceText, unlockText);
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// For example, if every view through tv_name exists but tv_price does not, id is
		// R.id.tv_price, tv_unlock is never looked up, and the message names tv_price.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public FrameLayout getRoot() {
		return root;
	}
}
