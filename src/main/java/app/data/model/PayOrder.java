/*
 * Mutable model of a created payment order: order number, a nested block of payment parameters and
 * a payment URL. PayParam carries all parameters as Strings except the isRealPhone boolean.
 * Nothing here builds or checks them; values are only stored and returned. With no annotations,
 * every field binds to a JSON key spelled exactly like the field.
 */
package app.data.model;

public class PayOrder {

    /**
     * Order number as text, separate from PayParam's m_order_id, so the two may differ.
     */
    private String order_no;
    /**
     * Null when the JSON has no "pay_param" object, so callers should check before reading
     * parameters.
     */
    private PayParam pay_param;
    /**
     * A URL string kept next to pay_param, so a response may offer either or both ways to pay.
     */
    private String pay_url;

    public String getOrder_no() {
        return order_no;
    }

    public PayParam getPay_param() {
        return pay_param;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_param(PayParam pay_param) {
        // Replaces the whole nested object reference, not single fields.
        this.pay_param = pay_param;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    /**
     * Names mix snake_case with camelCase (payType, isRealPhone), and Gson matches each to a JSON
     * key spelled exactly that way.
     */
    public static class PayParam {
        private String callback_url;
        private String channel_id;
        /**
         * Opaque string, like token; this class neither computes nor verifies it.
         */
        private String checksum;
        private String client_type;
        private String m_order_id;
        private String mid;
        private String order_name;
        /**
         * Camel case, unlike its neighbours, so the JSON key must be "payType".
         */
        private String payType;
        /**
         * Amount stays a String, so its formatting and decimals are kept as received; unit is
         * stored beside it.
         */
        private String pay_amount;
        private String phone_number;
        private String token;
        private String uid;
        private String user_source;
        private String unit;
        /**
         * Read from the JSON key "isRealPhone"; the getter adds a second "is" prefix under the
         * bean naming rule, giving isIsRealPhone.
         */
        private boolean isRealPhone;

        public String getCallback_url() {
            return callback_url;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getChecksum() {
            return checksum;
        }

        public String getClient_type() {
            return client_type;
        }

        public String getM_order_id() {
            return m_order_id;
        }

        public String getMid() {
            return mid;
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getPayType() {
            return payType;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getUnit() {
            return unit;
        }

        public String getUser_source() {
            return user_source;
        }

        public boolean isIsRealPhone() {
            return isRealPhone;
        }

        public void setCallback_url(String callback_url) {
            this.callback_url = callback_url;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public void setIsRealPhone(boolean isRealPhone) {
            this.isRealPhone = isRealPhone;
        }

        public void setM_order_id(String m_order_id) {
            this.m_order_id = m_order_id;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUser_source(String user_source) {
            this.user_source = user_source;
        }
    }
}
