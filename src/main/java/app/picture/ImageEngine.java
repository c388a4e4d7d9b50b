/*
 * Plugs Glide into the picture selector's image engine interface, so each url or path it asks for
 * loads into the given ImageView.
 */
package app.picture;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the picture selector's images with Glide; one shared instance.
 */
public class ImageEngine implements com.luck.picture.lib.engine.ImageEngine {

    /**
     * Built when the class loads, so getInstance needs no lock.
     */
    private static final ImageEngine instance = new ImageEngine();

    public static ImageEngine getInstance() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
