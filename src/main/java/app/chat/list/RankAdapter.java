/*
 * Binds a list of Friend items into ranking rows, all inflated from one layout. onCreateViewHolder
 * sets each holder's type icon once, from rankType. onBindViewHolder fills the row: avatar, VIP
 * and country images through Glide, the text fields, the rank marker, the divider and a debounced
 * click handler. Positions 0 to 2 show one of three crown images, and later positions show a
 * zero-padded number.
 */
package app.chat.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import app.image.ImageSizeHelper;
import app.data.model.Friend;

import java.util.List;
import java.util.Locale;

/**
 * Binds Friend rows into a ranking list; the first three rows get crowns and the rest a numeric
 * rank.
 */
public class RankAdapter extends RecyclerView.Adapter {
	/**
	 * Keeps the passed list itself, not a copy, so later changes to it are seen by getItemCount
	 * and binding; rankType is only read when holders are created.
	 */
	public RankAdapter(List<Friend> items, int rankType) {
		this.items = items;
		this.rankType = rankType;
	}

	/**
	 * Receives the position of a tapped row; while no listener is set, taps do nothing.
	 */
	public interface ItemClickListener {
		void onItemClick(int position);
	}

	public List<Friend> items;
	public ItemClickListener clickListener;
	/**
	 * Value 3 selects one type icon and any other value selects the other, see onCreateViewHolder.
	 */
	public int rankType = 0;

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.clickListener = itemClickListener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because onCreateViewHolder only ever returns RankViewHolder.
		final RankViewHolder rankViewHolder = (RankViewHolder) holder;
		Friend item = items.get(position);
		// A null entry skips the country, avatar, icon and nickname updates.
		if (item != null) {
			// 加载头像
			RankViewHolder.getAvatar(rankViewHolder)
					.setImageDrawable(null);

			RankViewHolder.getCountryName(rankViewHolder).setText(item.getCountry_code());

			// The avatar was cleared above so a recycled row drops its previous picture; it is
			// requested at 100 by 100, with the helper's size suffix appended to the URL.
			int x_100 = 100;
			RequestOptions options = new RequestOptions()
					.placeholder(R.color.c_bg_8);
			// The application context means these requests are not tied to the lifecycle of the
			// screen showing the list.
			Glide.with(VideoApplication.getAppContext())
					.load(item.getAvatar() + ImageSizeHelper.getSizeSuffix(x_100, x_100))
					.apply(options)
					.into(RankViewHolder.getAvatar(rankViewHolder));

			// The cross-fade is configured on the builder before into() starts the request.
			RequestBuilder<Drawable> load = Glide
					.with(VideoApplication.getAppContext())
					.load(item.getVip_icon());
			load.transition(DrawableTransitionOptions.withCrossFade());
			load.into(RankViewHolder.getVipIcon(rankViewHolder));

			// Reuses the same variable and pattern for the country flag image.
			load = Glide
					.with(VideoApplication.getAppContext())
					.load(item.getCountry_icon());
			load.transition(DrawableTransitionOptions.withCrossFade());
			load.into(RankViewHolder.getCountryIcon(rankViewHolder));

			// 加载昵称
			RankViewHolder.getNickname(rankViewHolder).setText(item.getNickname());
		}
		// Both markers are hidden first so a recycled holder never keeps the crown or number of
		// its old position; exactly one branch below reveals one of them.
		RankViewHolder.getCrownLayout(rankViewHolder).setVisibility(View.GONE);
		RankViewHolder.getNumber(rankViewHolder).setVisibility(View.GONE);

		// Unused crowns are INVISIBLE rather than GONE, so they still take their space in the
		// crown layout.
		if (position == 0) {
			RankViewHolder.getCrownLayout(rankViewHolder).setVisibility(View.VISIBLE);
			RankViewHolder.getCrown1(rankViewHolder).setVisibility(View.VISIBLE);
			RankViewHolder.getCrown2(rankViewHolder).setVisibility(View.INVISIBLE);
			RankViewHolder.getCrown3(rankViewHolder).setVisibility(View.INVISIBLE);
		} else if (position == 1) {
			RankViewHolder.getCrownLayout(rankViewHolder).setVisibility(View.VISIBLE);
			RankViewHolder.getCrown1(rankViewHolder).setVisibility(View.INVISIBLE);
			RankViewHolder.getCrown2(rankViewHolder).setVisibility(View.VISIBLE);
			RankViewHolder.getCrown3(rankViewHolder).setVisibility(View.INVISIBLE);
		} else if (position == 2) {
			RankViewHolder.getCrownLayout(rankViewHolder).setVisibility(View.VISIBLE);
			RankViewHolder.getCrown1(rankViewHolder).setVisibility(View.INVISIBLE);
			RankViewHolder.getCrown2(rankViewHolder).setVisibility(View.INVISIBLE);
			RankViewHolder.getCrown3(rankViewHolder).setVisibility(View.VISIBLE);
		} else {
			// The rank is 1-based and padded to two digits: position 3 gives "04" and position 11
			// gives "12"; from position 99 on, all three digits print.
			RankViewHolder.getNumber(rankViewHolder).setVisibility(View.VISIBLE);
			RankViewHolder.getNumber(rankViewHolder).setText(String.format(Locale.getDefault(), "%02d", position + 1));
		}

		// The divider is hidden only on the last row; with one item last_item is 0, so that single
		// row has none.
		int last_item = items.size() - 1;
		View v = RankViewHolder.getDivider(rankViewHolder);
		if (position == last_item) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
		}
		RankViewHolder.getNumText(rankViewHolder).setText(item.getTotal());

		// 监听
		rankViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Debounce per holder: a tap counts only if more than 1000 ms have passed since
				// that holder's last accepted tap; accepted at t, a tap at t+800 is dropped and
				// one at t+1200 passes; the position reported is the one captured at bind time.
				if (clickListener != null) {
					//防止重复点击
					if((System.currentTimeMillis()-RankViewHolder.getLastClickTime(rankViewHolder))>1000) {
						RankViewHolder.setLastClickTime(rankViewHolder, System.currentTimeMillis());
						clickListener.onItemClick(position);
					}else {
						return;
					}
				}

			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches item views itself.
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
		RankViewHolder holder = new RankViewHolder(view);

		// 加载类型图标
		if (rankType == 3) {
			RankViewHolder.getTypeIcon(holder).setImageResource(R.drawable.icon_little_bean);
		} else {
			RankViewHolder.getTypeIcon(holder).setImageResource(R.drawable.icon_mine_center_diamond);
		}
		return holder;
	}
	/**
	 * Caches the row's views, found once at creation, plus the debounce timestamp; the static
	 * getters just return these fields.
	 */
	public static class RankViewHolder extends RecyclerView.ViewHolder {
		public final CircleImageView avatar;
		public final TextView nickname;
		public final FrameLayout crownLayout;
		public final ImageView crown1;
		public final ImageView crown2;
		public final ImageView crown3;
		public final TextView numberText;
		public final ImageView countryIcon;
		public final TextView countryName;
		public final ImageView typeIcon;
		public final TextView numText;
		public final View divider;
		public final ImageView vipIcon;
		/**
		 * Time in ms of the last accepted tap; it starts at 0, so the first tap always passes.
		 */
		public long lastClickTime=0;

		public RankViewHolder(View itemView) {
			super(itemView);

			avatar = itemView.findViewById(R.id.poster_image);
			nickname = itemView.findViewById(R.id.tv_name);
			crownLayout = itemView.findViewById(R.id.fl_crown);
			crown1 = itemView.findViewById(R.id.img_crown_1);
			crown2 = itemView.findViewById(R.id.img_crown_2);
			crown3 = itemView.findViewById(R.id.img_crown_3);

			countryIcon = itemView.findViewById(R.id.icon_country);
			countryName = itemView.findViewById(R.id.tv_country);
			typeIcon = itemView.findViewById(R.id.img_type);
			vipIcon = itemView.findViewById(R.id.icon_vip);
			numberText = itemView.findViewById(R.id.tv_number);

			numText = itemView.findViewById(R.id.tv_num);
			divider = itemView.findViewById(R.id.line);
		}

		public static ImageView getTypeIcon(RankViewHolder holder) {
			return holder.typeIcon;
		}

		public static CircleImageView getAvatar(RankViewHolder holder) {
			return holder.avatar;
		}

		public static ImageView getCrown3(RankViewHolder holder) {
			return holder.crown3;
		}

		public static View getDivider(RankViewHolder holder) {
			return holder.divider;
		}

		public static TextView getNumText(RankViewHolder holder) {
			return holder.numText;
		}

		public static long getLastClickTime(RankViewHolder holder) {
			return holder.lastClickTime;
		}

		/**
		 * Returns the value it stored.
		 */
		public static long setLastClickTime(RankViewHolder holder, long lastClickTime) {
			holder.lastClickTime = lastClickTime;
			return lastClickTime;
		}

		public static TextView getCountryName(RankViewHolder holder) {
			return holder.countryName;
		}

		public static ImageView getVipIcon(RankViewHolder holder) {
			return holder.vipIcon;
		}

		public static ImageView getCountryIcon(RankViewHolder holder) {
			return holder.countryIcon;
		}

		public static TextView getNickname(RankViewHolder holder) {
			return holder.nickname;
		}

		public static FrameLayout getCrownLayout(RankViewHolder holder) {
			return holder.crownLayout;
		}

		public static TextView getNumber(RankViewHolder holder) {
			return holder.numberText;
		}

		public static ImageView getCrown1(RankViewHolder holder) {
			return holder.crown1;
		}

		public static ImageView getCrown2(RankViewHolder holder) {
			return holder.crown2;
		}
	}
}
