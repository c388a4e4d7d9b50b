/*
 * Shows a vertical list of rows, where each row is a list of strings laid out in its own
 * horizontal CallRecyclerView through an HtmlTextAdapter. Each holder builds one inner adapter and
 * one item list when it is created. Binding puts the row's strings into that list and notifies the
 * inner adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.web.CallRecyclerView;

import java.util.ArrayList;

public class StatAdapter extends RecyclerView.Adapter {
    public ArrayList<ArrayList<String> > rows;
    public Context context;
    public StatAdapter(Context context, ArrayList<ArrayList<String>> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatHolder statHolder = (StatHolder) holder;
        ArrayList<String> items = rows.get(position);
        // Refills the holder's own list in place, the one handed to the HtmlTextAdapter at
        // creation, instead of building a new adapter on each bind.
        statHolder.items.clear();
        statHolder.items.addAll(items);
        statHolder.adapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StatHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stat, viewGroup, false));
    }

    /**
     * Inner class so it can use the outer adapter's context for the horizontal LayoutManager.
     */
    public class StatHolder extends RecyclerView.ViewHolder {
        public CallRecyclerView recyclerView;
        public ArrayList<String > items;
        public HtmlTextAdapter adapter;
        public StatHolder(View view) {
            super(view);
            items = new ArrayList<>();
            recyclerView = view.findViewById(R.id.rc_view);
            adapter = new HtmlTextAdapter(items);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

}
