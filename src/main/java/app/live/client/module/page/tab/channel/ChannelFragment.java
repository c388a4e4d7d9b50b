package app.live.client.module.page.tab.channel;

import app.call.base.BaseFragment;

/**
 * Pager page behind the game and story tabs of the main screen. Those tabs switch to the room page
 * with a channel, so this page has no content of its own.
 */
public class ChannelFragment extends BaseFragment {
}
