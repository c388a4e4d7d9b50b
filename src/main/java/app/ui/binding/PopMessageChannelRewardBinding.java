/*
 * Binds the fragment_pop_message_channel_reward layout, exposing a close image, a second image
 * kept as pageImage and a reward text view. inflate produces the tree and defers to bind, which
 * checks img_close, img_pg and tv_reward in that order and throws a NullPointerException naming
 * the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class PopMessageChannelRewardBinding implements ViewBinding {
	public final RelativeLayout root;
	public final ImageView closeImage;
	public final ImageView pageImage;
	public final TextView rewardText;
	public PopMessageChannelRewardBinding(RelativeLayout root, ImageView closeImage, ImageView pageImage, TextView rewardText)
	{
		this.root = root;
		this.closeImage = closeImage;
		this.pageImage = pageImage;
		this.rewardText = rewardText;
	}

	public static PopMessageChannelRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The parent only provides layout params here; with attachToParent true it must be
		// non-null for the addView call.
		View root = inflater.inflate(R.layout.fragment_pop_message_channel_reward, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static PopMessageChannelRewardBinding bind(View rootView) {
		int id;
		id = R.id.img_close;
		ImageView closeImage = rootView.findViewById(id);
		if (closeImage != null) {
			id = R.id.img_pg;
			ImageView pageImage = rootView.findViewById(id);
			if (pageImage != null) {
				id = R.id.tv_reward;
				TextView rewardText = rootView.findViewById(id);
				if (rewardText != null) {
					// A root that is not a RelativeLayout fails this cast with ClassCastException.
					return new PopMessageChannelRewardBinding((RelativeLayout) rootView, closeImage, pageImage, rewardText);
				}
			}
		}
		// Since the checks stop at the first gap, a layout lacking both img_pg and tv_reward is
		// reported as missing img_pg.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public RelativeLayout getRoot() {
		return root;
	}
}
