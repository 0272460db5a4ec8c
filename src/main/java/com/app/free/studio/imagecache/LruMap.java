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
	 * @param size
	 *            initial capacity
	 * @param maxEntries
	 *            maximum number of entries kept
	 */
	LruMap(int size, int maxEntries) {
		// Access order is true, so get moves an entry to the tail and the eldest is the least
		// recently used. After each put, size stays at most maxEntries.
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
