/*
 * Wraps a page of brief user entries with a separate total count. Nothing here ties total_user to
 * the list's size, and list_user is null when absent.
 */
package app.data.model;

import java.util.List;

public class UserListResponse {

    private List<UserBrief> list_user;
    private int total_user;

    public List<UserBrief> getList_user() {
        return list_user;
    }

    public int getTotal_user() {
        return total_user;
    }

    /**
     * A non-static inner class, so building one in code needs an enclosing UserListResponse
     * instance.
     */
    public class UserBrief {

        private String avatar;
        private String user_id;

        public String getAvatar() {
            return avatar;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
