package com.belnenia.framework.foundation.threadpool.test;

import com.belnenia.framework.foundation.threadpool.UnboundedFIFOQueue;

/**
 * This test creates 2 daemon threads checking for the Full/Empty state,
 * plus a consumer and a producer thread working on the same queue.
 */
public class FIFOQueueTest2{

	/**
	 * Holds the queue's monitor for its whole life and gives it up only inside wait(), so it
	 * depends on whoever changes the queue calling notify on the same object; without that it
	 * never wakes.
	 */
	private static void fullCheck(UnboundedFIFOQueue fifo){
		try{
			synchronized(fifo){
				while (true){
					// wait until the current FIFO is full
					while (!fifo.isFull())
						fifo.wait();
					print("FULL");
					while (fifo.isFull())
						fifo.wait();
					print("NO LONGER FULL");
				}
			}
		}catch(InterruptedException ie){}
	}

	/**
	 * Same pattern as fullCheck; it blocks forever unless the queue object is notified after each
	 * change.
	 */
	private static void emptyCheck(UnboundedFIFOQueue fifo){
		try{
			synchronized(fifo){
				while (true){
					// wait until the current FIFO is empty
					while (!fifo.isEmpty())
						fifo.wait();
					print("EMPTY");
					while (fifo.isEmpty())
						fifo.wait();
					print("NO LONGER EMPTY");
				}
			}
		}catch(InterruptedException ie){}
	}

	private static void consumer(UnboundedFIFOQueue fifo){
		try{
			print("just entered consumer()");
			Object obj;
			// First, output 3 items, and sleep every time
			for (int i = 0; i < 3; i++){
				// get one item
				synchronized(fifo){
					// Done under the queue's monitor so a remove cannot interleave with another
					// thread's add or state check on the same object.
					obj = fifo.remove();// should never throw exception... adjust test if necessary
					print("DATA-OUT - did remove(), obj="+obj);
				}
				Thread.sleep(3000); // receive, but sleep a while between each remove
			}
			// output remaining items
			while (!fifo.isEmpty()){
				synchronized(fifo){
					obj = fifo.remove();// should never throw exception... adjust test if necessary
					print("DATA-OUT - did remove(), obj="+obj);
				}
				Thread.sleep(1000);
			}
			print("leaving consumer()");
		}catch(InterruptedException ie){}
	}

	/**
	 * Adds 11 Integers in total, numbered 1 to 11, since value 0 goes into an unused local and is
	 * never queued.
	 */
	private static void producer(UnboundedFIFOQueue fifo){
		try{
			print("just entered producer()");
			int i = 0;
			Integer obj = new Integer(i);
			i++;
			for(int n = 0; n < 10; n++){
				// create one item at a time
				Integer item = new Integer(i);
				i++;
				// add it to the fifo queue
				synchronized(fifo){
					fifo.add(item);// should never throw exception... adjust test if necessary
					print("DATA-IN - did add(), obj="+item);
				}
				// sleep a while, where the consumer can get something
				Thread.sleep(1000);
			}
			// give the consumer some time to work away some items
			Thread.sleep(2000);
			// produce yet another item
			Integer item = new Integer(i);
			i++;
			synchronized(fifo){
				fifo.add(item);// should never throw exception... adjust test if necessary
				print("DATA-IN - did add(), obj="+item);
			}
			Thread.sleep(500);
			// fill a buffer object array with 3 new elements..
			Object[] objs = new Integer[3];
			for (int j = 0; j < objs.length; j++)
				objs[j] = new Integer(i++);
			// fill another buffer object array with 8 new elements..
			objs = new Integer[8];
			for (int j = 0; j < objs.length; j++)
				objs[j] = new Integer(i++);
			synchronized(fifo){
				// Waits until the consumer drains the queue; this needs the queue monitor to be
				// notified on change, or the producer blocks here.
				while (!fifo.isEmpty())
					fifo.wait();
				print("fifo.isEmpty()="+fifo.isEmpty());
			}
			print("leaving producer()");
		}catch(InterruptedException ie){}
	}//end producer

	private static synchronized void print(String str){
		System.out.println(Thread.currentThread().getName()+": "+str);
	}

   /**
	* Generates the output
	*/
	public static void main(String[] args){
		final UnboundedFIFOQueue fifo= new UnboundedFIFOQueue();
		// create a dedicated monitor thread reporting changes of the FULL state
		Runnable rFULLMonitor= new Runnable(){
			public void run(){
				fullCheck(fifo);
			}
		};
		Thread tFULLMonitor= new Thread(rFULLMonitor, "fchk");
		// Monitors run at higher priority than consumer and producer so they tend to report each
		// state change promptly; priorities are only scheduler hints.
		tFULLMonitor.setPriority(9);
		// Daemon threads, because their loops never end and must not keep the JVM alive once
		// producer and consumer finish.
		tFULLMonitor.setDaemon(true);
		tFULLMonitor.start();

		// create a dedicated monitor thread reporting changes of the EMPTY state
		Runnable rEMPTYMonitor= new Runnable(){
			public void run(){
				emptyCheck(fifo);
			}
		};
		Thread tEMPTYMonitor= new Thread(rEMPTYMonitor, "echk");
		tEMPTYMonitor.setPriority(8);
		tEMPTYMonitor.setDaemon(true);
		tEMPTYMonitor.start();

		// create anonymous runnable for the consumer thread object
		Runnable consRunnable= new Runnable(){
			public void run(){
				consumer(fifo);
			}
		};
		Thread consThread= new Thread(consRunnable, "cons");
		consThread.setPriority(7);
		consThread.start();
		// now start the producer thread
		Runnable prodRunnable= new Runnable(){
			public void run(){
				producer(fifo);
			}
		};
		Thread prodThread= new Thread(prodRunnable, "prod");
		prodThread.setPriority(6);
		prodThread.start();
	}

}//end class
