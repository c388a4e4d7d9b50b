/*
 * Lists RechargeProduct items in a RecyclerView. Each row is built from the item's title fields,
 * an optional struck-through original price, a discount text and one badge picked by sell type.
 * Selection starts at -1, so no row is activated until a tap, which sets the position and rebinds
 * every row. The tap then tells an optional VipRechargeAdapter.VipActionListener, unless it came
 * within a second of that holder's last accepted one. While attached, each holder also handles
 * CountdownEvent by fetching the app config, then the current user, and writing the time left as
 * HH:MM:SS.
 */
package app.ui.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;

import app.data.model.AppConfig;
import app.data.model.RechargeProduct;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.session.UserManager;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeDiamondDetailAdapter extends RecyclerView.Adapter<RechargeDiamondDetailAdapter.RechargeDiamondDetailHolder> {
    /**
     * -1 matches no position, so no row is activated until a tap or a call to setSelectedPosition,
     * which does not notify by itself.
     */
    public int selectedPosition = -1;
    public ArrayList<RechargeProduct> items;
    public VipRechargeAdapter.VipActionListener listener;

    public RechargeDiamondDetailAdapter(ArrayList<RechargeProduct> items) {
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RechargeDiamondDetailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RechargeDiamondDetailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recharge_diamond_pop4, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RechargeDiamondDetailHolder holder, final int position) {
        RechargeProduct item = items.get(position);

        // Every optional view is hidden first because holders are recycled. Each one is turned
        // back on below only when this item calls for it.
        holder.bestNormalText.setVisibility(View.INVISIBLE);
        holder.bestOfferText.setVisibility(View.INVISIBLE);
        holder.bestMediumText.setVisibility(View.INVISIBLE);
        holder.bestTodayText.setVisibility(View.INVISIBLE);
        holder.discountText.setVisibility(View.INVISIBLE);
        holder.downCountLayout.setVisibility(View.INVISIBLE);
        holder.discountIcon.setVisibility(View.INVISIBLE);

        // title1 fills the product view, title2 the unit view and title4 the price view; title3
        // goes to the original price further down.
        holder.productText.setText(item.getTitle1());
        holder.unitText.setText(item.getTitle2());
        holder.priceText.setText(item.getTitle4());
        // Sell types 2 to 5 each show one badge view, and any other value shows none. At position
        // 1 the badge is skipped because that row shows the discount icon instead.
        switch (item.getSell_type()){
            case 2:
                if (position != 1) {
                    holder.bestNormalText.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (position != 1) {
                    holder.bestOfferText.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (position != 1) {
                    holder.bestMediumText.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (position != 1) {
                    holder.bestTodayText.setVisibility(View.VISIBLE);
                }
                // Binding a sell type 5 row calls onCountdownFinished straight away, on each bind and with
                // no tap, so scrolling or a data refresh fires it again.
                if (listener != null) {
                    listener.onCountdownFinished();
                }
                break;
        }
        // the second item shows the discount icon instead of a sell-type badge
        if (position == 1) {
            holder.discountIcon.setVisibility(View.VISIBLE);
        }

        if(item.getSubtitle_type() == 2) {
            // setFlags replaces the paint's whole flag set, so the else branch that sets it to 0
            // is what removes a strike-through left over from a recycled row.
            holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.originPriceText.getPaint().setFlags(0);
        }
        // A null or empty title3 hides the original price but keeps its space; the text is set
        // either way.
        if (item.getTitle3() != null && item.getTitle3().length() > 0) {
            holder.originPriceText.setVisibility(View.VISIBLE);
        } else {
            holder.originPriceText.setVisibility(View.INVISIBLE);
        }
        holder.originPriceText.setText(item.getTitle3());

        holder.itemView.setActivated(selectedPosition == position);
        // discountText was hidden above and is shown again only for a non-empty discount.
        if (item.getDiscount() != null && item.getDiscount().length() > 0) {
            holder.discountText.setVisibility(View.VISIBLE);
            holder.discountText.setText(item.getDiscount());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves and all rows rebind even when the one-second check then
                // drops the tap, so only the listener call is debounced.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    // ignore taps within one second of the previous one
                    if (System.currentTimeMillis() - holder.lastClickTime <= 1000) {
                        return;
                    }
                    holder.lastClickTime = System.currentTimeMillis();
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(VipRechargeAdapter.VipActionListener listener) {
        this.listener = listener;
    }

    /**
     * Static holder, so it reaches no adapter state. It caches the row's views, keeps its own
     * last-tap time and updates its countdown text from EventBus events.
     */
    public static class RechargeDiamondDetailHolder extends RecyclerView.ViewHolder {
        public TextView originPriceText;
        public TextView productText;
        public TextView priceText;
        public TextView unitText;
        public TextView discountText;
        public TextView bestOfferText;
        public TextView bestNormalText;
        public TextView bestMediumText;
        public TextView bestTodayText;
        public LinearLayout downCountLayout;
        public TextView downCountText;
        public long lastClickTime = 0L;
        public ImageView discountIcon;

        /**
         * Each holder registers itself with the default EventBus while its view is attached.
         */
        public RechargeDiamondDetailHolder(View itemView) {
            super(itemView);

            discountIcon = itemView.findViewById(R.id.img_discount);
            RelativeLayout rl_bg = itemView.findViewById(R.id.rl_bg);
            productText = itemView.findViewById(R.id.tv_product);
            unitText = itemView.findViewById(R.id.tv_danwei);
            discountText = itemView.findViewById(R.id.tv_discount);
            originPriceText = itemView.findViewById(R.id.tv_origin_price);
            priceText = itemView.findViewById(R.id.tv_price);
            bestOfferText = itemView.findViewById(R.id.tv_best_offer);
            bestNormalText = itemView.findViewById(R.id.tv_best_normal);
            bestMediumText = itemView.findViewById(R.id.tv_best_medium);
            bestTodayText = itemView.findViewById(R.id.tv_best_today);
            downCountLayout = itemView.findViewById(R.id.ll_downcount);
            downCountText = itemView.findViewById(R.id.tv_downcount);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Pairs with the unregister on detach, so only holders whose views are
                    // attached receive CountdownEvent.
                    EventBus.getDefault().register(RechargeDiamondDetailHolder.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(RechargeDiamondDetailHolder.this);
                }
            });
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
            // Unregisters once more when the holder is finalized, after the detach listener.
            EventBus.getDefault().unregister(this);
        }

        /**
         * Delivered on the main thread. Each event starts a config fetch and then a user load, and
         * a failure in either leaves the countdown text unchanged because both onFailure bodies
         * are empty.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCountEvent(CountdownEvent event) {
            ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                @Override
                public void onSuccess(final AppConfig config) {
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            long countTime = 0;
                            // seconds left of the activity period counted from registration
                            countTime = (user.getRegister_time() + config.getActivity_time() - DateUtil.currentMillis()) / 1000;
                            // A zero or negative time left shows "00:00:00" rather than a negative
                            // count.
                            if (countTime > 0) {
                                // Example: 3725 s gives 3725 / 3600 = 1 hour, (3725 - 3600) / 60 =
                                // 2 minutes and 3725 % 60 = 5 seconds, so the text is "01:02:05".
                                // Hours do not wrap, so 90000 s shows "25:00:00".
                                downCountText.setText(String.format(Locale.getDefault(),"%02d:%02d:%02d", countTime / 3600, (countTime - countTime / 3600 * 3600) / 60, countTime % 60));
                            } else {
                                downCountText.setText("00:00:00");
                            }
                        }

                        @Override
                        public void onFailure(ApiError e) {

                        }
                    });
                }

                @Override
                public void onFailure(ApiError e) {

                }
            });
        }
    }
}
