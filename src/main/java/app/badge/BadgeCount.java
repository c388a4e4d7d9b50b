/*
 * Holds a named badge's enabled flag and count, and turns the count into short display text.
 */
package app.badge;

import java.util.Locale;

public class BadgeCount {
    public String name;
    public boolean enabled;
    public int count;

    public BadgeCount(String name, boolean enabled, int count) {
        this.name = name;
        this.enabled = enabled;
        this.count = count;
    }

    public String formatCount() {
        if (count >= 1000) {
            // Locale.US keeps a dot as the decimal separator whatever the device locale; for
            // example 1234 gives 1234 / 1000.0 = 1.234, shown as 1.2k, while 999 takes the plain
            // branch.
            return String.format(Locale.US, "%.1fk", count * 1.0 / 1000.0);
        } else {
            return "" + count;
        }
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
