/*
 * Declares an empty class with no fields, methods or behavior.
 */
package app.chat.list;

public class EmptyPlaceholder {
}
