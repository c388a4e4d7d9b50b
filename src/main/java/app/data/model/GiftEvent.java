package app.data.model;

/**
 * Event of a gift sent in a live room, handed to LiveRoomActivity.handleGiftEvent.
 */
public class GiftEvent {
}
