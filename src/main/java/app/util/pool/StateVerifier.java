/*
 * Tracks whether a pooled object has been released, so later use can fail fast with
 * IllegalStateException.
 */
package app.util.pool;

public abstract class StateVerifier {
    public static StateVerifier create() {
        return new DefaultStateVerifier();
    }

    public StateVerifier() {
    }

    public abstract void setRecycled(boolean isRecycled);

    public abstract void throwIfRecycled();

    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * volatile so that a release on one thread is seen by throwIfRecycled on another.
         */
        public volatile boolean isReleased;

        public DefaultStateVerifier() {
        }

        @Override
        public void setRecycled(boolean isRecycled) {
            this.isReleased = isRecycled;
        }

        @Override
        public void throwIfRecycled() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
