/*
 * Model of one withdrawal entry. Several fields are renamed from their JSON keys, and the record
 * renders display text: status becomes a state label and create_at becomes a short formatted time.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

import app.util2.DateUtil;

public class WithdrawRecord {
    private long create_at;
    /**
     * JSON "amount_real" lands here, while "amount" lands in withdrawalPoint and "amount_fee" in
     * fee; all three are kept as text.
     */
    @SerializedName("amount_real")
    private String arrive;
    @SerializedName("amount")
    private String withdrawalPoint;
    @SerializedName("amount_fee")
    private String fee;
    private int status;
    @SerializedName("actual_name")
    private String name;
    /**
     * Reads the JSON key "address", so account holds whatever that key carries.
     */
    @SerializedName("address")
    private String account;

    public String getAccount() {
        return account;
    }

    public String getArrive() {
        return arrive;
    }

    public String getFee() {
        return fee;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        // Only 1 and 2 have their own labels. Any other code, including an unset 0 or e.g. 3,
        // falls through to "Denied".
        if (status == 1)
            return "Processing";
        else if (status == 2)
            return "Completed";
        else return "Denied";
    }

    public String getTime() {
        // Passes the raw create_at and the pattern "MM/dd HH:mm" to DateUtil, so the result shows
        // month, day and 24-hour time without a year.
        return DateUtil.formatTime(create_at, "MM/dd HH:mm");
    }

    public String getWithdrawalPoint() {
        return withdrawalPoint;
    }
}
