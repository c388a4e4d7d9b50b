/*
 * A chat thread with one other account or a group, keyed by that account string. It owns the
 * message list, an unread counter and reply/time flags. Equality and hashing go by the account
 * string, so collections of conversations treat the same account as one entry. Adding a message
 * triggers a save of all cached conversations through ConversationCache.
 */
package app.data.model;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

import app.util2.ConversationCache;

public class Conversation {
    private String accountOther;
    private String nameOther;
    private String avatarOther;
    public int unreadCount=0;
    private List<ChatMessage> messageBeanList;
    public boolean hasReplied;
    public boolean isGroup;

    public long lastTime;

    /**
     * Seeds the list with the manager's offline messages for this account, each wrapped with false
     * as the third ChatMessage argument. unreadCount stays 0 even when messages were loaded.
     */
    public Conversation(String uid, RtcRtmManager mgr) {
        this.accountOther = uid;
        messageBeanList = new ArrayList<>();

        List<RtmMessage> offlines = mgr.getAllOfflineMessages(accountOther);
        for (RtmMessage rtmMsg : offlines) {
            ChatMessage chatMsg = new ChatMessage(uid, rtmMsg, false);
            messageBeanList.add(chatMsg);
        }

    }

    /**
     * Stores the caller's list by reference, so later edits on either side are shared.
     */
    public Conversation(String uid, List<ChatMessage> messageBeanList, boolean group) {
        this.accountOther = uid;
        this.messageBeanList = messageBeanList;
        isGroup = group;
    }

    /**
     * Uses contains, and so ChatMessage.equals, to skip a message already present. Only a new one
     * is appended and counted unread, but the cache save runs in both cases.
     */
    public void addMessagebean(ChatMessage msg){

        if (!messageBeanList.contains(msg)){
            messageBeanList.add(msg);
            unreadCount++;
        }
        ConversationCache.saveConversations();
    }

    @Override
    public boolean equals(Object o) {
        // Two conversations are equal when their hashCode values match, which for a non-empty
        // account is the account string's hash.
        return o instanceof Conversation && hashCode() == o.hashCode();
    }

    public String getAccountOther() {
        // Maps a null account to an empty string, so callers never receive null here.
        return accountOther == null ? "" : accountOther;
    }

    public String getAvatarOther() {
        return avatarOther;
    }

    public List<ChatMessage> getMessageBeanList() {
        return messageBeanList;
    }

    public String getNameOther() {
        return nameOther;
    }

    @Override
    public int hashCode() {
        // A null or empty account falls back to Object's identity hash, so such a conversation is
        // not matched by account.
        if (accountOther != null && accountOther.length() > 0) {
            return accountOther.hashCode();
        }
        return super.hashCode();
    }

    public void setAccountOther(String accountOther) {
        this.accountOther = accountOther;
    }

    public void setAvatarOther(String avatarOther) {
        this.avatarOther = avatarOther;
    }

    public void setMessageBeanList(List<ChatMessage> messageBeanList) {
        this.messageBeanList = messageBeanList;
    }

    public void setNameOther(String nameOther) {
        this.nameOther = nameOther;
    }
}
