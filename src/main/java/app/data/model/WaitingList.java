package app.data.model;

import java.util.List;

/**
 * Match reply: the seconds to wait before calling and the candidate user ids, first one called.
 */
public class WaitingList {
    /**
     * Seconds, so multiply by 1000 for millisecond timer APIs.
     */
    private int wait;
    private List<String> list;

    public int getWait() {
        return wait;
    }

    public List<String> getList() {
        return list;
    }
}
