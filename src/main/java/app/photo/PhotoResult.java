/*
 * Holds the outcome of a photo selection (path, URI and whether it was cropped) and can be passed
 * between components as a Parcelable. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them: path, uri, then cropped. Changing one order without the other
 * corrupts the values that are read back.
 */
package app.photo;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 结果照片
 * 
 */
public class PhotoResult implements Parcelable {
	public String path;
	public Uri uri;
	public boolean cropped;
	
	public PhotoResult() {}
	
	public PhotoResult(Parcel in) {
		path = in.readString();
		uri = in.readParcelable(Uri.class.getClassLoader());
		cropped = in.readByte() != 0;
	}
	
	/**
	 * 照片路径
	 */
	@NonNull
	public String getPath() {
		// Never returns null; an unset path is returned as an empty string.
		return path == null ? "" : path;
	}
	
	/**
	 * 照片URI
	 */
	public Uri getUri() {
		return uri;
	}
	
	/**
	 * 是否已剪裁
	 */
	public boolean isCropped() {
		return cropped;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setUri(Uri uri) {
		this.uri = uri;
	}
	
	public void setCropped(boolean cropped) {
		this.cropped = cropped;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeParcelable(uri, flags);
		// The boolean is stored as byte 1 or 0, and the constructor reads any non-zero byte as
		// true.
		dest.writeByte((byte) (cropped ? 1 : 0));
	}
	
	public static final Creator<PhotoResult> CREATOR = new Creator<PhotoResult>() {
		@Override
		public PhotoResult createFromParcel(Parcel in) {
			return new PhotoResult(in);
		}
		
		@Override
		public PhotoResult[] newArray(int size) {
			return new PhotoResult[size];
		}
	};
}
