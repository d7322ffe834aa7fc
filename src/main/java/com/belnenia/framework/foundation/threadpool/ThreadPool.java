package com.belnenia.framework.foundation.threadpool;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

/**
 * Design pattern of thread pool contains two parts: putting task Runnable into
 * pending job queue, and manager threads (a pool of threads) keep processing
 * those tasks.
 */
public class ThreadPool {

    /**
     * Incoming jobs wait in pendingJob; an internal thread pairs each one with an idle worker
     * taken from idleWorkers.
     */
    private Logger logger = LoggerFactory.instance().getLogger(this);

    /**
     * A queue holding the list of idle workers.
     */
    private BoundedFIFOQueue idleWorkers;

    /**
     * Pool of processing threads.
     */
    private ThreadPoolWorker[] workerList;

    /***
     * This is a queue of job which are ready to be processed but not allocated
     * to a work.
     */
    private Queue pendingJob;

    private Thread internalThread;

    private long timeout;

    /**
     * If this flag is set to false, the internal thread will stop running
     */
    private volatile boolean noStopRequested;

    private int numThreads;

    public ThreadPool(int numThreads, Queue pendingJob) {
        this(numThreads, pendingJob, Thread.NORM_PRIORITY, -1);
    }

    public ThreadPool(int numThreads, Queue pendingJob, int priority) {
        this(numThreads, pendingJob, priority, -1);
    }

    public ThreadPool(int numThreads, Queue pendingJob, int priority, long timeout) {
        // A count below 1 is raised to 1, and that value also sizes the idle worker queue.
        numThreads = Math.max(1, numThreads);
        this.numThreads = numThreads;
        if (pendingJob == null) {
            throw new IllegalArgumentException("job queue cannot be null!");
        }

        this.pendingJob = pendingJob;
        // The idle worker queue is bounded by the pool size.
        idleWorkers = new BoundedFIFOQueue(numThreads, timeout);

        // Set up the background thread pool
        workerList = new ThreadPoolWorker[numThreads];
        // Internal thread priority is kept between 3 and 9; workers run one below it.
        int priorityInternal = Math.max(3, Math.min(priority, 9));
        // Workers run one priority step below the dispatching thread, so with the range 3..9 they
        // get 2..8.
        int priorityWorker = priorityInternal - 1;
        for (int i = 0; i < workerList.length; ++i) {
            // Workers are handed the idle queue, which is how they are expected to come back to it
            // once a job is done.
            workerList[i] = new ThreadPoolWorker(idleWorkers, priorityWorker);
        }

        // Set up the internal loop, which keeps
        // looking for requests placed in pendingJob queue.
        noStopRequested = true;
        Runnable r = new Runnable() {
            public void run() {
                try {
                    runWork();
                } catch (Exception x) {
                    logger.error("Exception caught in running job: ", x);
                }
            }
        };
        internalThread = new Thread(r);
        internalThread.setPriority(priorityInternal);
        internalThread.start();
    }

    public int getIdleWorkSize() {
        return idleWorkers.getSize();
    }

    public int getNumThreads() {
        return numThreads;
    }

    public boolean addJob(Runnable runnable) {
        try {
            return pendingJob.add(runnable);
        } catch (Exception e) {
            logger.error("Unable to add job...", e);
            return false;
        }
    }

    private void runWork() {
        while (noStopRequested) {
            try {
                // Blocks, or returns null on timeout, depending on how the job queue was built.
                Runnable runnable = (Runnable) pendingJob.remove();
                if (runnable != null) {
                    ThreadPoolWorker worker = (ThreadPoolWorker) idleWorkers.remove();
                    // A null worker means the idle queue timed out, and the job is dropped rather
                    // than retried.
                    if (worker == null) {
                        logger.error("discarding job after timeout: " + runnable);
                        continue;
                    }
                    worker.process(runnable);
                } else {
                    try {
                        // A null job, meaning the job queue timed out, is followed by a short
                        // pause so the loop does not spin.
                        Thread.sleep(250);
                    } catch (Exception ignored) {
                    }
                }
            } catch (InterruptedException e) {
                // Restore the interrupt
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isAlive() {
        return internalThread.isAlive();
    }

    /**
     * Clears the flag before the interrupt, so the dispatcher sees it once woken and leaves its
     * loop.
     */
    public void stopRequestIdleWorkers() {
        noStopRequested = false;
        internalThread.interrupt();
        try {
            // Only workers idle at this moment are stopped; busy workers are left running.
            Object[] idleArray = idleWorkers.removeAll();
            for (int i = 0; i < idleArray.length; i++) {
                ((ThreadPoolWorker) idleArray[i]).stopRequest();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stopRequestAllWorkers() {
        stopRequestIdleWorkers();
        try {
            // Gives busy workers a short time to finish before every live worker is asked to stop.
            Thread.sleep(250);
        } catch (InterruptedException x) {
        }
        for (int i = 0; i < workerList.length; i++) {
            if (workerList[i].isAlive()) {
                workerList[i].stopRequest();
            }
        }
    }
}
