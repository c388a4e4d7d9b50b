/* Stand-in for Agora's server-side channel management (the RESTful kicking rule, called by the app's backend, not the app): bans a uid from an RTC channel; every engine of this process in that channel as that uid is dropped, and a later join there as that uid fails the same way. */
package io.agora.rtc;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class KickingRule {

    private static final Set<String> BANNED = ConcurrentHashMap.newKeySet();

    private KickingRule() {
    }

    /** Returns how many engines were dropped. */
    public static int ban(String channelName, int uid) {
        // A ban never expires here; Agora's rule lasts a set time.
        BANNED.add(channelName + "#" + uid);
        int dropped = 0;
        for (LocalRtcEngine engine : LocalRtcEngine.JOINED) {
            if (engine.ban(channelName, uid)) {
                dropped++;
            }
        }
        return dropped;
    }

    static boolean isBanned(String channelName, int uid) {
        return BANNED.contains(channelName + "#" + uid);
    }
}
