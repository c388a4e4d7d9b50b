/*
 * Holds a list of payment notices plus an integer update_type. Each nested PayNotice describes one
 * recharge: log id, product name, user id, price, amount, currency, pay platform, fee type id, and
 * VIP start and end times as strings. The getters for currency, pay platform and product name turn
 * null into an empty string, so those can be shown without null checks. The other getters return
 * the raw field, so recharge_log_id and the VIP times may be null.
 */
package app.data.model;

import java.util.List;

public class PayNoticeResponse {

	/**
	 * Has no default, so getPay_notice returns null until set.
	 */
	private List<PayNotice> pay_notice;
	private int update_type;

	public List<PayNotice> getPay_notice() {
		return pay_notice;
	}

	public int getUpdate_type() {
		return update_type;
	}

	public void setPay_notice(List<PayNotice> pay_notice) {
		this.pay_notice = pay_notice;
	}

	public void setUpdate_type(int update_type) {
		this.update_type = update_type;
	}

	/**
	 * Static nested, so instances can be created without an outer PayNoticeResponse.
	 */
	public static class PayNotice {

		private String vip_start_time;
		private String vip_end_time;
		private String recharge_log_id;
		private String product_name;
		private int user_id;
		private int price;
		private String pay_platform;
		private String currency;
		private int amount;
		/**
		 * Stored as an int here, while Wallet.PriceItem keeps fee_type_id as a String, so matching
		 * the two needs a conversion.
		 */
		private int fee_type_id;

		public int getAmount() {
			return amount;
		}

		public String getCurrency() {
			return currency == null ? "" : currency;
		}

		public int getFee_type_id() {
			return fee_type_id;
		}

		public String getPay_platform() {
			return pay_platform == null ? "" : pay_platform;
		}

		public int getPrice() {
			return price;
		}

		public String getProduct_name() {
			return product_name == null ? "" : product_name;
		}

		public String getRecharge_log_id() {
			return recharge_log_id;
		}

		public int getUser_id() {
			return user_id;
		}

		public String getVip_end_time() {
			return vip_end_time;
		}

		public String getVip_start_time() {
			return vip_start_time;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public void setFee_type_id(int fee_type_id) {
			this.fee_type_id = fee_type_id;
		}

		public void setPay_platform(String pay_platform) {
			this.pay_platform = pay_platform;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public void setProduct_name(String product_name) {
			this.product_name = product_name;
		}

		public void setRecharge_log_id(String recharge_log_id) {
			this.recharge_log_id = recharge_log_id;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public void setVip_end_time(String vip_end_time) {
			this.vip_end_time = vip_end_time;
		}

		public void setVip_start_time(String vip_start_time) {
			this.vip_start_time = vip_start_time;
		}
	}
}
