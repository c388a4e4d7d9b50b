/*
 * Wraps androidx object pools so that acquire falls back to a factory when the pool is empty and
 * release runs a resetter before handing the object back. For Poolable objects, the wrapper sets
 * the StateVerifier recycled flag to false on acquire and true on release, so throwIfRecycled can
 * catch use after release. Helper methods build a pool of Poolable objects with no reset, and
 * pools of ArrayLists that are cleared on release.
 */
package app.util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

public final class Pools {
    /**
     * One instance serves every type. The unchecked cast in noOpResetter works because reset
     * ignores its argument.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object o) {
        }
    };


    public static <T extends Poolable> Pool<T> wrapWithDefaultResetter(
            Pool<T> pool, Factory<T> factory) {
        return wrap(pool, factory, Pools.<T>noOpResetter());
    }


    public static <T> Pool<T> wrap(
            Pool<T> pool,
            Factory<T> factory,
            Resetter<T> resetter) {
        return new ResettingPool<T>(pool, factory, resetter);
    }

    public static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public static final class ResettingPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ResettingPool(Pool<T> pool, Factory<T> factory,
                      Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Takes an instance from the pool, creating one when the pool is empty.
        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The flag is cleared on every acquire, including for objects the factory has just
            // created.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false);
            }
            return result;
        }

        // Resets the instance and hands it back to the pool.
        @Override
        public boolean release(T instance) {
            // The instance is marked recycled before the reset and before pool.release, which
            // returns false when the pool is full. A rejected instance is dropped and stays marked
            // recycled.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setRecycled(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }


    public interface Poolable {
        StateVerifier getStateVerifier();
    }


    public static <T extends Poolable> Pool<T> createPool(int roolSize, Factory<T> factory) {

        // SynchronizedPool locks each acquire and release, so threads can share the pool. roolSize
        // caps how many idle objects are kept.
        Pool<T> pool = new SynchronizedPool<T>(roolSize);
        return wrapWithDefaultResetter(pool, factory);
    }


    public interface Resetter<T> {

        void reset(T object);
    }


    public interface Factory<T> {

        T create();
    }

    public static <T> Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }


    public static <T> Pool<List<T>> createListPool(int poolSize) {
        Factory<List<T>> factory = new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<T>();
            }
        };

        Resetter<List<T>> resetter = new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                // clear keeps the ArrayList's capacity, so a reused list does not have to grow
                // again.
                object.clear();
            }
        };
        return wrap(new SynchronizedPool<List<T>>(poolSize), factory, resetter);
    }
}
