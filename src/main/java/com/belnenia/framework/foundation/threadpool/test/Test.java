/*
 * Submits eight numbered jobs to a three-thread ThreadPool backed by an UnboundedFIFOQueue and
 * prints what each addJob call returns. Each Job prints its number, sleeps five seconds and prints
 * a done line, so the printed messages show the order in which pool threads take jobs from the
 * queue. The constructor adds seven jobs, waits ten seconds, adds job 8, then waits twenty
 * seconds.
 */
package com.belnenia.framework.foundation.threadpool.test;

import com.belnenia.framework.foundation.threadpool.ThreadPool;
import com.belnenia.framework.foundation.threadpool.UnboundedFIFOQueue;

public class Test {
	private class Job implements Runnable {

		private int number;

		public Job(int number) {
			this.number = number;
		}

		public String toString() {
			return String.valueOf(number);
		}

		public void run() {
			System.out.println("This is job# " + this.number);

			try {
				Thread.sleep(5000);
			} catch (Exception exe) {
			}

			System.out.println("done... " + this.number);
		}
	}

	public static void main(String[] args) {

		UnboundedFIFOQueue queue = 
			new UnboundedFIFOQueue();
		// Built with 3 threads and then given 7 jobs at once, so some jobs have to wait in the queue
		// while the first ones sleep 5 s each.
		ThreadPool pool = 
			new ThreadPool(3, queue, Thread.NORM_PRIORITY);

		new Test(pool);
	}

	public Test(ThreadPool pool) {
		try {
			// Any exception from addJob skips the remaining submissions and is printed by the
			// outer catch.
			System.out.println(pool.addJob(new Job(1)));
			System.out.println(pool.addJob(new Job(2)));
			System.out.println(pool.addJob(new Job(3)));
			System.out.println(pool.addJob(new Job(4)));
			System.out.println(pool.addJob(new Job(5)));
			System.out.println(pool.addJob(new Job(6)));
			System.out.println(pool.addJob(new Job(7)));

			System.out.println("done adding jobs..");
			
			try {
				Thread.sleep(10000);
			} catch (Exception exe) {
			}
			System.out.println("Adding one more job...");
			System.out.println(pool.addJob(new Job(8)));

			try {
				Thread.sleep(20000);
			} catch (Exception exe) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
