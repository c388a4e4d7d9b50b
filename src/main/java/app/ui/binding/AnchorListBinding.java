/*
 * Holds typed references to the views of one inflated anchor list layout. inflate always inflates
 * without attaching and adds the root to the parent itself when asked; bind looks up each required
 * view by id and throws, naming the first id not found. The root must be a LinearLayout, because
 * bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

/**
 * View binding for fragment_anchor_list: an expandable anchor list with its toggle and arrow.
 */
public final class AnchorListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final TextView expandToggle;

    @NonNull
    public final LinearLayout expandablePanel;

    @NonNull
    public final RecyclerView recyclerView;

    public AnchorListBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView arrowIcon,
            @NonNull TextView expandToggle,
            @NonNull LinearLayout expandablePanel,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.arrowIcon = arrowIcon;
        this.expandToggle = expandToggle;
        this.expandablePanel = expandablePanel;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnchorListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout attributes on the layout's root are not resolved against any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnchorListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_anchor_list, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws here, so callers that attach must pass
            // a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnchorListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Labeled block: a missing view breaks out to the error below with id still set to the
        // failed lookup, while success returns from inside, so the code after the block runs only
        // on failure.
        missingId: {
            id = R.id.arrow_icon;
            ImageView arrowIcon = rootView.findViewById(id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.expand_toggle;
            TextView expandToggle = rootView.findViewById(id);
            if (expandToggle == null) {
                break missingId;
            }

            id = R.id.expandable_panel;
            LinearLayout expandablePanel = rootView.findViewById(id);
            if (expandablePanel == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if the view given to bind is not a LinearLayout.
            return new AnchorListBinding((LinearLayout) rootView, arrowIcon, expandToggle, expandablePanel, recyclerView);
        }
        // The resource name is the full package:type/entry form, so for a missing arrow icon the
        // message ends in id/arrow_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
