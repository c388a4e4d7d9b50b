/*
 * Orders SortedItems by their sort string in ascending order, with every "#" entry placed after
 * all the others.
 */
package app.recycler;

import java.util.Comparator;

public class SortedCharComparator implements Comparator<SortedItem> {

    @Override
    public int compare(SortedItem o1, SortedItem o2) {
        if(o1.getSortedChar().equals("#")){
            return o2.getSortedChar().equals("#") ? 0 : 1;
        }
        if(o2.getSortedChar().equals("#")){
            return -1;
        }
        return o1.getSortedChar().compareTo(o2.getSortedChar());
    }
}
