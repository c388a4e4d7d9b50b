/*
 * Holds the answer to an update check: two integer flags for forced and needed upgrades, the
 * target version name and a download address. It has only plain getters and setters with no
 * validation, so callers decide which flag values count as set.
 */
package app.data.model;

public class AppUpdate {

	private int force_upgrade;
	private int need_to_upgrade;
	private String version_name;
	private String download_url;

	public String getDownload_url() {
		return download_url;
	}

	public int getForce_upgrade() {
		return force_upgrade;
	}

	public int getNeed_to_upgrade() {
		return need_to_upgrade;
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public void setForce_upgrade(int force_upgrade) {
		this.force_upgrade = force_upgrade;
	}

	public void setNeed_to_upgrade(int need_to_upgrade) {
		this.need_to_upgrade = need_to_upgrade;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
}
