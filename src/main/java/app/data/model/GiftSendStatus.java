/*
 * Holds a send_gift_id string and an int status with getters and setters; status reads 0 until
 * set.
 */
package app.data.model;

public class GiftSendStatus {
    private String send_gift_id;
    private int status;

    public String getSend_gift_id() {
        return send_gift_id;
    }

    public int getStatus() {
        return status;
    }

    public void setSend_gift_id(String send_gift_id) {
        this.send_gift_id = send_gift_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
