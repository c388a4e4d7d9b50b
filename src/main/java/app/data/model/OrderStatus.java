package app.data.model;

/**
 * Call state polled during a video call; parsed by ApiResponseParser.getCallHeartbeatResult,
 * which nothing calls.
 */
public class OrderStatus {
}
