/*
 * Pairs a peer with a channel. Both start as "", so the getters return an empty string rather than
 * null until a setter changes them.
 */
package app.data.model;

public class ChannelPeer {
    private String peer = "";
    private String channel = "";

    public String getChannel() {
        return channel;
    }

    public String getPeer() {
        return peer;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }
}
