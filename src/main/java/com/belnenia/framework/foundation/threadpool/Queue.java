/*
 * Declares a queue of untyped jobs whose add and remove calls can throw InterruptedException.
 */
package com.belnenia.framework.foundation.threadpool;

public interface Queue {

	public boolean add(Object job) throws InterruptedException;

	public Object remove() throws InterruptedException;

	public int getSize();

	public boolean isEmpty();

	public boolean isFull();

}
