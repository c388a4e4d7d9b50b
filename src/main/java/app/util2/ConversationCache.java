package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvedex.video.main.app.VideoApplication;

import java.util.ArrayList;
import java.util.List;

import app.data.model.ChatMessage;
import app.data.model.Conversation;
import io.agora.rtm.RtmMessage;

/**
 * All conversations, newest first, kept in memory and saved as JSON in the "sp__user" preferences.
 * The saved list is read back on first use.
 */
public class ConversationCache {
    private static final String SP_NAME = "sp__user";
    private static final String KEY_CONVERSATIONS = "sp__user_conversations";
    private static final Gson gson = new Gson();
    /**
     * Null until the first getAllConversations(), which loads it once; later calls return the same
     * list.
     */
    private static List<Conversation> conversations;

    /**
     * The cache's own list: changes made to it are saved by the next saveConversations().
     */
    public static List<Conversation> getAllConversations() {
        if (conversations == null) {
            String json = prefs().getString(KEY_CONVERSATIONS, "");
            // Both an empty string and JSON that Gson reads as null end up as a new empty list.
            List<Conversation> saved = json.isEmpty() ? null
                    : gson.<List<Conversation>>fromJson(json, new TypeToken<ArrayList<Conversation>>() {
            }.getType());
            conversations = saved == null ? new ArrayList<Conversation>() : saved;
        }
        return conversations;
    }

    public static Conversation findConversation(String account) {
        for (Conversation conversation : getAllConversations()) {
            // getAccountOther() must not be null here. The first match, the newest, wins.
            if (conversation.getAccountOther().equals(account)) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * The newest one-to-one conversation, or null.
     */
    public static Conversation findFirstPrivate() {
        for (Conversation conversation : getAllConversations()) {
            if (!conversation.isGroup) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * Adds a message from account (counted as unread) and moves its conversation to the front.
     */
    public static void addReceivedMessage(String account, RtmMessage message, boolean group) {
        Conversation conversation = moveToFront(account, group);
        // No saveConversations() call here, unlike addReplyMessage.
        conversation.addMessagebean(new ChatMessage(account, message, false));
    }

    /**
     * Adds a message the user (selfId) sent to account, marks the conversation replied and moves
     * it to the front.
     */
    public static void addReplyMessage(String account, String selfId, RtmMessage message, boolean group) {
        Conversation conversation = moveToFront(account, group);
        ChatMessage chatMessage = new ChatMessage(selfId, message, true);
        // Skipped when an equal message is already listed, so a repeated reply is stored once.
        if (!conversation.getMessageBeanList().contains(chatMessage)) {
            conversation.getMessageBeanList().add(chatMessage);
        }
        conversation.hasReplied = true;
        saveConversations();
    }

    /**
     * Insertion at index 0 is what keeps the list newest first. A new conversation exists only in
     * memory until the next save.
     */
    private static Conversation moveToFront(String account, boolean group) {
        Conversation conversation = findConversation(account);
        if (conversation == null) {
            conversation = new Conversation(account, new ArrayList<ChatMessage>(), group);
        } else {
            getAllConversations().remove(conversation);
        }
        getAllConversations().add(0, conversation);
        return conversation;
    }

    /**
     * Conversations the user has not replied to yet, newest first, as a new ArrayList.
     */
    public static List<Conversation> getUnrepliedConversations() {
        ArrayList<Conversation> list = new ArrayList<>();
        for (Conversation conversation : getAllConversations()) {
            if (!conversation.hasReplied) {
                list.add(conversation);
            }
        }
        return list;
    }

    public static List<Conversation> getRepliedPrivateConversations() {
        ArrayList<Conversation> list = new ArrayList<>();
        for (Conversation conversation : getAllConversations()) {
            // Only replied one-to-one conversations, newest first, as a new ArrayList.
            if (conversation.hasReplied && !conversation.isGroup) {
                list.add(conversation);
            }
        }
        return list;
    }

    /**
     * Unread messages over all one-to-one conversations.
     */
    public static int getPrivateUnreadCount() {
        int count = 0;
        for (Conversation conversation : getAllConversations()) {
            if (!conversation.isGroup) {
                count += conversation.unreadCount;
            }
        }
        return count;
    }

    public static void removeConversation(String account) {
        Conversation conversation = findConversation(account);
        if (conversation != null) {
            getAllConversations().remove(conversation);
            saveConversations();
        }
    }

    /**
     * Empties the cache and its saved copy; written at once, since a caller kills the process
     * right after.
     */
    public static void clearAll() {
        getAllConversations().clear();
        prefs().edit().remove(KEY_CONVERSATIONS).commit();
    }

    public static void saveConversations() {
        // apply() queues the write and returns before it reaches disk.
        prefs().edit().putString(KEY_CONVERSATIONS, gson.toJson(getAllConversations())).apply();
    }

    private static SharedPreferences prefs() {
        return VideoApplication.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
