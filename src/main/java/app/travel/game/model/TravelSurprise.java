/*
 * Holds the object read by TravelResponseParser.getTravelSurpriseVos: buy_amount and buyer
 * integers, three number strings with matching number_type strings, and a period number.
 */
package app.travel.game.model;

public class TravelSurprise {

    private int buy_amount;

    public int getBuy_amount() {
        return buy_amount;
    }

    private int buyer;

    public int getBuyer() {
        return buyer;
    }

    /**
     * The numbered fields have getters only, so they are filled by Gson through reflection from
     * keys of the same names. Only period_number can be set from code.
     */
    private String number1;

    public String getNumber1() {
        return number1;
    }

    private String number2;

    public String getNumber2() {
        return number2;
    }

    private String number3;

    public String getNumber3() {
        return number3;
    }

    private String number_type1;

    public String getNumber_type1() {
        return number_type1;
    }

    private String number_type2;

    public String getNumber_type2() {
        return number_type2;
    }

    private String number_type3;

    public String getNumber_type3() {
        return number_type3;
    }

    private String period_number;

    public String getPeriod_number() {
        return period_number;
    }

    public void setPeriod_number(String period_number) {
        this.period_number = period_number;
    }
}
