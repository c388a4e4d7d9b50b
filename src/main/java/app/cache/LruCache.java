/*
 * Bounds a map to a fixed number of entries and evicts the least recently used one; get, put and
 * remove each hold one shared lock around the LinkedHashMap call.
 */
package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LruCache<K, V> extends LinkedHashMap<K, V> {

    public final Lock lock = new ReentrantLock();
    public int capacity;

    public LruCache(int capacity) {
        // Access order true makes get move a key to the newest end, so eviction drops the least
        // recently read entry rather than the oldest inserted.
        this(capacity, 16, 0.75f, true);
    }

    public LruCache(int capacity, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.capacity = capacity;
    }

    @Override
    public V get(Object key) {
        lock.lock();
        try {
            return super.get(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public V put(K key, V value) {
        lock.lock();
        try {
            return super.put(key, value);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public V remove(Object key) {
        lock.lock();
        try {
            return super.remove(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // With capacity 30, the 31st key makes size 31 > 30, so the eldest entry is dropped while
        // put still holds the lock.
        return this.size() > capacity;
    }

}
