/*
 * Models one comment as a mutable bean whose snake_case fields match incoming keys by name. The
 * sub list holds replies of the same type, so a comment tree is walked by recursing through getSub
 * on each entry.
 */
package app.data.model;

import java.util.List;

public class Comment {

    private String avatar;
    private String content;
    /**
     * A plain int, not a long, so values beyond Integer.MAX_VALUE cannot be held.
     */
    private int create_at;
    private int is_like;
    private int likes;
    private String nickname;
    /**
     * Numeric parent reference, while review_id itself is a String; comparing the two needs a
     * conversion.
     */
    private int review_father_id;
    private String review_id;
    private String user_id;
    /**
     * Null until set or filled, so code walking replies must treat a null list as no replies.
     */
    private List<Comment> sub;


    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getCreate_at() {
        return create_at;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getLikes() {
        return likes;
    }

    public String getNickname() {
        return nickname;
    }

    public int getReview_father_id() {
        return review_father_id;
    }

    public String getReview_id() {
        return review_id;
    }

    public List<Comment> getSub() {
        return sub;
    }

    public String getUser_id() {
        return user_id;
    }



    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_at(int create_at) {
        this.create_at = create_at;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReview_father_id(int review_father_id) {
        this.review_father_id = review_father_id;
    }

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

    public void setSub(List<Comment> sub) {
        this.sub = sub;
    }
}
