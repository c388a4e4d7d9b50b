/*
 * Lists recharge records as single lines of rich text. Each bind fills a string resource with the
 * record's create time, nickname and amount, then parses the result as HTML. Its ImageGetter turns
 * an image tag with source "diamond" into the diamond icon, and every other source gets a null
 * drawable.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.PaymentRecord;

import java.util.ArrayList;
import java.util.Locale;

public class RechargeHistoryAdapter extends RecyclerView.Adapter {

    private ArrayList<PaymentRecord> items;

    public RechargeHistoryAdapter(ArrayList<PaymentRecord> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryHolder realHolder = (HistoryHolder) holder;
        PaymentRecord rech = items.get(position);
        // Locale.US keeps the formatting independent of the device locale. The three values fill
        // the resource's placeholders in the order shown.
        String info = String.format(Locale.US, VideoApplication.getInstance().getResources().getString(R.string.__s___span_style___color__f41e1e____s__span__get__span_style___color__f41e1e____s__span___img_src___diamond____after_recharged_), rech.getCreate_time(), rech.getNickname(), rech.getAmount());
        realHolder.contentView.setText(Html.fromHtml(info, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                if (source.equals("diamond")) {
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_home_diamond);
                        // Html draws an image span within the drawable's bounds, so they are set
                        // to the icon's own size; unset bounds would give it zero size.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return drawable;
            }
        }, null));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        HistoryHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
