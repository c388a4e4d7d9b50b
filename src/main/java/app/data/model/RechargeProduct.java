package app.data.model;

/**
 * Mutable model of one recharge product offer. Coin counts are ints, while money, prices, symbols
 * and titles are kept as text for display. Several int fields are type codes that this class
 * stores without mapping.
 */
public class RechargeProduct {

    /**
     * Base amount as an int, kept separate from gift_amount; nothing here adds them together.
     */
    private int amount;
    private int gift_amount;
    /**
     * Price as text, so currency formatting from the JSON is kept and never parsed here.
     */
    private String money;
    /**
     * Another price text beside money, so both values stay available.
     */
    private String money_reference;
    private String fee_desc;
    private String fee_type_id;
    private String pay_desc;
    private int gift_type;
    /**
     * Product id kept as a String, with gp_product_type stored beside it as an int.
     */
    private String gp_product_id;
    private int gp_product_type;
    private String gift_desc;
    private String subtitle;
    /**
     * Int code stored next to subtitle, which stays free text.
     */
    private int subtitle_type;
    private String symbol;
    /**
     * Stored apart from symbol and money, so a ready-made combined string can be shown without
     * joining them.
     */
    private String symbol_money;
    /**
     * Four separate title slots with no list behind them, so each has its own getter and setter.
     */
    private String title1;
    private String title2;
    private String title3;
    private String title4;
    /**
     * Int code, like sell_type and gift_type, stored without a mapping in this class.
     */
    private int types;
    private int sell_type;
    /**
     * Discount as text rather than a number, so no calculation happens here.
     */
    private String discount;

    /**
     * Int flag read through getRecommend; it is an int, not a boolean.
     */
    private int recommend;

    public int getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getFee_desc() {
        return fee_desc;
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

    public int getGift_type() {
        return gift_type;
    }

    public String getGp_product_id() {
        return gp_product_id;
    }

    public int getGp_product_type() {
        return gp_product_type;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_reference() {
        return money_reference;
    }

    public String getPay_desc() {
        return pay_desc;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getSell_type() {
        return sell_type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSubtitle_type() {
        return subtitle_type;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSymbol_money() {
        return symbol_money;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }

    public int getTypes() {
        return types;
    }

    /**
     * Setters exist for every field, so products can be built or changed in code as well as
     * parsed.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setFee_desc(String fee_desc) {
        this.fee_desc = fee_desc;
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

    public void setGift_type(int gift_type) {
        this.gift_type = gift_type;
    }

    public void setGp_product_id(String gp_product_id) {
        this.gp_product_id = gp_product_id;
    }

    public void setGp_product_type(int gp_product_type) {
        this.gp_product_type = gp_product_type;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoney_reference(String money_reference) {
        this.money_reference = money_reference;
    }

    public void setPay_desc(String pay_desc) {
        this.pay_desc = pay_desc;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setSell_type(int sell_type) {
        this.sell_type = sell_type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitle_type(int subtitle_type) {
        this.subtitle_type = subtitle_type;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setSymbol_money(String symbol_money) {
        this.symbol_money = symbol_money;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public void setTitle4(String title4) {
        this.title4 = title4;
    }

    public void setTypes(int types) {
        this.types = types;
    }
}
