package com.app.free.studio.imagecache;

/**
 * A dedicated thread that hands queued items to {@link #deliver(Object)} one
 * at a time.
 * 
 */
public class ImageLoadThread extends Thread {

	private boolean stopped = false;
	private RingDeque queue = new RingDeque();
	private Object current;
	// maximum number of items allowed in the queue
	private int maxQueued = 20;
	private boolean paused = false;

	/**
	 * Constructor.
	 */
	public ImageLoadThread() {
		super("ImageLoad");
	}

	/**
	 * Shut down the thread as soon as possible.
	 */
	public final void shutdown() {
		synchronized (queue) {
			stopped = true;
			queue.clear();
			queue.notify();
		}
	}

	/**
	 * Override to process one item. Runs on this thread, outside the queue lock, so enqueue is not
	 * blocked meanwhile.
	 */
	protected  void deliver(Object item) {

	}

	/**
	 * Resuming wakes the worker. Pausing takes effect the next time the worker checks the flag.
	 */
	public final void setPaused(boolean paused) {
		if (this.paused != paused) {
			this.paused = paused;
			if (!this.paused) {
				synchronized (queue) {
					queue.notify();
				}
			}
		}
	}

	/**
	 * The newest item goes to the front and is served first. With 20 already queued, another
	 * enqueue drops and returns the oldest. A non-positive maxQueued disables the limit.
	 */
	public final Object enqueue(Object item) {
		Object dropped = null;
		synchronized (queue) {
			queue.addFirst(item);
			if (maxQueued > 0 && queue.size() > maxQueued) {
				dropped = queue.pollLast();
			}
			// wake the worker unless paused
			if (!paused) {
				queue.notify();
			}
		}

		return dropped;
	}

	/**
	 * Main loop.
	 */
	@Override
	public void run() {
		try {
			while (!stopped) {
				synchronized (queue) {
					// An item polled while paused is kept in current and still delivered after the
					// wait ends.
					current = queue.pollFirst();
					// dequeue the next item
					if ((current == null || paused) && !stopped) {
						// wait if there is nothing to do now
						queue.wait();
					}
				}
				// Checked after the wait, so a shutdown during the wait skips delivery.
				if (stopped) {
					return; // if stopped, get out
				}
				if (current != null) {
					deliver(current); // otherwise, hand the item over
				}
			}
		} catch (Exception e) {
          e.printStackTrace();
		}

	}
}
