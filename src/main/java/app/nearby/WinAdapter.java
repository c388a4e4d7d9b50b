/*
 * Shows game winners as rows of an avatar and a sentence such as "****er7 Wins 50 in Dice game",
 * where only the price part is colored. Each bind loads the avatar through Glide and builds a
 * SpannableString whose colored range is worked out from the prefix length. The list is kept by
 * reference, and row taps pass the index to an optional listener.
 */
package app.nearby;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.GameWinner;

import java.util.ArrayList;

public class WinAdapter extends RecyclerView.Adapter {
    public ArrayList<GameWinner> items;
    public WinClickListener listener;

    public WinAdapter(ArrayList<GameWinner> items) {
        this.items = items;
    }

    public void setListener(WinClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.game_win_item, parent, false);
        return new WinViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int _position) {
        final int position = _position;
        WinViewHolder _holder = (WinViewHolder) holder;
        // A fresh Glide load on each bind replaces any pending one for the reused avatar view.
        GameWinner icon = items.get(position);

        // Load the avatar into the image view
        Glide.with(VideoApplication.getAppContext())
                .load(icon.getAvatar())
                .into(_holder.getAvatarView());

        // 处理显示文本
        String prev = "****" + icon.getName().substring(Math.max(0, icon.getName().length() - 3));
        // The name is masked to its last three characters; Math.max keeps the start at zero for
        // shorter names.
        String verb = " Wins ";
        String price = icon.getPrice();
        String type = " in " + icon.getGame() + " game";

        String prefix = prev + verb;
        String text = prefix + price + type;
        SpannableString styledText = new SpannableString(text);
        // The span covers exactly the price: with prefix "****er7 Wins " (13 characters) and price
        // "50", it runs from 13 to 15 and leaves " in Dice game" uncolored.
        styledText.setSpan(
                new ForegroundColorSpan(Color.parseColor("#09E4A9")),
                prefix.length(),
                prefix.length() + price.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        _holder.getTextView().setText(styledText);

        _holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the avatar and text views once for each inflated row, so binding does not repeat
     * findViewById.
     */
    public class WinViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView textView;

        public WinViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.avatar);
            textView = view.findViewById(R.id.tv);
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public interface WinClickListener {
        void onItemClick(int position);
    }
}
