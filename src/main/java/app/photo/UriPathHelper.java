package app.photo;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns an image Uri into a file path.
 */
public class UriPathHelper {
	
	/**
	 * A file Uri gives its own path; a content Uri is looked up in the media store. Returns null
	 * when the provider has no file path for it.
	 */
	public static String getPath(Activity activity, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Only the DATA column is requested. A provider without it gives index -1, and the
			// method returns null.
			Cursor cursor = activity.getContentResolver().query(uri,
					new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null) {
				try {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (index >= 0 && cursor.moveToFirst()) {
						return cursor.getString(index);
					}
				} finally {
					// Runs on every path, including the early return with the found path.
					cursor.close();
				}
			}
		}
		return null;
	}
}
