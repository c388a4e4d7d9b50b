/*
 * Typed references to the chat-list layout's root and its five required children, including the
 * NavigationBar title bar. inflate creates the tree and passes it to bind, which looks up each
 * child by id. bind stops at the first absent child and throws with its resource name; otherwise
 * it returns a binding holding them all. The root must be a RelativeLayout.
 */
package core.app.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

/**
 * View binding for activity_chat_list: conversation filter, title bar and the invite-link share overlay.
 */
public final class ActivityChatListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView inviteLinkText;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ImageView shareButton;

    @NonNull
    public final FrameLayout shareOverlay;

    @NonNull
    public final NavigationBar titleBar;

    /**
     * Assigns the views unchecked; null checks happen only in bind.
     */
    public ActivityChatListBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView inviteLinkText,
            @NonNull EditText searchInput,
            @NonNull ImageView shareButton,
            @NonNull FrameLayout shareOverlay,
            @NonNull NavigationBar titleBar) {
        this.rootView = rootView;
        this.inviteLinkText = inviteLinkText;
        this.searchInput = searchInput;
        this.shareButton = shareButton;
        this.shareOverlay = shareOverlay;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root itself, not the parent that an
        // attaching inflate returns; parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_chat_list, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Lookups run in field order, and a null result breaks to the error path with id naming
        // the failed view. For example, a layout without share_overlay fails after three
        // successful lookups and reports share_overlay.
        missingId: {
            id = R.id.invite_link_text;
            TextView inviteLinkText = rootView.findViewById(id);
            if (inviteLinkText == null) {
                break missingId;
            }

            id = R.id.search_input;
            EditText searchInput = rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.share_button;
            ImageView shareButton = rootView.findViewById(id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.share_overlay;
            FrameLayout shareOverlay = rootView.findViewById(id);
            if (shareOverlay == null) {
                break missingId;
            }

            id = R.id.title_bar;
            // The generic findViewById result is cast to NavigationBar on assignment, so a view of
            // another type under this id throws ClassCastException.
            NavigationBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // Casting the root assumes a RelativeLayout; another type throws ClassCastException.
            return new ActivityChatListBinding((RelativeLayout) rootView, inviteLinkText, searchInput, shareButton, shareOverlay, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
