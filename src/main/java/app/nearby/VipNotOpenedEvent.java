package app.nearby;

/**
 * Posted on the EventBus when the user left the VIP recharge popup and is still not VIP.
 */
public class VipNotOpenedEvent {
}
