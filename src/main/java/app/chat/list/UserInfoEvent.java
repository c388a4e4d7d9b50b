package app.chat.list;

/**
 * User info changed event
 */
public class UserInfoEvent {
}
