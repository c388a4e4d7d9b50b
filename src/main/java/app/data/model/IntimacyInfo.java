/*
 * Read-only holder of intimacy data: four title strings and a privilege list, each returned
 * exactly as stored.
 */
package app.data.model;

import java.util.List;

/**
 * Intimacy between two users: four title lines and the privileges unlocked.
 */
public class IntimacyInfo {
    private String title1;
    private String title2;
    private String title3;
    private String title4;
    /**
     * Returned without a copy, so callers share this list and may receive null.
     */
    private List<String> privilege;

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }

    public List<String> getPrivilege() {
        return privilege;
    }
}
