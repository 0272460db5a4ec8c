/*
 * Plain JUnit tests of the image cache package. They cover a two-entry memory cache, the loader
 * thread's newest-first queue with its limit of twenty, pausing and shutdown, and the ring deque
 * growing past sixteen.
 */
package com.app.free.studio.imagecache;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class ImageCacheTest {

    @Test
    public void theCacheKeepsTheRecentlyUsedAndOlderOnesWhileReferenced() throws Exception {
        MemoryCache cache = new MemoryCache(2);
        Object held = new Object();
        cache.put("held", held);
        cache.put("used", new Object());
        cache.put("dropped", new Object());
        cache.get("used");
        // After these steps "used" and "newest" are the two most recent entries. "held" and
        // "dropped" are older, and only "held" is still referenced by the test.
        cache.put("newest", new Object());
        // A single call does not guarantee garbage collection, so this retries up to 50 times, 10
        // ms apart, until the unreferenced entry is gone.
        for (int i = 0; i < 50 && cache.get("dropped") != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(cache.get("dropped"));
        assertNotNull(cache.get("used"));
        assertSame(held, cache.get("held"));
    }

    private static final class Loader extends ImageLoadThread {
        final BlockingQueue<Object> delivered = new LinkedBlockingQueue<>();

        @Override
        protected void deliver(Object o) {
            // A delivery off the loader thread records "elsewhere", so delivery on the wrong
            // thread fails the equality checks.
            delivered.add(Thread.currentThread() == this ? o : "elsewhere");
        }

        Object next(long millis) throws InterruptedException {
            return delivered.poll(millis, TimeUnit.MILLISECONDS);
        }

        void end() throws InterruptedException {
            shutdown();
            join(2000);
            assertFalse(isAlive());
        }
    }

    @Test
    public void theLoaderHandsTheNewestFirstOnItsOwnThreadAndKeepsTwenty() throws Exception {
        Loader loader = new Loader();
        for (int i = 1; i <= 20; i++) {
            assertNull(loader.enqueue(i));
        }
        // The 21st enqueue returns the oldest item, 1, which it pushed out of the full queue.
        assertEquals(1, loader.enqueue(21));
        loader.start();
        // All items are queued before start, so the delivery order shows the newest-first rule: 21
        // down to 2.
        for (int i = 21; i >= 2; i--) {
            assertEquals(i, loader.next(2000));
        }
        loader.end();
    }

    @Test
    public void aPausedLoaderWaitsAndEndsOnShutdownWithoutTheRest() throws Exception {
        Loader loader = new Loader();
        loader.start();
        loader.setPaused(true);
        loader.enqueue("a");
        assertNull(loader.next(300));
        loader.setPaused(false);
        assertEquals("a", loader.next(2000));
        loader.setPaused(true);
        loader.enqueue("b");
        // Shutdown ends the thread while it is still paused, and "b" is never delivered, so
        // next(0) returns null at once.
        loader.end();
        assertNull(loader.next(0));
    }

    @Test
    public void theDequeGrowsPastSixteenKeepingItsOrder() {
        RingDeque deque = new RingDeque();
        for (int i = 1; i <= 40; i++) {
            deque.addFirst(i);
            if (i == 10) {
                assertEquals(1, deque.pollLast()); // so the ring wraps
            }
        }
        assertEquals(39, deque.size());
        assertEquals(40, deque.pollFirst());
        for (int i = 2; i <= 39; i++) {
            assertEquals(i, deque.pollLast());
        }
        assertNull(deque.pollLast());
    }
}
