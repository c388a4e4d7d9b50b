/*
 * Lists VIP recharge products as selectable cards, each showing a name, unit and price, an
 * optional struck or plain original price, a discount tag and at most one badge chosen by sell
 * type. Row 1 gets a discount image instead of any badge. selectedPosition marks the activated
 * card; a tap moves it and redraws all rows, then reports the position to VipActionListener at
 * most once per second per holder. Each holder also listens on the default EventBus while attached
 * and, for every CountdownEvent, fetches config and the current user to rewrite its countdown
 * text.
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

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.AppConfig;
import app.data.model.RechargeProduct;
import app.config.ConfigManager;
import app.session.UserManager;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
    充值VIP 弹窗
    vip套餐适配器
 */
public class VipRechargeAdapter extends RecyclerView.Adapter {

    public ArrayList<RechargeProduct> items;
    public VipActionListener listener;
    /**
     * -1 means no card is selected, so no row is activated until a tap or setSelectedPosition
     * changes it.
     */
    public int selectedPosition = -1;


    public VipRechargeAdapter(ArrayList<RechargeProduct> items) {
        this.items = items;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }


    public void setListener(VipActionListener listener) {
        this.listener = listener;
    }

    /**
     * Rows only show the new selection after their next rebind, since this does not notify the
     * adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VipRechargeViewHolder viewHolder = (VipRechargeViewHolder) holder;
        RechargeProduct model = items.get(position);

        // Holders are recycled, so every optional element is reset to INVISIBLE first and only the
        // ones this product needs are shown; INVISIBLE keeps their space, so the card layout stays
        // the same.
        viewHolder.bestNormalText.setVisibility(View.INVISIBLE);
        viewHolder.bestOfferText.setVisibility(View.INVISIBLE);
        viewHolder.bestMediumText.setVisibility(View.INVISIBLE);
        viewHolder.bestTodayText.setVisibility(View.INVISIBLE);
        viewHolder.discountText.setVisibility(View.INVISIBLE);
        viewHolder.downCountLayout.setVisibility(View.INVISIBLE);
        viewHolder.discountImage.setVisibility(View.INVISIBLE);


        // title1 is the name, title2 the unit, title4 the current price and title3, further down,
        // the original price.
        viewHolder.productName.setText(model.getTitle1());
        viewHolder.unitText.setText(model.getTitle2());

        viewHolder.priceText.setText(model.getTitle4());

        // sell_type 2 to 5 each choose one badge, skipped at position 1; e.g. sell_type 3 at
        // position 0 shows bestOfferText and at position 1 shows nothing. Other values show no
        // badge.
        switch (model.getSell_type()) {
            case 2:
                if (position != 1) {
                    viewHolder.bestNormalText.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (position != 1) {
                    viewHolder.bestOfferText.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (position != 1) {
                    viewHolder.bestMediumText.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (position != 1) {
                    viewHolder.bestTodayText.setVisibility(View.VISIBLE);
                }
                // Called on every bind of a sell_type 5 row, whatever its position, so scrolling
                // that row back into view calls it again.
                if (listener != null) {
                    listener.onCountdownFinished();
                }
                break;
        }
        if (position == 1) {
            viewHolder.discountImage.setVisibility(View.VISIBLE);
        }


        // Paint.setFlags replaces all flags, so type 2 leaves strike-through as the only flag and
        // any other type clears every flag.
        if (model.getSubtitle_type() == 2) {
            //是否有删除线
            viewHolder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.originPriceText.getPaint().setFlags(0);
        }

        // The original price is visible only for a non-empty title3; null or empty hides it.
        if (model.getTitle3() != null && model.getTitle3().length() > 0) {
            viewHolder.originPriceText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.originPriceText.setVisibility(View.INVISIBLE);
        }
        viewHolder.originPriceText.setText(model.getTitle3());

        // activated drives the card's selected look; angleImage below follows the same test.
        if (selectedPosition == position) {
            viewHolder.itemView.setActivated(true);
        } else {
            viewHolder.itemView.setActivated(false);
        }


        if (selectedPosition == position) {
            viewHolder.angleImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.angleImage.setVisibility(View.INVISIBLE);
        }

        // discountText stays hidden from the reset above unless discount is non-empty.
        if (model.getDiscount() != null && model.getDiscount().length() > 0) {
            viewHolder.discountText.setVisibility(View.VISIBLE);
            viewHolder.discountText.setText(model.getDiscount());
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection and the full redraw happen before the debounce, so a throttled tap
                // still moves the highlight but is not reported.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    // E.g. a tap 600 ms after the last accepted one on this holder returns here;
                    // lastClickTime starting at 0 lets the first tap through.
                    if (System.currentTimeMillis() - viewHolder.lastClickTime <= 1000)
                        return;
                    viewHolder.lastClickTime = System.currentTimeMillis();
                    listener.onItemClick(position);
                }
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_vip_pop4, parent, false);

        return new VipRechargeViewHolder(view);
    }


    public class VipRechargeViewHolder extends RecyclerView.ViewHolder {
        public ImageView discountImage;
        public ImageView angleImage;
        public TextView productName;
        public TextView unitText;
        public TextView discountText;
        public TextView originPriceText;
        public TextView priceText;
        public TextView bestOfferText;
        public TextView bestNormalText;
        public TextView bestMediumText;
        public TextView bestTodayText;


        public LinearLayout downCountLayout;
        public TextView downCountText;

        public long lastClickTime = 0L;

        public VipRechargeViewHolder(View itemView) {
            super(itemView);
            discountImage = (ImageView) itemView.findViewById(R.id.img_discount);
            angleImage = (ImageView) itemView.findViewById(R.id.img_angle);
            RelativeLayout backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            productName = (TextView) itemView.findViewById(R.id.tv_product);
            unitText = (TextView) itemView.findViewById(R.id.tv_danwei);
            discountText = (TextView) itemView.findViewById(R.id.tv_discount);
            originPriceText = (TextView) itemView.findViewById(R.id.tv_origin_price);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            bestOfferText = (TextView) itemView.findViewById(R.id.tv_best_offer);
            bestNormalText = (TextView) itemView.findViewById(R.id.tv_best_normal);
            bestMediumText = (TextView) itemView.findViewById(R.id.tv_best_medium);
            bestTodayText = (TextView) itemView.findViewById(R.id.tv_best_today);

            downCountLayout = (LinearLayout) itemView.findViewById(R.id.ll_downcount);
            downCountText = (TextView) itemView.findViewById(R.id.tv_downcount);


            // Each holder subscribes itself while its view is attached so that every CountdownEvent
            // posted on the default bus refreshes its countdown text.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Pairing this with the detach callback keeps a recycled or removed row from
                    // receiving events after its view leaves the window.
                    EventBus.getDefault().register(VipRechargeViewHolder.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(VipRechargeViewHolder.this);
                }
            });

        }

        /**
         * Unregistering from the bus happens when the view is detached, and again when the holder is finalized.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            EventBus.getDefault().unregister(this);
        }


        /**
         * MAIN delivers the event on the Android main thread; the nested callbacks run on whatever
         * thread ConfigManager and UserManager use.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCountEvent(CountdownEvent cc) {
            // Config is fetched first and the user is loaded only after that succeeds; a failure
            // at either step leaves the countdown text as it was.
            ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                @Override
                public void onSuccess(final AppConfig appConfig) {
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            // The end time is the user's register_time plus the config's
                            // activity_time, compared with DateUtil's current time as
                            // milliseconds; diff is whole seconds, truncated toward zero.
                            long initTimestamp = user.getRegister_time() + appConfig.getActivity_time();
                            long nowTimestamp = DateUtil.getCurrentTimeMillis();
                            long diff = (initTimestamp - nowTimestamp) / 1000;
                            if (diff > 0) {
                                // Formats as hours:minutes:seconds with hours uncapped; e.g. diff
                                // 3725 gives 1 h, (3725-3600)/60 = 2 min and 3725 % 60 = 5 s, so
                                // 01:02:05, while 90000 gives 25:00:00.
                                downCountText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", diff / 3600, (diff - (diff / 3600) * 3600) / 60, diff % 60));
                            } else {
                                // Zero or negative remaining time, including less than one second
                                // left, shows 00:00:00.
                                downCountText.setText("00:00:00");
                            }


                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });

                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }

    }

    /**
     * Implemented by the screen; onItemClick gets the tapped position and onCountdownFinished
     * fires from bind for sell_type 5 rows.
     */
    public interface VipActionListener {
        public void onItemClick(int position);

        public void onCountdownFinished();


    }

}
