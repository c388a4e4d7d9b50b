/*
 * An empty class with no fields, methods or behaviour at all.
 */
package app.ui.list;

public class PlaceholderA {
}
