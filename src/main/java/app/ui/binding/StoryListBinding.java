/*
 * Holds typed references to the five views of one inflated story list layout, whose root is a
 * FrameLayout. Both inflate methods end in bind, which looks the views up in a fixed order (empty
 * view, icon, list, refresh layout, title) and throws on the first one not found, so an error
 * names only that one id even if later ones are also missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.jalvedex.video.R;

/**
 * View binding for fragment_story_list: category title and icon, swipe-to-load list and empty state.
 */
public final class StoryListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeToLoadLayout refreshLayout;

    @NonNull
    public final TextView title;

    public StoryListBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout emptyView,
            @NonNull ImageView icon,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeToLoadLayout refreshLayout,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoryListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the root's layout attributes are not
        // resolved against a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoryListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_story_list, parent, false);
        if (attachToParent) {
            // Inflation itself never attaches; the root is added here only on request, and a null
            // parent with attachToParent true throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoryListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Each lookup first writes its id, so breaking out of this block leaves id naming the view
        // that was missing; the normal path returns from inside the block.
        missingId: {
            id = R.id.empty_view;
            LinearLayout emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeToLoadLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind is given a root that is not a
            // FrameLayout.
            return new StoryListBinding((FrameLayout) rootView, emptyView, icon, recyclerView, refreshLayout, title);
        }
        // getResourceName returns the package:type/entry form, so a missing refresh layout is
        // reported with a name ending in id/refresh_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
