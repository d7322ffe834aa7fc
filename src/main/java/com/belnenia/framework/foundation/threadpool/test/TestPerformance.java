/*
 * Times a trivial task run numberRuns times: first through a ThreadPool of 20 threads over a
 * BoundedFIFOQueue built with 10, then by starting one new thread per task. Each task increments
 * count under lock. Each phase resets count, submits or starts every task, then polls every 5 ms
 * until count equals numberRuns and prints the elapsed milliseconds.
 */
package com.belnenia.framework.foundation.threadpool.test;

import com.belnenia.framework.foundation.threadpool.BoundedFIFOQueue;
import com.belnenia.framework.foundation.threadpool.ThreadPool;

public class TestPerformance {
	/**
	 * Shared by both task kinds and guarded by lock; reset at the start of each phase.
	 */
	private int count;

	private Object lock = new Object();

	private class Job implements Runnable {
		public Job() {
		}

		public void run() {
			synchronized (lock) {
				count++;
			}
		}
	}

	private static class JobThread extends Thread {
		private final TestPerformance owner;

		private JobThread(TestPerformance owner) {
			this.owner = owner;
		}

		public void run() {
			synchronized (owner.lock) {
				owner.count++;
			}
		}
	}

	public static void main(String args[]) {
		ThreadPool pool = 
			new ThreadPool(20, new BoundedFIFOQueue(10), Thread.NORM_PRIORITY);

		// The run count comes from the fourth argument, args[3], so fewer than four arguments fall
		// back to 1000.
		if (args.length >= 4)
			new TestPerformance(pool, Integer.parseInt(args[3]));
		else
			new TestPerformance(pool, 1000);
	}

	public TestPerformance(ThreadPool pool, int numberRuns)
			 {
		System.out.print("Performance using Pool[in ms]: ");
		count = 0;
		long start = System.currentTimeMillis();
		for (int i = 0; i < numberRuns; i++) {
			try {
				pool.addJob(new Job());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Ends only once count equals numberRuns, so every submitted task must have run.
		while (true) {
			synchronized(lock) {
				if (count == numberRuns)
					break;
			}
			try {
				Thread.sleep(5);
			} catch (Exception e) {
			}
		}

		System.out.println(System.currentTimeMillis() - start + "");

		System.out.print("Performance using no Pool[in ms]: ");
		count = 0;
		start = System.currentTimeMillis();

		for (int i = 0; i < numberRuns; i++) {
			// JobThread is a static nested class, so it reaches count and lock through the owner
			// reference.
			new JobThread(this).start();
		}

		while (true) {
			synchronized(lock) {
				if (count == numberRuns)
					break;
				}
			try {
				Thread.sleep(5);
			} catch (Exception e) {
			}
		}

		System.out.println(System.currentTimeMillis() - start + "");
	}
}
