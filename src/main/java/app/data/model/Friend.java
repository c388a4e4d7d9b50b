package app.data.model;

import java.util.Locale;

import app.recycler.SortedItem;

/**
 * A friend, fan or ranked user: the profile fields plus the ranking's country_code and total.
 * Two friends are equal when their user ids are.
 */
public class Friend extends UserProfile2 implements SortedItem {
    private String country_code;
    private String total;

    public String getCountry_code() {
        return country_code;
    }

    /**
     * The upper-case first letter of the shown name (getNickname, which prefers the remark name),
     * or "#" when it does not start with a letter A-Z.
     */
    @Override
    public String getSortedChar() {
        String name = getNickname();
        if (name != null && name.length() > 0) {
            // Locale.US keeps upper-casing independent of the device locale, so a Turkish 'i' does
            // not become a dotted 'İ' outside A-Z.
            String first = name.substring(0, 1).toUpperCase(Locale.US);
            // Digits, symbols and accented letters all group under "#".
            if (first.charAt(0) >= 'A' && first.charAt(0) <= 'Z') {
                return first;
            }
        }
        return "#";
    }

    public String getTotal() {
        return total;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Friend)) {
            return false;
        }
        String id = getUser_id();
        // Friends with a null id equal only themselves.
        return id != null && id.equals(((Friend) o).getUser_id());
    }

    @Override
    public int hashCode() {
        // Based on the user id alone, matching equals, so sets and maps treat rows with the same
        // id as one.
        return getUser_id() == null ? 0 : getUser_id().hashCode();
    }
}
