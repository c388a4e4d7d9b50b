/*
 * Empty class with no fields or methods.
 */
package app.ui.list;

public class EmptyStub {
}
