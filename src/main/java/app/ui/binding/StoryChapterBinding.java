/*
 * Binds the fragment_story_chapter layout, whose root must be a FrameLayout. inflate builds the
 * tree and hands its root to bind, which finds six views by ID in a fixed order and throws a
 * NullPointerException naming the first one missing. The no-data layout, the list, the
 * SwipeToLoadLayout and the order label are exposed as fields beside the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.blur.refresh.LoadMoreFooterView;
import com.jalvedex.video.blur.refresh.RefreshHeaderView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public final class StoryChapterBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Comes from R.id.ll_no_data, the first lookup in bind.
     */
    @NonNull
    public final LinearLayout noDataLayout;

    /**
     * Comes from R.id.swipe_target, so the ID differs from the field name.
     */
    @NonNull
    public final RecyclerView targetList;

    /**
     * Comes from R.id.swipeToLoadLayout, the one camel-case ID among these lookups; the view must
     * be a SwipeToLoadLayout.
     */
    @NonNull
    public final SwipeToLoadLayout swipeLayout;

    /**
     * Comes from R.id.tv_order, the last lookup in bind.
     */
    @NonNull
    public final TextView orderText;

    public StoryChapterBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout noDataLayout,
                               @NonNull LoadMoreFooterView swipeLoadMoreFooter, @NonNull RefreshHeaderView swipeRefreshHeader,
                               @NonNull RecyclerView targetList, @NonNull SwipeToLoadLayout swipeLayout,
                               @NonNull TextView orderText) {
        this.rootView = rootView;
        this.noDataLayout = noDataLayout;
        this.targetList = targetList;
        this.swipeLayout = swipeLayout;
        this.orderText = orderText;
    }

    @NonNull
    public static StoryChapterBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ll_no_data;
            LinearLayout noDataLayout = rootView.findViewById(id);
            if (noDataLayout != null) {
                // The footer and header lookups require the LoadMoreFooterView and
                // RefreshHeaderView types, so a stock view under swipe_load_more_footer or
                // swipe_refresh_header fails the cast.
                id = R.id.swipe_load_more_footer;
                LoadMoreFooterView swipeLoadMoreFooter = rootView.findViewById(id);
                if (swipeLoadMoreFooter != null) {
                    id = R.id.swipe_refresh_header;
                    RefreshHeaderView swipeRefreshHeader = rootView.findViewById(id);
                    if (swipeRefreshHeader != null) {
                        id = R.id.swipe_target;
                        RecyclerView targetList = rootView.findViewById(id);
                        if (targetList != null) {
                            id = R.id.swipeToLoadLayout;
                            SwipeToLoadLayout swipeLayout = rootView.findViewById(id);
                            if (swipeLayout != null) {
                                id = R.id.tv_order;
                                TextView orderText = rootView.findViewById(id);
                                if (orderText != null) {
                                    // Reached only after all six lookups succeed; the root cast
                                    // throws ClassCastException if the root is not a FrameLayout.
                                    return new StoryChapterBinding((FrameLayout) rootView, noDataLayout, swipeLoadMoreFooter,
                                            swipeRefreshHeader, targetList, swipeLayout, orderText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the failed lookup; with ll_no_data present but the footer missing, the message
        // names swipe_load_more_footer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static StoryChapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the layout root; attachToParent set to true needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_story_chapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
