/*
 * Serializable media entry with a URL, an integer price and an integer types field; Moment keeps
 * its images as a list of these.
 */
package app.data.model;

import java.io.Serializable;

public class PaidMedia implements Serializable {

	private int price;
	private int types;
	private String url;

	public int getPrice() {
		return price;
	}

	public int getTypes() {
		return types;
	}

	public String getUrl() {
		return url;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setTypes(int types) {
		this.types = types;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
