/*
 * Defines an empty class with no fields and a constructor that does nothing.
 */
package app.ranking;

public class EmptyHolder {


    public EmptyHolder() {
    }

}
