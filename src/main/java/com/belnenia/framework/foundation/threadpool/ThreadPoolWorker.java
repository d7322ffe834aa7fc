package com.belnenia.framework.foundation.threadpool;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

/**
 * A pool thread: it puts itself into the idle workers queue, waits for the job handed to
 * process(Runnable), runs it and goes back to the queue, until stopRequest() is called.
 */
public class ThreadPoolWorker {

    private Logger logger = LoggerFactory.instance().getLogger(this);

    private final BoundedFIFOQueue idleWorkers;

    /** Holds at most the one job handed over by the pool. */
    private final BoundedFIFOQueue handOff = new BoundedFIFOQueue(1);

    private final Thread internalThread;

    /**
     * volatile, so the worker thread sees a stop requested from another thread.
     */
    private volatile boolean noStopRequested = true;

    public ThreadPoolWorker(BoundedFIFOQueue idleWorkers, int priority) {
        this.idleWorkers = idleWorkers;
        internalThread = new Thread(new Runnable() {
            public void run() {
                runWork();
            }
        });
        internalThread.setPriority(priority);
        // A daemon worker does not keep the JVM alive.
        internalThread.setDaemon(true);
        internalThread.start();
    }

    public void process(Runnable target) throws InterruptedException {
        handOff.add(target);
    }

    private void runWork() {
        while (noStopRequested) {
            try {
                // The worker rejoins the idle queue before it waits, so the pool hands jobs only
                // to a worker blocked on its own handOff.
                idleWorkers.add(this);
                Runnable job = (Runnable) handOff.remove();
                // remove may give null; the loop then simply goes round again.
                if (job != null) {
                    try {
                        job.run();
                    } catch (Exception e) {
                        logger.error("Exception caught in running job: ", e);
                    }
                }
            } catch (InterruptedException e) {
                // stopRequest interrupts a blocked add or remove. The flag is restored and the
                // thread ends.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void stopRequest() {
        noStopRequested = false;
        internalThread.interrupt();
    }

    public boolean isAlive() {
        return internalThread.isAlive();
    }
}
