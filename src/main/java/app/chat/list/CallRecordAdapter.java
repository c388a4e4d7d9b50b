/*
 * Shows call records as rows inflated from item_call_record, with the caller's nickname and a line
 * built from a string resource, the start time and the call duration. Taps reach one registered
 * listener as the bound position. Each holder drops a second tap within one second of its last
 * accepted one, as ActionListAdapter does.
 */
package app.chat.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.model.CallRecord2;
import app.util2.DateUtil;

import java.util.List;
import java.util.Locale;

public class CallRecordAdapter extends RecyclerView.Adapter {
        public OnItemClickListener itemClickListener;
            public List<CallRecord2> items;

        /**
         * The list is kept by reference, and the caller must notify the adapter after changing it.
         */
        public CallRecordAdapter(List<CallRecord2> list) {
            this.items = list;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CallRecordViewHolder viewHolder = (CallRecordViewHolder) holder;
            CallRecord2 callRecord = items.get(position);
            viewHolder.nameView.setText(callRecord.getNickname());


            // getStart_time is taken as seconds and multiplied by 1000L in long arithmetic, so
            // 1,700,000,000 becomes 1,700,000,000,000 ms, far past the int range, before it is
            // formatted as yyyy-MM-dd HH:mm:ss. The date text and the raw duration fill the
            // resource's placeholders in that order, using the default locale.
            viewHolder.desView.setText(String.format(Locale.getDefault(),
                    VideoApplication.getInstance().getResources().getString(R.string.__s___talk_time__d__),
                    DateUtil.formatTime(callRecord.getStart_time() * 1000L, "yyyy-MM-dd HH:mm:ss"), callRecord.getDuration()));



            //添加单击事件回调
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        long currentTime = System.currentTimeMillis();
                        // Taps 300 ms apart on the same holder pass only the first. The window is
                        // measured from the last accepted tap, not from a dropped one.
                        if ((currentTime - viewHolder.lastClickTime) <= 1000) {
                            return;
                        }

                        viewHolder.lastClickTime = System.currentTimeMillis();
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //获取item布局控件
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_record, parent, false);
            return new CallRecordViewHolder(view);
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public class CallRecordViewHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;
            public final TextView desView;
            /**
             * Belongs to the holder, so when a holder is recycled for another row its last tap
             * time goes with it.
             */
            public long lastClickTime = 0;

            public CallRecordViewHolder(View itemView) {
                super(itemView);
                CircleImageView avatarView = (CircleImageView) itemView.findViewById(R.id.poster_image);
                nameView = itemView.findViewById(R.id.tv_name);

                desView = itemView.findViewById(R.id.tv_des);

            }
        }


    }
