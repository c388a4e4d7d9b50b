package app.data.model;

import java.io.Serializable;

/**
 * Config handed back as an Activity result; its icon replaces the vip image.
 */
public class RecommendConfig implements Serializable {
    /**
     * Set only when the object is deserialized; there is no setter.
     */
    private String icon;

    public String getIcon() {
        return icon;
    }
}
