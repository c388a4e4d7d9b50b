package com.app.main.ui.module.home.event;

/**
 * Posted on the EventBus to close the travel game popup.
 */
public class G3Event {
}
