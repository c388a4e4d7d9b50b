/*
 * Wallet data split into three parts, diamond, VIP and coin, each holding a list of PriceItem
 * offers plus money and privilege fields. VipInfo adds a banner, and DiamondInfo and CoinInfo
 * share the same fields. PriceItem describes one purchasable package: integer amount and money,
 * currency strings, a product id and type, a recommend value, gift details and a CardCounts of
 * bundled cards. Every class here is a plain holder with no defaults, so any list or nested object
 * may be null.
 */
package app.data.model;

import java.util.List;

public class Wallet {

	/**
	 * None of the three parts has a default, so getDiamond, getVip and getCoins return null until
	 * set.
	 */
	private DiamondInfo diamond;
	private VipInfo vip;
	private CoinInfo coins;

	public CoinInfo getCoins() {
		return coins;
	}

	public DiamondInfo getDiamond() {
		return diamond;
	}

	public VipInfo getVip() {
		return vip;
	}

	public void setCoins(CoinInfo coins) {
		this.coins = coins;
	}

	public void setDiamond(DiamondInfo diamond) {
		this.diamond = diamond;
	}

	public void setVip(VipInfo vip) {
		this.vip = vip;
	}

	/**
	 * VipInfo, CoinInfo and DiamondInfo are separate classes with no shared parent, so a field
	 * added to one does not appear in the others.
	 */
	public static class VipInfo {

		private String banner;
		private List<PriceItem> list;
		private String money_curr2;
		private String money_reference;
		private String period_money;
		/**
		 * The element type is Object, so callers must cast each privilege entry themselves.
		 */
		private List<Object> privilege;

		public String getBanner() {
			return banner;
		}

		public List<PriceItem> getList() {
			return list;
		}

		public String getMoney_curr2() {
			return money_curr2;
		}

		public String getMoney_reference() {
			return money_reference;
		}

		public String getPeriod_money() {
			return period_money;
		}

		public List<Object> getPrivilege() {
			return privilege;
		}

		public void setBanner(String banner) {
			this.banner = banner;
		}

		public void setList(List<PriceItem> list) {
			this.list = list;
		}

		public void setMoney_curr2(String money_curr2) {
			this.money_curr2 = money_curr2;
		}

		public void setMoney_reference(String money_reference) {
			this.money_reference = money_reference;
		}

		public void setPeriod_money(String period_money) {
			this.period_money = period_money;
		}

		public void setPrivilege(List<Object> privilege) {
			this.privilege = privilege;
		}
	}

	/**
	 * Field for field the same as DiamondInfo, but kept as its own type.
	 */
	public static class CoinInfo {

		private List<PriceItem> list;
		private String money_curr2;
		private String money_reference;
		private String period_money;
		private List<Object> privilege;

		public List<PriceItem> getList() {
			return list;
		}

		public String getMoney_curr2() {
			return money_curr2;
		}

		public String getMoney_reference() {
			return money_reference;
		}

		public String getPeriod_money() {
			return period_money;
		}

		public List<Object> getPrivilege() {
			return privilege;
		}

		public void setList(List<PriceItem> list) {
			this.list = list;
		}

		public void setMoney_curr2(String money_curr2) {
			this.money_curr2 = money_curr2;
		}

		public void setMoney_reference(String money_reference) {
			this.money_reference = money_reference;
		}

		public void setPeriod_money(String period_money) {
			this.period_money = period_money;
		}

		public void setPrivilege(List<Object> privilege) {
			this.privilege = privilege;
		}
	}

	/**
	 * Same fields as CoinInfo, with no banner.
	 */
	public static class DiamondInfo {

		private List<PriceItem> list;
		private String money_curr2;
		private String money_reference;
		private String period_money;
		private List<Object> privilege;

		public List<PriceItem> getList() {
			return list;
		}

		public String getMoney_curr2() {
			return money_curr2;
		}

		public String getMoney_reference() {
			return money_reference;
		}

		public String getPeriod_money() {
			return period_money;
		}

		public List<Object> getPrivilege() {
			return privilege;
		}

		public void setList(List<PriceItem> list) {
			this.list = list;
		}

		public void setMoney_curr2(String money_curr2) {
			this.money_curr2 = money_curr2;
		}

		public void setMoney_reference(String money_reference) {
			this.money_reference = money_reference;
		}

		public void setPeriod_money(String period_money) {
			this.period_money = period_money;
		}

		public void setPrivilege(List<Object> privilege) {
			this.privilege = privilege;
		}
	}

	/**
	 * Mixes numeric and text forms. amount, money, types, recommend, gift_type, gift_amount and
	 * gp_product_type are ints, while money_curr, money_curr2, money_reference, period_money and
	 * fee_type_id are strings, so any price shown from the string fields is not derived from money
	 * in this class.
	 */
	public static class PriceItem {

		private int amount;
		private String currency;
		private int money;
		private String money_curr;
		private String gp_product_id;
		private int types;
		private String money_reference;
		private int recommend;
		private String period_money;
		private String pay_desc;
		private int gift_type;
		private String money_curr2;
		private String fee_title;
		/**
		 * Kept as a String, while PayNoticeResponse.PayNotice stores fee_type_id as an int.
		 */
		private String fee_type_id;
		private int gift_amount;
		private String gift_desc;
		/**
		 * No default, so getGift_cards returns null when no cards were set.
		 */
		private CardCounts gift_cards;
		/**
		 * Has a getter but no setter, unlike the other PriceItem fields.
		 */
		private int gp_product_type;

		public int getAmount() {
			return amount;
		}

		public String getCurrency() {
			return currency;
		}

		public int getMoney() {
			return money;
		}

		public String getMoney_curr() {
			return money_curr;
		}

		public String getGp_product_id() {
			return gp_product_id;
		}

		public int getTypes() {
			return types;
		}

		public String getMoney_reference() {
			return money_reference;
		}

		public int getRecommend() {
			return recommend;
		}

		public String getPeriod_money() {
			return period_money;
		}

		public String getPay_desc() {
			return pay_desc;
		}

		public int getGift_type() {
			return gift_type;
		}

		public String getMoney_curr2() {
			return money_curr2;
		}

		public String getFee_title() {
			return fee_title;
		}

		public String getFee_type_id() {
			return fee_type_id;
		}

		public int getGift_amount() {
			return gift_amount;
		}

		public String getGift_desc() {
			return gift_desc;
		}

		public int getGp_product_type() {
			return gp_product_type;
		}

		public CardCounts getGift_cards() {
			return gift_cards;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public void setMoney(int money) {
			this.money = money;
		}

		public void setMoney_curr(String money_curr) {
			this.money_curr = money_curr;
		}

		public void setGp_product_id(String gp_product_id) {
			this.gp_product_id = gp_product_id;
		}

		public void setTypes(int types) {
			this.types = types;
		}

		public void setMoney_reference(String money_reference) {
			this.money_reference = money_reference;
		}

		public void setRecommend(int recommend) {
			this.recommend = recommend;
		}

		public void setPeriod_money(String period_money) {
			this.period_money = period_money;
		}

		public void setPay_desc(String pay_desc) {
			this.pay_desc = pay_desc;
		}

		public void setGift_type(int gift_type) {
			this.gift_type = gift_type;
		}

		public void setMoney_curr2(String money_curr2) {
			this.money_curr2 = money_curr2;
		}

		public void setFee_title(String fee_title) {
			this.fee_title = fee_title;
		}

		public void setFee_type_id(String fee_type_id) {
			this.fee_type_id = fee_type_id;
		}

		public void setGift_amount(int gift_amount) {
			this.gift_amount = gift_amount;
		}

		public void setGift_desc(String gift_desc) {
			this.gift_desc = gift_desc;
		}

		public void setGift_cards(CardCounts gift_cards) {
			this.gift_cards = gift_cards;
		}
	}

	/**
	 * Counts of bundled box, big box, chat, video and match cards; each is an int that stays 0
	 * unless set.
	 */
	public static class CardCounts {

		private int box;
		private int chat_card;
		private int video_card;
		private int match_card;
		private int box_big;

		public int getBox() {
			return box;
		}

		public int getChat_card() {
			return chat_card;
		}

		public int getVideo_card() {
			return video_card;
		}

		public int getMatch_card() {
			return match_card;
		}

		public int getBox_big() {
			return box_big;
		}

		public void setBox(int box) {
			this.box = box;
		}

		public void setChat_card(int chat_card) {
			this.chat_card = chat_card;
		}

		public void setVideo_card(int video_card) {
			this.video_card = video_card;
		}

		public void setMatch_card(int match_card) {
			this.match_card = match_card;
		}

		public void setBox_big(int box_big) {
			this.box_big = box_big;
		}
	}
}
