/*
 * Read-only Gson model of a locked member list: a lock flag, the members, a price and an unlock
 * total. Each member has only an avatar and a nickname.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LockedMembers {

    /**
     * Flag kept as an int, not a boolean.
     */
    private int is_lock;
    /**
     * Has no initializer, so it stays null when the JSON lacks "list", unlike the lists that start
     * empty in other models.
     */
    @SerializedName("list")
    private ArrayList<MemberInfo> members;
    private int price;
    private int total_unlock;

    public int getIs_lock() {
        return is_lock;
    }

    public ArrayList<MemberInfo> getMembers() {
        return members;
    }

    public int getPrice() {
        return price;
    }

    public int getTotal_unlock() {
        return total_unlock;
    }

    /**
     * Two read-only strings per member, bound by their field names.
     */
    public static class MemberInfo {
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
