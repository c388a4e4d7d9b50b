/*
 * Lists recharge records, each row showing a formatted creation time, the amount, a colored status
 * label, a titled cell with the amount and the record id. Taps are throttled to one per second per
 * holder and reported by position through RecordClickListener.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.blur.ItemTitleLayout;

import app.data.model.Income;
import app.util2.DateUtil;

import java.util.ArrayList;

/*
    充值记录 适配器

 */
public class RechargeRecordAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read on every count and bind.
     */
    public ArrayList<Income> records;
    public RecordClickListener listener;

    public RechargeRecordAdapter(ArrayList<Income> records) {
        this.records = records;
    }

    public void setListener(RecordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        Income record = records.get(position);

        // create_at is treated as seconds and scaled to milliseconds; multiplying by the long
        // 1000L keeps the product in long arithmetic, so large values do not wrap at int range.
        viewHolder.timeText.setText(((DateUtil) null).formatTime(record.getCreate_at() * 1000L, "MM/dd HH:mm"));
        viewHolder.titleText.setText(R.string.amount_);
        viewHolder.amountText.setText(record.getTypes_money());


        // Status 1, 2 and 3 pick the label and color; any other value leaves statusText as the
        // recycled holder last had it.
        switch (record.getStatus()) {
            case 1:
                viewHolder.statusText.setText(R.string.Reviewing);
                viewHolder.statusText.setTextColor(VideoApplication.getAppContext().getResources().getColor(R.color.c_text_25));
                break;
            case 2:
                viewHolder.statusText.setText(R.string.Success);
                viewHolder.statusText.setTextColor(VideoApplication.getAppContext().getResources().getColor(R.color.c_text_24));
                break;
            case 3:
                viewHolder.statusText.setText(R.string.Cancel);
                viewHolder.statusText.setTextColor(VideoApplication.getAppContext().getResources().getColor(R.color.c_text_26));
                break;
        }

        // The main title is a fixed English string, unlike the other labels, which come from
        // string resources.
        viewHolder.cell.setMainTitle("Gold amount:");
        viewHolder.cell.setSubTitle(record.getTypes_money());

        viewHolder.bottomTitleText.setText(R.string.id_);
        viewHolder.bottomIdText.setText(record.getId());


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Taps within 1000 ms of the previous accepted tap on this holder return
                    // early; e.g. a tap 400 ms after one is ignored.
                    if (System.currentTimeMillis() - viewHolder.lastClickTime <= 1000)
                        return;
                    viewHolder.lastClickTime = System.currentTimeMillis();
                    // position is captured at bind time, so it is the row's position as of its
                    // last bind.
                    listener.onRecordClick(position);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_record, parent, false);

        return new RecordViewHolder(view);
    }


    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView amountText;
        public TextView statusText;
        public ItemTitleLayout cell;
        public TextView bottomTitleText;
        public TextView bottomIdText;
        public TextView timeText;

        public long lastClickTime = 0L;

        /**
         * Looks up each view once per holder so binds only set content.
         */
        public RecordViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            amountText = (TextView) itemView.findViewById(R.id.tv_title_amount);
            statusText = (TextView) itemView.findViewById(R.id.tv_state);
            // ItemTitleLayout takes a main and a sub title rather than plain text.
            cell = (ItemTitleLayout) itemView.findViewById(R.id.cell_item_1);
            bottomTitleText = (TextView) itemView.findViewById(R.id.tv_bottom_title);
            bottomIdText = (TextView) itemView.findViewById(R.id.tv_bottom_id);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            ImageView deleteImage = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }

    /**
     * Implemented by the screen to react to a record tap.
     */
    public interface RecordClickListener {
        public void onRecordClick(int position);


    }

}
