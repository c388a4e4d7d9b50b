/*
 * Records one operation against a peer, storing its kind as a raw int. getHyoptype maps that int
 * to HistoryType through a lookup array, and setHyoptype maps back with a switch. The raw
 * accessors bypass both mappings.
 */
package app.data.model;

public class OpHistory {

    public enum HistoryType {
        none, view, video, follow, message
    }

    /**
     * Indexed by the stored raw value, so its order must match the numbers assigned in
     * setHyoptype: 0 none through 4 message.
     */
    private static final HistoryType[] sOPHistoryTypeArray = {
            HistoryType.none,
            HistoryType.view,
            HistoryType.video,
            HistoryType.follow,
            HistoryType.message
    };

    private int opid;

    private int peerid;

    /**
     * Raw kind code; it may hold any int when set through setHyoptypeRawValue.
     */
    private int hyoptype;

    /**
     * Spelled avartar here and in its accessors, so renaming changes the matched key.
     */
    public String avartar = "";

    public String name = "";

    public String recordtime;

    public String getAvartar() {
        return avartar;
    }

    public HistoryType getHyoptype() {
        // An index outside 0..4 throws ArrayIndexOutOfBoundsException, which is caught, so raw 7
        // or -1 both come back as none.
        try {
            return sOPHistoryTypeArray[hyoptype];
        } catch (Exception ignored) {
            return HistoryType.none;
        }
    }

    /**
     * Returns the stored int unchanged, even when getHyoptype reports none for it.
     */
    public int getHyoptypeRawValue() {
        return hyoptype;
    }

    public String getName() {
        return name;
    }

    public int getOpid() {
        return opid;
    }

    public int getPeerid() {
        return peerid;
    }

    public String getRecordtime() {
        return recordtime;
    }

    public void setAvartar(String avartar) {
        this.avartar = avartar;
    }

    public void setHyoptype(HistoryType hyoptype) {

        // A null type leaves the previous code in place rather than resetting it.
        if (hyoptype == null) return;

        switch (hyoptype) {
            case none:
                this.hyoptype = 0;
                break;
            case view:
                this.hyoptype = 1;
                break;
            case video:
                this.hyoptype = 2;
                break;
            case follow:
                this.hyoptype = 3;
                break;
            case message:
                this.hyoptype = 4;
                break;
        }
    }

    /**
     * Stores any int without checking it against the enum.
     */
    public void setHyoptypeRawValue(int hyoptype) {
        this.hyoptype = hyoptype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpid(int opid) {
        this.opid = opid;
    }

    public void setPeerid(int peerid) {
        this.peerid = peerid;
    }

    public void setRecordtime(String recordtime) {
        this.recordtime = recordtime;
    }
}
