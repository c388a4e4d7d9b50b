/*
 * Binds the activity_view_meeting layout: it collects frame layouts for call, diamond, gold bean,
 * like, message and WhatsApp, a camera image, a bottom row, a NavigationBar header, a rounded
 * avatar image and twelve text views, and wraps two included sub-layouts in their own bindings.
 * Both inflate overloads end in bind, which checks twenty-six child ids in a fixed order and
 * throws at the first one missing. Each placeholder view is handed to RootOnlyBinding.bind or
 * ImageGridBinding.bind as soon as it is found, before the remaining lookups run.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;
import com.rishabhharit.roundedimageview.RoundedImageView;

public final class ViewMeetingBinding implements ViewBinding {
	public final FrameLayout root;
	public final FrameLayout callLayout;
	public final FrameLayout diamondLayout;
	public final FrameLayout goldBeanLayout;
	public final FrameLayout likeLayout;
	public final FrameLayout messageLayout;
	public final FrameLayout whatsappLayout;
	public final ImageView cameraImage;
	/**
	 * Holds the view found under ll_stream.
	 */
	public final LinearLayout bottomLayout;
	public final NavigationBar headerView;
	public final RoundedImageView avatarImage;
	public final TextView callText;
	public final TextView contentText;
	public final TextView dateText;
	public final TextView diamondText;
	public final TextView goldBeanText;
	public final TextView infoText;
	public final TextView likeText;
	public final TextView nameText;
	public final TextView regionText;
	public final TextView topicText;
	public final TextView viewText;
	public final TextView viewInfoText;
	/**
	 * Kept as the nested binding built from the moment_placeholder view, so callers reach that
	 * included layout through this object rather than as a plain View.
	 */
	public final RootOnlyBinding momentPlaceholder;
	/**
	 * Kept as the nested binding built from the pl_photo view by ImageGridBinding.bind.
	 */
	public final ImageGridBinding photoPlaceholder;
	// photoLayout and bottomContainer are passed in but not kept
	public ViewMeetingBinding(FrameLayout root, FrameLayout callLayout, FrameLayout diamondLayout, FrameLayout goldBeanLayout,
			FrameLayout likeLayout, FrameLayout messageLayout, FrameLayout photoLayout, FrameLayout whatsappLayout, ImageView cameraImage,
			LinearLayout bottomContainer, LinearLayout bottomLayout, RootOnlyBinding momentPlaceholder, NavigationBar headerView,
			ImageGridBinding photoPlaceholder, RoundedImageView avatarImage, TextView callText, TextView contentText,
			TextView dateText, TextView diamondText, TextView goldBeanText, TextView infoText, TextView likeText,
			TextView nameText, TextView regionText, TextView topicText, TextView viewText, TextView viewInfoText)
	{
		this.root = root;
		this.callLayout = callLayout;
		this.diamondLayout = diamondLayout;
		this.goldBeanLayout = goldBeanLayout;
		this.likeLayout = likeLayout;
		this.messageLayout = messageLayout;
		this.whatsappLayout = whatsappLayout;
		this.cameraImage = cameraImage;
		this.bottomLayout = bottomLayout;
		this.momentPlaceholder = momentPlaceholder;
		this.headerView = headerView;
		this.photoPlaceholder = photoPlaceholder;
		this.avatarImage = avatarImage;
		this.callText = callText;
		this.contentText = contentText;
		this.dateText = dateText;
		this.diamondText = diamondText;
		this.goldBeanText = goldBeanText;
		this.infoText = infoText;
		this.likeText = likeText;
		this.nameText = nameText;
		this.regionText = regionText;
		this.topicText = topicText;
		this.viewText = viewText;
		this.viewInfoText = viewInfoText;
	}

	/**
	 * Passes a null parent with attachToParent false, so the root is inflated without parent
	 * layout params and returned unattached.
	 */
	public static ViewMeetingBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ViewMeetingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Parent is used only for layout params; the addView below requires a non-null parent
		// whenever attachToParent is true.
		View root = inflater.inflate(R.layout.activity_view_meeting, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Twenty-six lookups run strictly in sequence; id is reassigned before each, so when the chain
	 * breaks it holds the id of the first view not found.
	 */
	public static ViewMeetingBinding bind(View rootView) {
		int id;
		id = R.id.fl_call;
		FrameLayout callLayout = rootView.findViewById(id);
		if (callLayout != null) {
			id = R.id.fl_diamond;
			FrameLayout diamondLayout = rootView.findViewById(id);
			if (diamondLayout != null) {
				id = R.id.fl_gold_bean;
				FrameLayout goldBeanLayout = rootView.findViewById(id);
				if (goldBeanLayout != null) {
					id = R.id.fl_like;
					FrameLayout likeLayout = rootView.findViewById(id);
					if (likeLayout != null) {
						id = R.id.fl_message;
						FrameLayout messageLayout = rootView.findViewById(id);
						if (messageLayout != null) {
							id = R.id.fl_photo;
							FrameLayout photoLayout = rootView.findViewById(id);
							if (photoLayout != null) {
								id = R.id.fl_whatsapp;
								FrameLayout whatsappLayout = rootView.findViewById(id);
								if (whatsappLayout != null) {
									id = R.id.img_camera;
									ImageView cameraImage = rootView.findViewById(id);
									if (cameraImage != null) {
										id = R.id.ll_bottom_container;
										LinearLayout bottomContainer = rootView.findViewById(id);
										if (bottomContainer != null) {
											id = R.id.ll_stream;
											LinearLayout bottomLayout = rootView.findViewById(id);
											if (bottomLayout != null) {
												id = R.id.moment_placeholder;
												View momentPlaceholderView = rootView.findViewById(id);
												if (momentPlaceholderView != null) {
													// Delegates the included layout to its own binding;
													// if that call throws, the exception leaves bind
													// from here and none of the later ids are checked.
													RootOnlyBinding momentPlaceholder = RootOnlyBinding.bind(momentPlaceholderView);
													id = R.id.navigation_header_container;
													NavigationBar headerView = rootView.findViewById(id);
													if (headerView != null) {
														id = R.id.pl_photo;
														View photoPlaceholderView = rootView.findViewById(id);
														if (photoPlaceholderView != null) {
															// Same pattern as the moment placeholder: the
															// included view is wrapped by ImageGridBinding.bind
															// before riv and the text views are checked.
															ImageGridBinding photoPlaceholder = ImageGridBinding.bind(photoPlaceholderView);
															id = R.id.riv;
															// The type comes from the assignment, so a view
															// under riv that is not a RoundedImageView throws
															// ClassCastException here rather than reaching the
															// missing-view error.
															RoundedImageView avatarImage = rootView.findViewById(id);
															if (avatarImage != null) {
																id = R.id.tv_call;
																TextView callText = rootView.findViewById(id);
																if (callText != null) {
																	id = R.id.tv_content;
																	TextView contentText = rootView.findViewById(id);
																	if (contentText != null) {
																		id = R.id.tv_date;
																		TextView dateText = rootView.findViewById(id);
																		if (dateText != null) {
																			id = R.id.tv_diamond;
																			TextView diamondText = rootView.findViewById(id);
																			if (diamondText != null) {
																				id = R.id.tv_gold_bean;
																				TextView goldBeanText = rootView.findViewById(id);
																				if (goldBeanText != null) {
																					id = R.id.tv_info;
																					TextView infoText = rootView.findViewById(id);
																					if (infoText != null) {
																						id = R.id.tv_like;
																						TextView likeText = rootView.findViewById(id);
																						if (likeText != null) {
																							id = R.id.tv_name;
																							TextView nameText = rootView.findViewById(id);
																							if (nameText != null) {
																								id = R.id.tv_region;
																								TextView regionText = rootView.findViewById(id);
																								if (regionText != null) {
																									id = R.id.tv_topic;
																									TextView topicText = rootView.findViewById(id);
																									if (topicText != null) {
																										id = R.id.tv_view;
																										TextView viewText = rootView.findViewById(id);
																										if (viewText != null) {
																											id = R.id.tv_view_info;
																											TextView viewInfoText = rootView.findViewById(id);
																											if (viewInfoText != null) {
																												// Twenty-seven positional arguments, many sharing
																												// the FrameLayout or TextView type; photoLayout and
																												// bottomContainer still occupy their slots, so this
																												// list must follow the constructor signature exactly
																												// or views land in the wrong fields without a
																												// compile error.
																												return new ViewMeetingBinding((FrameLayout) rootView, callLayout, diamondLayout, goldBeanLayout, likeLayout, messageLayout, photoLayout, whatsappLayout, cameraImage, bottomContainer, bottomLayout, momentPlaceholder, headerView, photoPlaceholder, avatarImage, callText, contentText, dateText, diamondText, goldBeanText, infoText, likeText, nameText, regionText, topicText, viewText, viewInfoText);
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
								}
							}
						}
					}
				}
			}
		}
		// For example, if both placeholders bind but riv is absent, id is R.id.riv, no text view
		// is checked, and the message names riv.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public FrameLayout getRoot() {
		return root;
	}
}
