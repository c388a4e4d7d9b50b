/*
 * Lists recent recharges as rows of an avatar and a masked sentence such as "****er7 Successfully
 * recharge 10". Avatars load through Glide with the application context and a size suffix for 100
 * by 100. The text combines the nickname's last three characters with the record's price. The list
 * is kept by reference, and row taps report the index to an optional listener.
 */
package app.nearby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.image.ImageSizeHelper;

import app.data.model.PaymentRecord;

import java.util.ArrayList;

public class RechargeSuccessAdapter extends RecyclerView.Adapter {
    public RechargeClickListener listener;
    public ArrayList<PaymentRecord> items;

    public RechargeSuccessAdapter(ArrayList<PaymentRecord> items) {
        this.items = items;
    }

    public void setListener(RechargeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.recharge_success_item, parent, false);
        return new RechargeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int _position) {
        final int position = _position;
        RechargeViewHolder _holder = (RechargeViewHolder) holder;
        // Each bind starts a Glide load into the poster view; a new Glide request on a view
        // replaces its pending one, so a recycled row shows its own avatar.
        PaymentRecord PaymentRecord = items.get(position);

        // Load the resized avatar into the poster view
        Glide.with(VideoApplication.getAppContext())
                .load(PaymentRecord.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                .into(_holder.getPosterView());

        // 处理显示文本
        String prev = "****" + PaymentRecord.getNickname().substring(Math.max(0, PaymentRecord.getNickname().length() - 3));
        String verb = " Successfully recharge ";
        String price = PaymentRecord.getPrice();
        // Masking keeps only the last three characters: "player7" becomes "****er7", while a
        // two-character name "al" is kept whole as "****al", because Math.max keeps the start
        // index at zero or above.
        String text = prev + verb + price;
        _holder.getTextView().setText(text);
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
     * Caches the avatar view and text view once for each inflated row.
     */
    public class RechargeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterView;
        public final TextView textView;

        public RechargeViewHolder(View view) {
            super(view);
            posterView = view.findViewById(R.id.img_poster);
            textView = view.findViewById(R.id.tv);
        }

        public ImageView getPosterView() {
            return posterView;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public interface RechargeClickListener {
        void onItemClick(int position);
    }
}
