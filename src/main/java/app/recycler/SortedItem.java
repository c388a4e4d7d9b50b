/*
 * Supplies the string that SortedCharComparator sorts by; "#" sorts last.
 */
package app.recycler;

public interface SortedItem {
    String getSortedChar();
}
