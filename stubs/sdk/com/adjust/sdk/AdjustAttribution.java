/* Stand-in for the Adjust SDK 4.x (com.adjust.sdk:adjust-android, not served here): the attribution record, plain fields. */
package com.adjust.sdk;

public class AdjustAttribution {

    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
    public String costType;
    public Double costAmount;
    public String costCurrency;

    @Override
    public String toString() {
        return "trackerToken=" + trackerToken + " trackerName=" + trackerName + " network=" + network
                + " campaign=" + campaign + " adgroup=" + adgroup + " creative=" + creative
                + " clickLabel=" + clickLabel + " adid=" + adid + " costType=" + costType
                + " costAmount=" + costAmount + " costCurrency=" + costCurrency;
    }
}
