package app.data.model;

/**
 * Match notice between two users; every field is read as is from JSON.
 */
public class MatchNotice {

    private String avatar_from;
    private String avatar_to;
    private String nickname_from;
    private String nickname_to;
    private String title;
    private String title2; 

    public String getAvatar_from() {
        return avatar_from;
    }

    public String getAvatar_to() {
        return avatar_to;
    }

    public String getNickname_from() {
        // Cuts the name to 5 chars and writes the cut value back, so later calls see it already
        // short. Returns null when the name is null.
        if (nickname_from != null && nickname_from.length()> 5) {
            nickname_from = nickname_from.substring(0,5);
            return String.format("%s",nickname_from);
        }
        return nickname_from;
    }

    public String getNickname_to() {
        // Cuts the name the same way as the "from" name, with the same null rule.
        if (nickname_to != null && nickname_to.length()> 5) {
            nickname_to = nickname_to.substring(0,5);
            return String.format("%s",nickname_to);
        }
        return nickname_to;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() { return title2; }
}
