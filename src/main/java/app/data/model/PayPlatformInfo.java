/*
 * Describes one payment platform with its icon, name, platform key, numeric id and types value.
 * getPay_platform is the only accessor that substitutes a value, turning a null key into an empty
 * string.
 */
package app.data.model;

public class PayPlatformInfo {
    private String icon;
    private String name;

    private String pay_platform;
    /**
     * Defaults to 0 when neither a setter nor parsing supplies a value.
     */
    private int pay_platform_id = 0;
    private int types;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPay_platform() {
        // Returns "" for null, so callers can call equals on the result without a null check.
        if (pay_platform == null) return "";
        return pay_platform;
    }

    public int getPay_platform_id() {
        return pay_platform_id;
    }

    public int getTypes() {
        return types;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay_platform(String pay_platform) {
        this.pay_platform = pay_platform;
    }

    public void setPay_platform_id(int pay_platform_id) {
        this.pay_platform_id = pay_platform_id;
    }

    public void setTypes(int types) {
        this.types = types;
    }


}
