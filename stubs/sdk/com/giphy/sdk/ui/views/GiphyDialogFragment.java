/* Stand-in for the Giphy UI SDK 2.x (com.giphy.sdk:ui, not served here): a plain dialog in place of the GIF picker; it fetches nothing, so no GIF is ever selected. */
package com.giphy.sdk.ui.views;

import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;

public class GiphyDialogFragment extends DialogFragment {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public GiphyDialogFragment newInstance() {
            return new GiphyDialogFragment();
        }
    }

    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm, GPHContentType selectedContentType);

        void onDismissed(GPHContentType selectedContentType);

        void didSearchTerm(String term);
    }
}
