package app.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtm.RtmMessage;

/**
 * Peer messages that arrived while no listener was registered, kept per peer id until read.
 */
public class OfflineMessagePool {
    private Map<String, List<RtmMessage>> messages = new HashMap<>();

    /**
     * Never null: a peer with nothing stored gives an empty list.
     */
    public List<RtmMessage> getAllOfflineMessages(String peerId) {
        List<RtmMessage> list = messages.get(peerId);
        // The empty list is new on each call and not stored, so adding to it keeps nothing. Use
        // insertOfflineMessage instead.
        return list != null ? list : new ArrayList<RtmMessage>();
    }

    public void insertOfflineMessage(RtmMessage message, String peerId) {
        List<RtmMessage> list = messages.get(peerId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(peerId, list);
        }
        // Each peer's messages stay in arrival order, and a repeated message is stored again.
        list.add(message);
    }

    public void removeAllOfflineMessages(String peerId) {
        // Drops the peer's whole list; the next insert starts a new one.
        messages.remove(peerId);
    }
}
