/*
 * Carries seven statistics, all held as strings, with plain getters and setters; nothing here
 * parses them into numbers.
 */
package app.data.model;

public class CallStatistics {
    /**
     * Numeric-looking values such as a rate stay in exactly the text form they were set with, so
     * callers must parse or format them.
     */
    private String call_conn_rate;
    private String calls;
    private String chat_up_gift;
    private String chat_up_message;
    private String income;
    private String income_usd;
    private String video_total_time;

    public String getCall_conn_rate() {
        return call_conn_rate;
    }

    public String getCalls() {
        return calls;
    }

    public String getChat_up_gift() {
        return chat_up_gift;
    }

    public String getChat_up_message() {
        return chat_up_message;
    }

    public String getIncome() {
        return income;
    }

    public String getIncome_usd() {
        // Only this getter has a fallback: a null income_usd comes back as "0", so callers can
        // show or parse it without a null check. An empty string is still returned as is, and the
        // other getters return null when unset.
        if (income_usd == null) return "0";
        return income_usd;
    }

    public String getVideo_total_time() {
        return video_total_time;
    }

    public void setCall_conn_rate(String call_conn_rate) {
        this.call_conn_rate = call_conn_rate;
    }

    public void setCalls(String calls) {
        this.calls = calls;
    }

    public void setChat_up_gift(String chat_up_gift) {
        this.chat_up_gift = chat_up_gift;
    }

    public void setChat_up_message(String chat_up_message) {
        this.chat_up_message = chat_up_message;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIncome_usd(String income_usd) {
        this.income_usd = income_usd;
    }

    public void setVideo_total_time(String video_total_time) {
        this.video_total_time = video_total_time;
    }
}
