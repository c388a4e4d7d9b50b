/*
 * Serializable record of one payment, covering amount, price, currency, order and trade numbers,
 * platform, status, and the payer's avatar and nickname. Amount and price are kept as strings.
 */
package app.data.model;

import java.io.Serializable;

import app.util2.DateUtil;

public class PaymentRecord implements Serializable {

	private String amount;
	private String avatar;
	private String currency;
	private String nickname;
	private String order_no;
	private long create_time;
	private String pay_platform;
	private String price;
	private int status;
	private String trade_no;

	public String getAmount() {
		return amount;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCurrency() {
		return currency;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOrder_no() {
		return order_no;
	}

	/**
	 * Formats the stored create_time as month.day.
	 */
	public String getCreate_time() {
		// The stored create_time is multiplied by 1000 before it is passed to DateUtil, and the
		// same scaling is used by all three formatting getters.
		return DateUtil.formatTime(create_time * 1000, "MM.dd");
	}

	/**
	 * The pattern uses hh, the 12-hour field in Java date patterns, and has no am/pm marker.
	 * getCreate_time3 uses HH for a 24-hour clock instead.
	 */
	public String getCreate_time2() {
		return DateUtil.formatTime(create_time * 1000, "yyyy-MM-dd hh:mm:ss");
	}

	public String getCreate_time3() {
		return DateUtil.formatTime(create_time * 1000, "yyyy-MM-dd HH:mm:ss");
	}

	public String getPay_platform() {
		return pay_platform;
	}

	public String getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public String getTrade_no() {
		return trade_no;
	}
}
