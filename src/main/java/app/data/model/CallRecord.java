/*
 * Holds one call record as plain fields with getters and setters, and renders itself as JSON for
 * toString. The fields are in snake_case because Gson's default naming writes each field under its
 * own name, so renaming a field also renames its JSON key.
 */
package app.data.model;

import com.google.gson.Gson;

public class CallRecord {
    private String call_id;
    private int end_time;
    private String from_user;
    private int on_time;
    private int start_time;
    private int status;
    private int status_detail;
    private String to_user;

    public String getCall_id() {
        return call_id;
    }

    public int getEnd_time() {
        return end_time;
    }

    public String getFrom_user() {
        return from_user;
    }

    public int getOn_time() {
        return on_time;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public int getStatus_detail() {
        return status_detail;
    }

    public String getTo_user() {
        return to_user;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public void setOn_time(int on_time) {
        this.on_time = on_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_detail(int status_detail) {
        this.status_detail = status_detail;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call. Gson's defaults leave out null strings but always
        // write the int fields, so a record with only call_id set prints call_id plus five int
        // keys, each 0 unless set.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
