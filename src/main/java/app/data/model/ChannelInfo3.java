/*
 * Holds one channel entry for display. Gson's SerializedName maps channel_id, hot_tip and icon
 * from JSON, while the detail item, icon resource and type are plain fields set through setters.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class ChannelInfo3 {

    private ChannelInfo channelDetailItem;
    @SerializedName("channel_id")
    private int channelId;
    @SerializedName("hot_tip")
    private String hotTip;
    /**
     * Hot tip and icon have no setters, so they can only be filled by reflection, such as JSON
     * parsing.
     */
    @SerializedName("icon")
    private String icon;
    private int iconRes;
    private int type;

    public ChannelInfo getChannelDetailItem() {
        return channelDetailItem;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getHotTip() {
        return hotTip;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }

    public void setChannelDetailItem(ChannelInfo channelDetailItem) {
        this.channelDetailItem = channelDetailItem;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setType(int type) {
        this.type = type;
    }
}
