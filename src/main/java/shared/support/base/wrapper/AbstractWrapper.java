package shared.support.base.wrapper;

/**
 * Root type of the app's wrappers.
 */
public abstract class AbstractWrapper {
}
