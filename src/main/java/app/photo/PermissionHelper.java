/*
 * Checks each requested permission, requests only the ones not yet granted, and reports whether
 * all of them were already granted. If the array is empty or everything is granted, it returns
 * true without showing any request.
 */
package app.photo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
	
	/**
	 * 请求缺失权限
	 * 
	 * @param context		上下文
	 * @param requestCode	请求码
	 * @param permissions	权限列表
	 * @return	已赋予权限则返回true，没有赋予权限则发起请求并返回false
	 */
	public static boolean requestMissingPermissions(Context context, int requestCode, String[] permissions) {
		List<String> permList = new ArrayList<>();
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				permList.add(perm);
			}
		}
		
		if (!permList.isEmpty()) {
			// The context is cast to Activity, so callers must pass an Activity. The result
			// arrives later in that Activity's permission callback under requestCode.
			ActivityCompat.requestPermissions((Activity) context, permList.toArray(new String[permList.size()]), requestCode);
			return false;
		} else {
			return true;
		}
	}
}
