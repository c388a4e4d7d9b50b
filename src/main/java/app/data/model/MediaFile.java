/*
 * Mutable holder for one media file: an origin string, a base URL and an integer file type, with a
 * no-argument constructor and plain getters and setters.
 */
package app.data.model;

public class MediaFile {
	private String origin, base_url;
	private int file_type;

	public MediaFile() {
		super();
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getBase_url() {
		return base_url;
	}

	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}

	public int getFile_type() {
		return file_type;
	}

	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}



}
