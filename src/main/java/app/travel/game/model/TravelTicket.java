/*
 * Holds the object read by TravelResponseParser.getTravelTicketVos: three long good values and the
 * period number they belong to.
 */
package app.travel.game.model;

public class TravelTicket {

    /**
     * The good values are long, so amounts beyond the int range still parse.
     */
    private long good1;

    public long getGood1() {
        return good1;
    }

    private long good2;

    public long getGood2() {
        return good2;
    }

    private long good3;

    public long getGood3() {
        return good3;
    }

    private String period_number;

    public String getPeriod_number() {
        return period_number;
    }

    public void setGood1(long good1) {
        this.good1 = good1;
    }

    public void setGood2(long good2) {
        this.good2 = good2;
    }

    public void setGood3(long good3) {
        this.good3 = good3;
    }

    public void setPeriod_number(String period_number) {
        this.period_number = period_number;
    }
}
