/*
 * Fixed-size circular buffer of non-null objects whose add and remove block, time out or return at
 * once depending on the construction timeout. head is the next slot to write and tail the next to
 * read; size tells full from empty, since head equals tail in both states. State changes only
 * inside synchronized methods, and each successful add or remove calls notifyAll so threads
 * waiting on the opposite condition recheck it. A negative timeout waits indefinitely, a positive
 * one waits at most that many milliseconds in total, and zero never waits.
 */
package com.belnenia.framework.foundation.threadpool;

/**
 * A bounded FIFO. Beware that some operations of removing task from
 * queue should be surrounded by synchronized condition.
 */
public class BoundedFIFOQueue implements Queue {

    private Object[] queue;

    private int capacity;

    private int size;

    private int head;

    private int tail;

    private long timeout = -1;

    public BoundedFIFOQueue(int capacity) {
        this(capacity, -1);
    }

    public BoundedFIFOQueue(int capacity, long timeout) {
        // Non-positive capacities become 1, so the modulo in add and remove never divides by zero.
        this.capacity = (capacity > 0) ? capacity : 1;
        queue = new Object[this.capacity];
        head = tail = size = 0;
        this.timeout = timeout;
    }

    public int getCapacity() {
        return capacity;
    }

    public synchronized int getSize() {
        return size;
    }

    public synchronized boolean isEmpty() {
        return size == 0;
    }

    public synchronized boolean isFull() {
        return size == capacity;
    }

    public synchronized boolean add(Object object) throws InterruptedException {
        if (object == null) throw new IllegalArgumentException("cannot insert a null object!");

        long startTime = 0;
        long remainingTimeout = 0;

        if (this.timeout > 0) {
            startTime = System.currentTimeMillis();
            remainingTimeout = this.timeout;
        }
        // Fullness is rechecked after each wakeup because notifyAll also wakes other adders
        // competing for the freed slot. Example: timeout 500 and woken after 300 ms still full,
        // the next wait lasts at most 200 ms.
        while (isFull()) {
            if (timeout < 0) {
                wait();
            } else if (timeout > 0) {
                long current = System.currentTimeMillis();
                long elapsed = (current - startTime);
                remainingTimeout = timeout - elapsed;
                if (remainingTimeout <= 0) {
                    // already timed out
                    return false;
                } else {
                    wait(remainingTimeout);
                }
            } else {
                // With a timeout of zero a full queue rejects the element immediately.
                return false;
            }
        }
        queue[head] = object;
        // Example with capacity 3: writing at head 2 moves head back to 0.
        head = (head + 1) % capacity;
        ++size;
        notifyAll();
        return true;
    }

    public synchronized Object remove() throws InterruptedException {

        long startTime = 0;
        long remainingTimeout = 0;

        if (this.timeout > 0) {
            startTime = System.currentTimeMillis();
            remainingTimeout = this.timeout;
        }
        while (isEmpty()) {
            if (this.timeout < 0) {
                wait();
            } else if (this.timeout > 0) {
                long current = System.currentTimeMillis();
                long elapsed = (current - startTime);
                remainingTimeout = timeout - elapsed;
                if (remainingTimeout <= 0) {
                    // already timed out
                    return null;
                } else {
                    wait(remainingTimeout);
                    // After a timed wait an element that arrived is taken here at once; otherwise
                    // the loop recomputes the time left.
                    if (size > 0) {
                        Object object = queue[tail];
                        queue[tail] = null;
                        tail = (tail + 1) % capacity;
                        --size;
                        notifyAll();
                        return object;
                    }
                }
            } else {
                return null;
            }
        }
        Object object = queue[tail];
        queue[tail] = null;
        tail = (tail + 1) % capacity;
        --size;
        notifyAll();
        return object;
    }

    /**
     * The lock is held for the whole loop, so no other thread changes the queue in between and
     * each remove finds an element without waiting.
     */
    public synchronized Object[] removeAll() throws InterruptedException {
        Object[] data = new Object[size];
        for (int i = 0; i < data.length; i++) {
            data[i] = remove();
        }
        return data;
    }
}
