/*
 * Gives typed, non-null references to the join-channel layout's root and its eight required
 * children, so screens need no repeated lookups. Both inflate forms end in bind, which looks up
 * each child by id in a fixed order. It either returns a binding holding them all or throws,
 * naming the first view it could not find. The root view must be a LinearLayout, because bind
 * casts it.
 */
package common.video.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

/**
 * View binding for activity_join_channel: the invited channel's card with join and back buttons.
 */
public final class ActivityJoinChannelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView channelAvatar;

    @NonNull
    public final TextView channelNameText;

    @NonNull
    public final TextView channelOnlineText;

    @NonNull
    public final TextView channelUserText;

    @NonNull
    public final TextView invitorText;

    @NonNull
    public final TextView joinButton;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Stores the views as given, with no checks; only bind verifies that each one is present, so
     * code that calls this directly must pass non-null views itself.
     */
    public ActivityJoinChannelBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView backButton,
            @NonNull ImageView channelAvatar,
            @NonNull TextView channelNameText,
            @NonNull TextView channelOnlineText,
            @NonNull TextView channelUserText,
            @NonNull TextView invitorText,
            @NonNull TextView joinButton,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.channelAvatar = channelAvatar;
        this.channelNameText = channelNameText;
        this.channelOnlineText = channelOnlineText;
        this.channelUserText = channelUserText;
        this.invitorText = invitorText;
        this.joinButton = joinButton;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJoinChannelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params written on the layout's root are not applied to it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJoinChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that bind always gets the layout's own root rather than the
        // parent, which inflate would return when attaching; parent still supplies the root's
        // layout params.
        View root = inflater.inflate(R.layout.activity_join_channel, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJoinChannelBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Each lookup that finds nothing breaks out of this block, skipping the constructor, to
        // the error path below, with id left on the failed view. For example, if channel_avatar is
        // absent, back_button was already found and the error names channel_avatar.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.channel_avatar;
            ImageView channelAvatar = rootView.findViewById(id);
            if (channelAvatar == null) {
                break missingId;
            }

            id = R.id.channel_name_text;
            TextView channelNameText = rootView.findViewById(id);
            if (channelNameText == null) {
                break missingId;
            }

            id = R.id.channel_online_text;
            TextView channelOnlineText = rootView.findViewById(id);
            if (channelOnlineText == null) {
                break missingId;
            }

            id = R.id.channel_user_text;
            TextView channelUserText = rootView.findViewById(id);
            if (channelUserText == null) {
                break missingId;
            }

            id = R.id.invitor_text;
            TextView invitorText = rootView.findViewById(id);
            if (invitorText == null) {
                break missingId;
            }

            id = R.id.join_button;
            TextView joinButton = rootView.findViewById(id);
            if (joinButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast assumes the bound root is the layout's LinearLayout; any other root type
            // throws ClassCastException.
            return new ActivityJoinChannelBinding((LinearLayout) rootView, backButton, channelAvatar, channelNameText, channelOnlineText, channelUserText, invitorText, joinButton, progressBar);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
