package com.app.free.studio.imagecache;

/**
 * Resizable circular array deque. It grows as necessary; it is not
 * thread-safe, so callers synchronize externally. A {@code null} slot marks
 * an empty deque for the poll methods.
 */
public  final class RingDeque {
	/**
	 * The array in which the elements of the deque are stored.
	 * The capacity of the deque is the length of this array, which is
	 * always a power of two. The array is never allowed to become
	 * full, except transiently within addFirst where it is
	 * resized (see doubleCapacity) immediately upon becoming full,
	 * thus avoiding head and tail wrapping around to equal each
	 * other.  All array cells not holding deque elements are null.
	 */
	private Object[] elements;

	/**
	 * The index of the element at the head of the deque (which is the
	 * element that would be removed by pollFirst()); or an
	 * arbitrary number equal to tail if the deque is empty.
	 */
	private int head;

	/**
	 * The index just past the last element of the deque.
	 */
	private int tail;

	/**
	 * Element count kept separately so size is constant time.
	 */
	private int count;
	
	/**
	 * Constructs an empty array deque with an initial capacity
	 * sufficient to hold 16 elements.
	 */
	public RingDeque() {
		head = 0;
		tail = 0;
		count = 0;
		elements = new Object[16];
	}

	

	/**
	 * Returns the number of elements in this deque.
	 *
	 * @return the number of elements in this deque
	 */
	public   final int size() {
		return  count;
	}

    /**
     * Inserts the specified element at the front of this deque.
     *
     */
    public  final void addFirst(Object e)  {
        // Head steps back with wraparound, for example from 0 to 15 in 16 slots. The mask only
        // works because the length is a power of two.
        elements[head = (head - 1) & (elements.length - 1)] = e;
        // Head meeting tail right after an insert means every slot is used, so the array doubles
        // at once.
        if (head == tail)
            doubleCapacity();
        count ++;
    }

	/**
	 * Removes all elements from this deque.
	 */
	public  final void clear() {
			Object[] es = elements;
			int h = head;
			int t = tail;

			// Walks only the occupied cells, from head up to tail.
			if (h != t) { // clear all cells
				int mask = es.length - 1;
				do {
					es[h] = null;
					h = (h + 1) & mask;
				} while (h != t);
				head = 0;
				tail = 0;
			}
			count=0;
	}

	/**
	 * Doubles the capacity of this deque.  Call only when full, i.e.,
	 * when head and tail have wrapped around to become equal.
	 */
	private void doubleCapacity() {
		Object[] elements = this.elements;
		 // Unrolls the ring so that head lands at 0. With length 16 and head 5, r is 11: slots 5
		 // to 15 move to 0 to 10, slots 0 to 4 move to 11 to 15, and tail becomes 16.
		 int r = elements.length-head;
		Object[] a = new Object[elements.length << 1];
		System.arraycopy(elements, head, a, 0, r);
		System.arraycopy(elements, 0, a, r, head);
		this.elements = a;
		head = 0;
		tail = elements.length;
	}
	
	/**
	 * Removes and returns the first element, or returns {@code null} if
	 * this deque is empty.
	 *
	 */
	public    final Object pollFirst() {
		int h;
		Object e = elements[h = head];
		// A null at head is read as empty, so null must never be added or it would look like the
		// end of the deque.
		if (e != null) {
			elements[h] = null;
			head = (h + 1) & (elements.length - 1);
			count--;
		} 
		return e;
	}

	/**
	 * Removes and returns the last element, or returns {@code null} if
	 * this deque is empty.
	 *
	 */
	public    final Object pollLast() {
		int t;
		// The last element sits just before tail. On an empty deque that slot is null, so nothing
		// changes.
		Object e = elements[t = ((tail - 1) & (elements.length - 1))];
		if (e != null) {
			elements[tail = t] = null;
			count--;
		} 
		return e;
	}
}
