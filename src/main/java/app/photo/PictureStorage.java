/*
 * Chooses the directories where picked, captured and cropped images are written. getPicturesPath
 * uses app-specific storage up to Android Q and the public Pictures directory above it.
 * getPicturesDirectory always returns the public Pictures directory.
 */
package app.photo;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class PictureStorage {
	
	@SuppressWarnings("deprecation")
	public static String getPicturesPath(Context context) {
		File dir;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			// When external storage is not mounted, the app's cache directory is used instead.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			} else {
				dir = context.getCacheDir();
			}
		} else {
			dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
		return dir.getPath();
	}
	
	public static File getPicturesDirectory() {
		File dir  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists()) {
			// mkdir creates only the last directory level, and its result is not checked.
			dir.mkdir();
		}
		return dir;
	}
}
