/*
 * Binds a list of HTML strings to rows, one TextView per string, parsing each with Html.fromHtml
 * on bind. Image tags are resolved by an inline ImageGetter that knows only the gold_bean source,
 * and every other source yields no image.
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

import java.util.ArrayList;

public class HtmlTextAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read on every count and bind; callers that edit it must notify the adapter
     * themselves.
     */
    public ArrayList<String> texts;

    public HtmlTextAdapter(ArrayList<String> texts) {
        this.texts = texts;
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HtmlTextViewHolder viewHolder = (HtmlTextViewHolder) holder;
        String str = texts.get(position);

        // <img src="gold_bean"> tags are rendered with the bean icon
        viewHolder.textView.setText(Html.fromHtml(str, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String s) {
                // Null tells Html.fromHtml to skip the image, which happens for any source other
                // than gold_bean or when loading throws before assignment.
                Drawable drawable = null;
                if (s.equals("gold_bean")) {
                    try {
                        drawable = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_little_bean);
                        // Bounds must be set or the span draws at zero size; the intrinsic size
                        // keeps the icon at its natural dimensions.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stat_child, parent, false);

        return new HtmlTextViewHolder(view);
    }


    public class HtmlTextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public HtmlTextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_name);
        }

    }


}
