/*
 * Binds a list of pot entries to cards, each with a title, three card images, pot totals, a
 * card-type label and a bet button. A selected position marks one card as the winner: it gets the
 * win title and activated state, while every other card shows a failure overlay. The bet button is
 * enabled only when both the adapter-wide betEnabled flag and the pot's own flag are true, and
 * taps reach the OnCardClickListener with the card's position after a per-holder one-second
 * debounce. Card and button images come by file name from TravelResourceManager, and a pot with no
 * cards shows three card backs.
 */
package app.travel.game;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.travel.game.model.PotInfo;

import java.util.ArrayList;
import java.util.Locale;

public class TravelAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference, so the owner's changes appear after a notify call.
     */
    public ArrayList<PotInfo> items;

    public TravelAdapter(ArrayList<PotInfo> items) {
        this.items = items;
    }

    public OnCardClickListener clickListener;

    /**
     * -1 means no card is selected, so no failure overlays are shown.
     */
    public int selectedPosition = -1;

    public boolean betEnabled;

    /**
     * No notify here, so the new flag reaches the buttons only when rows are bound again.
     */
    public void setBetEnabled(boolean betEnabled) {
        this.betEnabled = betEnabled;
    }

    public void setClickListener(OnCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Redraws every row, since each row's overlay, title and activated state depend on the
     * selection.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel, parent, false);
        return new CardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        PotInfo pot = items.get(position);
        holder.itemView.setActivated(selectedPosition == position);
        // Example: selectedPosition 1 shows the overlay on rows 0 and 2 and hides it on row 1;
        // with -1 every overlay is hidden.
        if (selectedPosition >= 0) {
            if (position != selectedPosition) {
                holder.getFailureView().setVisibility(View.VISIBLE);
            } else {
                holder.getFailureView().setVisibility(View.INVISIBLE);
            }
        } else {
            holder.getFailureView().setVisibility(View.INVISIBLE);
        }
        // Only the first three positions get a fixed title.
        switch (position) {
            case 0:
                holder.getTitle().setText(R.string.a);
                break;
            case 1:
                holder.getTitle().setText(R.string.b);
                break;
            case 2:
                holder.getTitle().setText(R.string.c);
                break;
        }
        holder.getBoilButton().setEnabled(betEnabled && pot.getEnable());
        holder.getTotalPot().setText(String.format(
                Locale.getDefault(),
                VideoApplication.getInstance().getResources().getString(R.string._pot__s_),
                pot.getTotalPot()
        ));
        holder.getMinePot().setText(String.format(
                Locale.getDefault(),
                VideoApplication.getInstance().getResources().getString(R.string._mine__s_),
                pot.getMinePot()
        ));
        // Compared as a string: "0" or null gives white text, and any other value such as "25"
        // gives pink.
        if (pot.getMinePot() != null && !pot.getMinePot().equals("0")) {
            holder.getMinePot().setTextColor(Color.parseColor("#FF5182"));
        } else {
            holder.getMinePot().setTextColor(Color.parseColor("#FFFFFF"));
        }
        // Runs after the position titles so the winning card's title is overwritten with the win
        // text.
        if (position == selectedPosition) {
            holder.getTitle().setText(R.string.win);
        }
        // An empty card type hides the label but keeps its space.
        if (pot.getCardType().length() > 0) {
            holder.getCardType().setVisibility(View.VISIBLE);
            holder.getCardType().setText(pot.getCardType());
        } else {
            holder.getCardType().setVisibility(View.INVISIBLE);
        }
        // Cards arrive as comma-separated decimal integers, and each must parse or parseInt
        // throws. Example: "10,27" gives hex "a", padded to "0a", and "1b", filling card0 and
        // card1; entries past the third are parsed but not shown.
        if (pot.getCards().length() > 0) {
            String[] cards = pot.getCards().split(",");
            for (int i = 0; i < cards.length; i++) {
                int card = Integer.parseInt(cards[i]);
                // card images are named by a two-digit hex code
                String cardHex = Integer.toHexString(card);
                if (cardHex.length() == 1) {
                    cardHex = "0" + cardHex;
                }
                switch (i) {
                    case 0:
                        holder.getCard0().setImageBitmap(TravelResourceManager.getInstance()
                                .getResourceBitmap(String.format(VideoApplication.getInstance().getResources().getString(R.string._c__s_png_), cardHex)));
                        break;
                    case 1:
                        holder.getCard1().setImageBitmap(TravelResourceManager.getInstance()
                                .getResourceBitmap(String.format(VideoApplication.getInstance().getResources().getString(R.string._c__s_png_), cardHex)));
                        break;
                    case 2:
                        holder.getCard2().setImageBitmap(TravelResourceManager.getInstance()
                                .getResourceBitmap(String.format(VideoApplication.getInstance().getResources().getString(R.string._c__s_png_), cardHex)));
                        break;
                }
            }
        } else {
            // Without cards, backs are drawn only once resources are ready; otherwise the image
            // views are left as they were.
            if (TravelResourceManager.getInstance().isResourceReady()) {
                holder.getCard0().setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
                holder.getCard1().setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
                holder.getCard2().setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
            }
        }
        // The listener is set again on every bind and captures this bind's position. Example: a
        // last tap at 4500 ms and a new tap at 5200 ms give 700, which is not over 1000, so it is
        // dropped; lastClickTime starts at 0, so the first tap passes.
        holder.getBoilButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // ignore repeated taps within one second
                    long timeInternal = System.currentTimeMillis() - holder.getLastClickTime();
                    if (timeInternal > 1000) {
                        holder.setLastClickTime(System.currentTimeMillis());
                        clickListener.onCardClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views and the time of its last accepted bet tap, so the debounce belongs to
     * the row view, not to the pot.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ImageView boilButton;

        public TextView totalPot;

        public TextView minePot;

        public ImageView card0;

        public ImageView card1;

        public ImageView card2;

        public TextView cardType;

        public View failureView;

        public long lastClickTime = 0;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_card_title);
            card0 = itemView.findViewById(R.id.img_c0);
            card1 = itemView.findViewById(R.id.img_c1);
            card2 = itemView.findViewById(R.id.img_c2);
            cardType = itemView.findViewById(R.id.tv_c_type);
            totalPot = itemView.findViewById(R.id.tv_total_boil);
            minePot = itemView.findViewById(R.id.tv_mine_boil);
            boilButton = itemView.findViewById(R.id.img_boil);
            failureView = itemView.findViewById(R.id.v_failure);
            // The button image is a state list, so setEnabled in onBindViewHolder alone switches
            // between the enabled and disabled pictures.
            boilButton.setImageDrawable(makeStateDrawable("btn_enable.png", "btn_disable.png"));
        }

        public View getFailureView() {
            return failureView;
        }

        public TextView getTitle() {
            return title;
        }

        public ImageView getBoilButton() {
            return boilButton;
        }

        public TextView getTotalPot() {
            return totalPot;
        }

        public TextView getMinePot() {
            return minePot;
        }

        public TextView getCardType() {
            return cardType;
        }

        public ImageView getCard0() {
            return card0;
        }

        public ImageView getCard1() {
            return card1;
        }

        public ImageView getCard2() {
            return card2;
        }

        public long getLastClickTime() {
            return lastClickTime;
        }

        /**
         * Stores the given time and returns that same value.
         */
        public long setLastClickTime(long lastClickTime) {
            this.lastClickTime = lastClickTime;
            return lastClickTime;
        }
    }

    /**
     * Delegates to createStateDrawable with the same names.
     */
    public static Drawable makeStateDrawable(String normalName, String disableName) {
        return createStateDrawable(normalName, disableName);
    }

    public static Drawable createStateDrawable(String normalName, String disableName) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the enabled entry must
        // come first; the empty state set matches anything and serves as the disabled fallback. In
        // reverse order the disabled image would always win.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                new BitmapDrawable(TravelResourceManager.getInstance().getResourceBitmap(normalName)));
        stateListDrawable.addState(new int[]{},
                new BitmapDrawable(TravelResourceManager.getInstance().getResourceBitmap(disableName)));
        return stateListDrawable;
    }

    /**
     * Receives the adapter position of the card whose bet button was tapped.
     */
    public interface OnCardClickListener {
        void onCardClick(int position);
    }
}
