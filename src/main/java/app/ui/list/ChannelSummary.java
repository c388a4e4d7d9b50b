/*
 * Plain holder that pairs a UserProfile, a TabItem and a title string; the constructor stores all
 * three as given, and because the fields are public, callers can also read or reassign them
 * directly without the getters.
 */
package app.ui.list;

import app.data.model.TabItem;
import app.data.model.UserProfile;

public class ChannelSummary {

    public UserProfile roomInfo;
    public TabItem userInfo;
    public String title;

    public ChannelSummary(UserProfile roomItem, TabItem userInfo, String title) {
        this.roomInfo = roomItem;
        this.userInfo = userInfo;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public UserProfile getRoomInfo() {
        return this.roomInfo;
    }

    public TabItem getUserInfo() {
        return this.userInfo;
    }
}
