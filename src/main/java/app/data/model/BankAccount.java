package app.data.model;

/**
 * The user's default payout account; bank_type 1 UPI, 2 bank (with bank_code), 3 PayPal.
 */
public class BankAccount {
    private int bank_type;
    private String actual_name;
    private String address;
    /**
     * Expected only for bank_type 2; the other types may leave it null.
     */
    private String bank_code;

    public int getBank_type() {
        return bank_type;
    }

    public String getActual_name() {
        return actual_name;
    }

    public String getAddress() {
        return address;
    }

    public String getBank_code() {
        return bank_code;
    }
}
