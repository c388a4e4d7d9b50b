/*
 * Shows one result label per HistoryItem, choosing its text and background from the item's buyer
 * value.
 */
package app.travel.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.travel.game.model.HistoryItem;

import java.util.ArrayList;

public class TravelResultAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; the count and rows follow its current contents.
     */
    public ArrayList<HistoryItem> results;

    public TravelResultAdapter(ArrayList<HistoryItem> results){
        this.results = results;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TravelResultViewHolder resultHolder = (TravelResultViewHolder) holder;
        // Buyer 1, 2 and 3 map to strings a, b, c with backgrounds travel_result_bg, bg2 and bg3;
        // for example 3 gives string c on travel_result_bg3. Any other value sets nothing, so a
        // recycled holder keeps its previous label.
        int state = results.get(position).getBuyer();
        switch(state){
            case 1:
                resultHolder.resultText.setText(R.string.a);
                // Drawables are loaded through the application instance's resources rather than
                // the holder's context.
                resultHolder.resultText.setBackground(VideoApplication.getInstance().getResources().getDrawable(R.drawable.travel_result_bg));
                break;
            case 2:
                resultHolder.resultText.setText(R.string.b);
                resultHolder.resultText.setBackground(VideoApplication.getInstance().getResources().getDrawable(R.drawable.travel_result_bg2));
                break;
            case 3:
                resultHolder.resultText.setText(R.string.c);
                resultHolder.resultText.setBackground(VideoApplication.getInstance().getResources().getDrawable(R.drawable.travel_result_bg3));
                break;
            default:
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the view itself.
        return new TravelResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_result, parent, false));
    }


    public class TravelResultViewHolder extends RecyclerView.ViewHolder{

        public TextView resultText;

        public TravelResultViewHolder(@NonNull View itemView) {
            super(itemView);
            resultText = itemView.findViewById(R.id.tv_result);
        }
    }
}
