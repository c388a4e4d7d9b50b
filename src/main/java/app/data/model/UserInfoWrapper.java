/*
 * Unwraps a response whose user sits under the key "info". The nested UserInfo holds the id,
 * nickname, avatar and two int fields about the relationship.
 */
package app.data.model;

public class UserInfoWrapper {
    private UserInfo info;

    /**
     * Null when the response has no "info" object.
     */
    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

    public static class UserInfo {
        private String user_id;
        private String nickname;
        /**
         * Int flag rather than a boolean, with relation as a second int code beside it.
         */
        private int is_follow;
        private String avatar;
        private int relation;

        public String getAvatar() {
            return avatar;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRelation() {
            return relation;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        /**
         * Every field has a setter, so a user record can also be built in code rather than parsed.
         */
        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
