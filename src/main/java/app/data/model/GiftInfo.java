/*
 * Mutable model of one gift. Its fields follow JSON key names, except transactionId, whose
 * camelCase name is also the key Gson reads. Implementing Serializable lets whole instances pass
 * through Java serialization.
 */
package app.data.model;

import java.io.Serializable;

public class GiftInfo implements Serializable {
    private String desc;
    /**
     * Numeric id, while most other ids in this package are Strings.
     */
    private int gift_id;
    private String name;
    /**
     * An int, so the price has no fractional part here.
     */
    private int price;
    /**
     * Another int count kept next to price.
     */
    private int total;
    /**
     * Camel case, unlike its neighbours, so Gson reads the key "transactionId" exactly.
     */
    private String transactionId;
    /**
     * Integer code with no mapping in this class.
     */
    private int types;
    private String url;
    /**
     * Can be read but not set here, so it is filled only by parsing.
     */
    private String url_file;

    public String getDesc() { return desc; }

    public int getGift_id() {
        return gift_id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getTotal() {
        return total;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getTypes() {
        return types;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_file() {
        return url_file;
    }

    public void setDesc(String desc) { this.desc = desc; }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
