/*
 * Shows a list of emoji strings in a RecyclerView, one TextView row each, and reports taps by
 * position to an optional listener. onCreateViewHolder inflates a row view once per holder, and
 * onBindViewHolder fills its text and sets a fresh click handler each time a row is bound.
 */
package app.chat.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter {

    private List<String> emojis;
    private OnEmojiClickListener listener;

    public EmojiAdapter(List<String> list) {
        emojis = list;
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public interface OnEmojiClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        EmojiViewHolder emojiViewHolder = (EmojiViewHolder) holder;
        String emoji = emojis.get(position);
        emojiViewHolder.getEmojiText().setText(emoji);
        // The handler captures the position given at bind time, so it reports where the row was
        // when it was last bound. Taps are dropped while no listener is set.
        emojiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
        return new EmojiViewHolder(view);
    }

    class EmojiViewHolder extends RecyclerView.ViewHolder {

        private TextView emojiText;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            // Looks up the text view once, so binding does not need to search the row again.
            emojiText = itemView.findViewById(R.id.tv_emoji);
        }

        public TextView getEmojiText() {
            return emojiText;
        }
    }
}
