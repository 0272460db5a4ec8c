package com.app.free.studio.imagecache;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

/**
 * This class implements a hybrid LRU and weak-value cache.
 */
final public class MemoryCache {
	// LRU map holding strong references to the most recent values
	private final HashMap lruMap;

	// weak reference map
	private final HashMap weakMap = new HashMap();

	/**
	 * ReferenceQueue to contain values that have been garbage collected (but
	 * not necessarily the same as those having no references).
	 */

	private ReferenceQueue refQueue = new ReferenceQueue();

	/**
	 * Constructor that specifies cache sizes.
	 * 
	 * @param lruSize
	 *            LRU cache size
	 */
	public MemoryCache(int lruSize) {
		// Both the initial capacity and the entry limit equal lruSize.
		lruMap = new LruMap(lruSize, lruSize);
	}

	
	/**
	 * Remove references to elements that have been garbage collected from the
	 * weak map.
	 */
	@SuppressWarnings("unchecked")
	private void expungeStale() {
		WeakEntry entry;
		// Drains collected entries. The identity check stops a newer entry stored under the same
		// key from being removed because of its predecessor's cleared reference.
		while ((entry = (WeakEntry) refQueue.poll()) != null) {
			if (weakMap.get(entry.key) == entry) {
				weakMap.remove(entry.key);
			}
		}
	}

	/**
	 * Retrieve the value for a key from the cache.
	 * 
	 * @param key
	 *            the key whose value is to be returned
	 * @return LRU or weak reference value, or <code>null</code> if key is not
	 *         in cache
	 */
	synchronized public Object get(Object key) {
		expungeStale();
		// An LRU hit also refreshes access order. A weak entry whose value was collected yields
		// null.
		Object result = lruMap.get(key);
		if (result == null) {
			WeakEntry entry = (WeakEntry) weakMap.get(key);
			if (entry == null) {
				result = null;
			} else {
				result = entry.get();
			}
		}
		return result;
	}

	/**
	 * Put an LRU/weak reference pair into the cache.
	 * 
	 * @param key
	 *            the key of the object in the pair to cache
	 * @param value
	 *            the value of the object in the pair to cache
	 * @return value in map before put, or <code>null</code>
	 */
	synchronized public Object put(Object key, Object value) {
		expungeStale();
		// always keep most recently added items in LRU map
		lruMap.put(key, value);
		// The previous value is returned only if it is still reachable. A replaced entry may still
		// reach the queue later; expungeStale then skips it through the identity check.
		WeakEntry entry = (WeakEntry) weakMap.put(key, new WeakEntry(key,
				value, refQueue));
		return ((entry == null) ? null : entry.get());
	}

	/**
	 * Remove all objects from the cache.
	 */
	synchronized public void clear() {
		lruMap.clear();
		weakMap.clear();
		// A fresh queue, so entries created before clear are never polled against the emptied weak
		// map.
		refQueue = new ReferenceQueue();
	}
}
