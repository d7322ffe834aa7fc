/*
 * List-backed FIFO queue whose add and remove follow the bounded queue's timeout rules: negative
 * waits indefinitely, positive waits up to that many milliseconds, zero never waits. Elements are
 * appended at the end of the ArrayList and taken from index 0. Capacity starts at
 * Integer.MAX_VALUE, so add only waits once setCapacity lowers it. Every method touching the list
 * is synchronized on the queue, and each successful add or remove calls notifyAll so threads
 * waiting on the opposite condition recheck it.
 */
package com.belnenia.framework.foundation.threadpool;

import java.util.ArrayList;

/**
 * FIFO queue is implemented using java List.
 */
public class UnboundedFIFOQueue implements Queue {

    /**
     * Holds the queued data.
     */
    private ArrayList data;

    /** Holds the rated capacity for this object. */
    private int capacity;

    /** Holds the timeout value in wait for task queue. */
    private long timeout;

    public UnboundedFIFOQueue() {
        this.data = new ArrayList();
        this.capacity = Integer.MAX_VALUE;
        this.timeout = -1;
    }

    /**
     * The timeout governs both add and remove; the default constructor's -1 makes remove block
     * until an element arrives.
     */
    public UnboundedFIFOQueue(long timeout) {
        this();
        this.timeout = timeout;
    }

    /**
     * Returns the capacity for this queue.
     */
    public int getCapacity() {
        return capacity;
    }

    /**
     * Adds a task to the queue.
     * 
     * @throws InterruptedException
     */
    public synchronized boolean add(Object object) throws InterruptedException {
        if (object == null) throw new IllegalArgumentException("null");

        long startTime = System.currentTimeMillis();
        long remainingTimeout = timeout;

        // Using >= lets add wait when the limit has been lowered below the current size; example:
        // 5 queued and capacity set to 3, adders wait until three are removed.
        while (data.size() >= capacity) {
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
                return false;
            }
        }
        data.add(object);
        notifyAll();
        return true;
    }

    /**
     * Removes and returns work from the queue.
     * 
     * @throws InterruptedException
     */
    public synchronized Object remove() throws InterruptedException {
        long startTime = System.currentTimeMillis();
        long remainingTimeout = timeout;

        while (data.size() == 0) {
            if (timeout < 0) {
                wait();
            } else if (timeout > 0) {
                long current = System.currentTimeMillis();
                long elapsed = (current - startTime);
                remainingTimeout = timeout - elapsed;
                if (remainingTimeout <= 0) {
                    // already timed out
                    return null;
                } else {
                    wait(remainingTimeout);
                    // An element that arrived during the timed wait is taken at once; otherwise
                    // the loop recomputes the time left.
                    if (data.size() > 0) {
                        Object object = data.remove(0);
                        notifyAll();
                        return object;
                    }
                }
            } else {
                return null;
            }
        }
        // remove(0) shifts every remaining element left, so each removal costs time proportional
        // to the queue length.
        Object object = data.remove(0);
        notifyAll();
        return object;
    }

    public synchronized void setCapacity(int capacity) {
        // Waiting adders are woken to see the new capacity.
        this.capacity = capacity;
        notifyAll();
    }

    public synchronized int getSize() {
        return data.size();
    }

    public synchronized boolean isEmpty() {
        return (data.size() == 0);
    }

    public synchronized boolean isFull() {
        return (data.size() == capacity);
    }

    /**
     * The lock is held across the loop, so the size read first matches the elements removed and no
     * remove waits.
     */
    public synchronized Object[] removeAll() throws InterruptedException {
        Object[] workArray = new Object[data.size()];
        for (int i = 0; i < workArray.length; i++) {
            workArray[i] = remove();
        }
        return workArray;
    }
}
