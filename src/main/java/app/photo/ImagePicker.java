/*
 * Drives picking a photo from the gallery (request 0x11), taking one with the camera (0x12) and
 * optionally cropping it (0x13), then turns the returned result into a file path. Each flow starts
 * with startActivityForResult, and the caller must pass the resulting callback to
 * handleActivityResult. The static fields carry state between those calls. takePhoto sets
 * photoUri, and photoFile below Android Q, and the 0x12 case reads them. createCropIntent sets
 * cropUri, and the 0x13 case and loadCroppedBitmap read it. When cropping is chosen, the first
 * result returns null and the path arrives on the later 0x13 callback.
 */
package app.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择图片
 * 
 */
public class ImagePicker {
	public static Uri photoUri;
	public static File photoFile;
	public static Uri cropUri;
	
	/**
	 * Copies in 1024-byte chunks until read returns -1, then closes both streams. Returns false if
	 * any exception is thrown during the copy.
	 */
	public static boolean copyStream(InputStream is, FileOutputStream fos) {
		try {
			byte[] buf = new byte[1024];
			int num;
			while (-1 != (num = is.read(buf))) {
				fos.write(buf, 0, num);
			}
			is.close();
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static Uri createImageUri(Activity activity) {
		Uri uri;
		
		// On Q and above, the image is created as a MediaStore row named after the current
		// milliseconds with a JPEG MIME type. insert can return null, which makes takePhoto skip
		// the camera.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ContentValues values = new ContentValues(2);
			
			String name = String.valueOf(System.currentTimeMillis());
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			
			boolean isHasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			Uri contentUri = isHasSDCard
					? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Images.Media.INTERNAL_CONTENT_URI;
			uri = activity.getContentResolver().insert(contentUri, values);
		} else {
			// Below Q, the target is "<millis>.jpg" in the public Pictures directory, which is
			// created if missing.
			String fileName = new StringBuffer()
					.append(PictureStorage.getPicturesDirectory())
					.append(File.separator)
					.append(System.currentTimeMillis())
					.append(".jpg").toString();
			//将拍照的图片存储到本地并转换成URI，给Extra定义图片路径
			photoFile = new File(fileName);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				//Android 7.0及以上通过FileProvider生成Uri
				uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", photoFile);
			} else {
				uri = Uri.fromFile(photoFile);
			}
		}
		photoUri = uri;
		return photoUri;
	}

	/**
	 * 构建裁剪意图
	 *
	 * @param activity	发起裁剪的Activity
	 * @param uri	图片资源的标识符
	 * @param outX	裁剪后图片的宽度
	 * @param outY	裁剪后图片的高度
	 * @param aspctX	裁剪框比例[X:Y]的X
	 * @param aspctY	裁剪框比例[X:Y]的Y
	 *
	 * @return	裁剪意图
	 */
	public static Intent createCropIntent(Activity activity, Uri uri, int outX, int outY, int aspctX, int aspctY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		//设置裁剪标志为true
		intent.putExtra("crop", "true");
		//华为设备上1:1比例改为9998:9999
		if (aspctX != 0 && aspctX == aspctY && Build.MANUFACTURER.equals("HUAWEI")) {
			aspctX = 9998;
			aspctY = 9999;
		}
		//指定输出图片的宽高
		if (outX != 0 && outY != 0) {
			intent.putExtra("outputX", outX);
			intent.putExtra("outputY", outY);
		}
		//指定裁剪框的宽高比
		if (aspctX != 0 || aspctY != 0) {
			intent.putExtra("aspectX", aspctX);
			intent.putExtra("aspectY", aspctY);
		}
		intent.putExtra("scale", true);
		//需要时允许放大
		intent.putExtra("scaleUpIfNeeded", true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		
		//设置图片截取后输出的uri
		String fileName = new StringBuffer()
				.append("file:///")
				.append(PictureStorage.getPicturesPath(activity))
				.append(File.separator)
				.append(System.currentTimeMillis())
				.append(".jpg").toString();
		
		cropUri = Uri.parse(fileName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		
		//设置输出格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		//不启用人脸识别
		intent.putExtra("noFaceDetection", true);
		//不通过Intent返回bitmap数据
		intent.putExtra("return-data", false);
		return intent;
	}
	
	/**
	 * Decodes the file at cropUri. Returns null if it cannot be opened or decoded.
	 */
	public static Bitmap loadCroppedBitmap(Context context) {
		Bitmap bitmap = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			InputStream is = resolver.openInputStream(cropUri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public static void pickFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 0x11);
	}
	
	public static void takePhoto(Activity activity) {
		photoUri = createImageUri(activity);
		//Uri创建成功时才启动相机
		if (photoUri != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			activity.startActivityForResult(intent, 0x12);
		}
	}
	
	/**
	 * Returns null unless resultCode is RESULT_OK and the request finishes the flow. A gallery or
	 * camera result with isCrop set launches a crop instead and also returns null. The crop
	 * arguments are passed straight to createCropIntent.
	 */
	public static String handleActivityResult(
			Activity activity,
			int requestCode,
			int resultCode,
			Intent data,
			boolean isCrop,
			int outX,
			int outY,
			int aspectX,
			int aspectY) {
		String resultPath = null;
		Uri uri;
		
		//仅处理RESULT_OK的结果
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0x11:
				uri = data.getData();
				// The picked image is copied to a fixed name, temp_image.jpg, so each gallery pick
				// overwrites the previous copy.
				File file = new File(PictureStorage.getPicturesPath(activity), "temp_image.jpg");
				try {
					file.createNewFile();
					InputStream inputStream = activity.getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutStream = new FileOutputStream(file);
					copyStream(inputStream, fileOutStream);
					if (isCrop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						//Android 7.0及以上通过FileProvider生成Uri
						uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
					} else {
						uri = Uri.fromFile(file);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (isCrop) {
					Intent intent = createCropIntent(activity, uri, outX, outY, aspectX, aspectY);
					activity.startActivityForResult(intent, 0x13);
				} else {
					resultPath = UriPathHelper.getPath(activity, uri);
				}
				break;
			case 0x12:
				// Cropping a camera photo reuses the URI that takePhoto stored.
				uri = photoUri;
				if (isCrop) {
					Intent intent = createCropIntent(activity, uri, outX, outY, aspectX, aspectY);
					activity.startActivityForResult(intent, 0x13);
				} else {
					// On Q and above the photo exists only as a MediaStore URI, so its path comes
					// from UriPathHelper. Below Q, photoFile holds the path directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						resultPath = UriPathHelper.getPath(activity, uri);
					} else {
						resultPath = photoFile.getAbsolutePath();
					}
				}
				// Below Q the photo was written as a plain file, so a scan broadcast makes it
				// visible in the gallery.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					//将图片扫描到图库中，发广播通知媒体更新
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile));
					activity.sendBroadcast(intent);
				}
				break;
			case 0x13:
				loadCroppedBitmap(activity);
				// The result path is taken from cropUri, not from the returned Intent, because the
				// crop intent sets return-data to false.
				File f = new File(cropUri.getPath());
				resultPath = f.getAbsolutePath();
				break;
			}
		}
		return resultPath;
	}
}
