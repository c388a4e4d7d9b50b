/*
 * Binds the fragment_channel_member layout, whose root must be a FrameLayout: inflate builds the
 * tree and hands its root to bind, which fetches one RecyclerView and four TextViews by ID and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class ChannelMemberBinding implements ViewBinding {
    /**
     * inviteText, nameText, searchText and setupText come from tv_invite, tv_name, tv_search and
     * tv_setup, looked up in that order.
     */
    @NonNull
    public final TextView inviteText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView searchText;

    @NonNull
    public final TextView setupText;

    /**
     * The root given to bind, cast to FrameLayout there; getRoot returns it.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Comes from R.id.rc_view, the first lookup in bind.
     */
    @NonNull
    public final RecyclerView listView;

    public ChannelMemberBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView listView,
                                @NonNull TextView inviteText, @NonNull TextView nameText,
                                @NonNull TextView searchText, @NonNull TextView setupText) {
        this.rootView = rootView;
        this.listView = listView;
        this.inviteText = inviteText;
        this.nameText = nameText;
        this.searchText = searchText;
        this.setupText = setupText;
    }

    @NonNull
    public static ChannelMemberBinding bind(@NonNull View rootView) {
        // Keeps the ID of the lookup in progress, so the throw below names the missing view; with
        // rc_view present but tv_invite absent, the message names tv_invite and tv_name is never
        // searched.
        int id;
        missingId:
        {

            id = R.id.rc_view;
            RecyclerView listView = rootView.findViewById(id);
            if (listView != null) {
                id = R.id.tv_invite;
                TextView inviteText = rootView.findViewById(id);
                if (inviteText != null) {
                    id = R.id.tv_name;
                    TextView nameText = rootView.findViewById(id);
                    if (nameText != null) {
                        id = R.id.tv_search;
                        TextView searchText = rootView.findViewById(id);
                        if (searchText != null) {
                            id = R.id.tv_setup;
                            TextView setupText = rootView.findViewById(id);
                            if (setupText != null) {
                                // A root that is not a FrameLayout throws ClassCastException here,
                                // only after all five lookups have succeeded.
                                return new ChannelMemberBinding((FrameLayout) rootView, listView, inviteText, nameText,
                                        searchText, setupText);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ChannelMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout's own root comes back for bind; attachToParent set
        // to true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_channel_member, parent, false);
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
