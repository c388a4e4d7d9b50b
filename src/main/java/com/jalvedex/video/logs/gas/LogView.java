/*
 * Shows a short rolling log as a vertical list. log() passes through the adapter's info() to
 * addEntry, which appends to the entries list, drops the oldest line past ten, scrolls to the
 * newest and redraws. The adapter, view holder and item decoration are inner classes that read the
 * outer view's inflater, entries and itemOffset, so init must set these up before rows are laid
 * out.
 */
package com.jalvedex.video.logs.gas;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import java.util.ArrayList;
import java.util.List;

public class LogView extends RecyclerView {

    public LogAdapter adapter = new LogAdapter();
    public LogItemDecoration itemDecoration = new LogItemDecoration();
    public LayoutInflater inflater;
    public List<LogEntry> entries = new ArrayList<>();

    public int itemOffset = 0;

    public LogView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public enum LogLevel2 {ERROR, WARN, INFO}

    /**
     * One log line: the plain message and an optional styled version that takes precedence when
     * shown.
     */
    public static class LogEntry {
        public String message;
        public SpannableString styledText;

        public LogEntry(LogLevel2 level, String message, SpannableString styledText, boolean sensitive) {
            this.message = message;
            this.styledText = styledText;
        }
    }

    public class LogViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout backView;
        public TextView textView;

        public LogViewHolder(View itemView) {
            super(itemView);
            backView = itemView.findViewById(R.id.log_back);
            textView = itemView.findViewById(R.id.log_text);
        }

        public void bind(LogEntry entry) {
            // Every row gets the same normal background; styledText is shown when present,
            // otherwise the plain message.
            backView.setBackgroundResource(R.drawable.log_bg_normal);
            SpannableString styledText = entry.styledText;
            if (styledText != null) {
                textView.setText(styledText);
            } else {
                textView.setText(entry.message);
            }
        }
    }

    public class LogAdapter extends RecyclerView.Adapter<LogViewHolder> {

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.log_item_layout, parent, false);
            return new LogViewHolder(view);
        }


        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {
            holder.bind(entries.get(position));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        // keeps only the latest 10 entries
        public final void addEntry(LogLevel2 level, String message, SpannableString styledText, boolean sensitive) {
            LogEntry entry = new LogEntry(level, message, styledText, sensitive);
            // Removing index 0 before the add caps the list: with ten entries, an eleventh drops
            // the oldest and the size stays ten.
            if (getItemCount() == 10) {
                entries.remove(0);
            }
            entries.add(entry);
            // Scrolls to the last index, which holds the new entry; notifyDataSetChanged then
            // rebinds all rows because both a removal and an insert may have happened.
            LogView.this.scrollToPosition(getItemCount() - 1);
            notifyDataSetChanged();
        }

        public void info(String message, SpannableString styledText, boolean sensitive) {
            addEntry(LogLevel2.INFO, message, styledText, sensitive);
        }

    }

    public class LogItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            // The same offset goes above and below each row, so two adjacent rows are separated by
            // twice itemOffset.
            outRect.top = itemOffset;
            outRect.bottom = itemOffset;
        }
    }

    /**
     * getDimension returns pixels as a float; the cast drops the fraction, e.g. 4.5 px becomes 4.
     */
    public final int loadItemOffset(Context context) {
        return (int) context.getResources().getDimension(R.dimen.log_item_offset);
    }

    public final void init(Context context) {
        // The inflater must be set before rows are created, since onCreateViewHolder uses it.
        inflater = LayoutInflater.from(context);

        setAdapter(adapter);
        setLayout(context);
    }

    private void setLayout(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        setLayoutManager(layoutManager);

        addItemDecoration(itemDecoration);

        // Reading the offset after adding the decoration still works because offsets are queried
        // when rows are laid out.
        itemOffset = loadItemOffset(context);
    }

    public void log(String message, SpannableString styledText, boolean isSensitive) {
        adapter.info(message, styledText, isSensitive);
    }

    /**
     * Narrows the return type so callers get LogAdapter and its info() without a cast.
     */
    @Override
    public LogAdapter getAdapter() {
        return adapter;
    }

}
