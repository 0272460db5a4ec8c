package com.app.free.studio.imagecache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LinkedHashMap extension implementing an LRU policy for discarding
 * objects.
 * 
 */
@SuppressWarnings("unchecked")
final class LruMap extends LinkedHashMap {
	// maximum number of entries allowed in the map
	private final int maxEntries;

	/**
	 * Constructor used for the LRU map of the memory cache.
	 * 
	 * @param cache
	 *            parent cache
	 * @param size
	 *            initial capacity
	 * @param f
	 *            load factor (not used; 0.75 is always applied)
	 * @param b
	 *            not used; access order is always enabled
	 * @param maxEntries
	 *            maximum number of entries kept
	 */
	LruMap(MemoryCache cache, int size, float f, boolean b, int maxEntries) {
		super(size, 0.75F, true);
		this.maxEntries = maxEntries;
	}

	// overridden to discard older entries
	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest) {
		// only keep the most recent entries
		return size() > maxEntries;
	}
}
