/*
 * Declares an empty class with no fields or methods.
 */
package app.chat.share;

public class SharePlaceholder {
}
