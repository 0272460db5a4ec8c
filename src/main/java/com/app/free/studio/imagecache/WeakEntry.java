package com.app.free.studio.imagecache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Custom reference that allows cache to discard entries as soon as possible.
 * 
 */
final class WeakEntry extends WeakReference {
	/**
	 * The key is held strongly so that the cache can find and remove this entry's slot after the
	 * value is collected.
	 */
	Object key;

	/**
	 * Construct entry with associated key, value, and reference queue.
	 * 
	 * @param key
	 *            cache key of the value
	 * @param value
	 *            weakly referenced value
	 * @param queue
	 *            queue notified when the value is collected
	 */
	public WeakEntry(Object key, Object value, ReferenceQueue queue) {
		// The entry is placed on the queue once its value has been cleared.
		super(value, queue);
		this.key = key;
	}
}
