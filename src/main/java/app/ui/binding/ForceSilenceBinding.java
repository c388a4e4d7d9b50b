/*
 * Binds the fragment_force_silence layout, whose root must be a FrameLayout: inflate builds the
 * tree and passes its root to bind, which requires five child views by ID and throws a
 * NullPointerException naming the first one absent. The radio group and the cancel and report
 * texts are exposed as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

public final class ForceSilenceBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Comes from R.id.tv_cancel, while reportText comes from R.id.tv_report.
     */
    @NonNull
    public final TextView cancelText;

    /**
     * Comes from R.id.radio_button_group; the view must be a RadioGroup, or its assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final TextView reportText;

    public ForceSilenceBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomContainer,
                               @NonNull RadioGroup radioGroup, @NonNull TextView cancelText,
                               @NonNull TextView idText, @NonNull TextView reportText) {
        this.rootView = rootView;
        this.radioGroup = radioGroup;
        this.cancelText = cancelText;
        this.reportText = reportText;
    }

    @NonNull
    public static ForceSilenceBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // ll_bottom_container and tv_id must also be present for bind to succeed, and
            // ll_bottom_container is checked first, so it is the ID reported when the tree lacks
            // every view.
            id = R.id.ll_bottom_container;
            LinearLayout bottomContainer = rootView.findViewById(id);
            if (bottomContainer != null) {
                id = R.id.radio_button_group;
                RadioGroup radioGroup = rootView.findViewById(id);
                if (radioGroup != null) {
                    id = R.id.tv_cancel;
                    TextView cancelText = rootView.findViewById(id);
                    if (cancelText != null) {
                        id = R.id.tv_id;
                        TextView idText = rootView.findViewById(id);
                        if (idText != null) {
                            id = R.id.tv_report;
                            TextView reportText = rootView.findViewById(id);
                            if (reportText != null) {
                                return new ForceSilenceBinding((FrameLayout) rootView, bottomContainer, radioGroup,
                                        cancelText, idText, reportText);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the failed lookup, so when only tv_report is absent the message names
        // tv_report.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ForceSilenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind gets the layout root; when attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_force_silence, parent, false);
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
