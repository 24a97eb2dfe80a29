/*
 * Supplies a lock object and, in mode 1, a fixed pool of four threads made by PoolThreadFactory.
 * INSTANCE is volatile, so a holder stored there is seen by all threads.
 */
package executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ExecutorHolder extends util.FileUtils {

    public static volatile ExecutorHolder INSTANCE;
    public final Object lock;

    // mode 1 creates the thread pool, any other mode holds a mode 1 instance
    public ExecutorHolder(int mode) {
        super();
        switch (mode) {
            case 1:
                {
                    lock = new Object();
                    int NUMBER_OF_THREADS = 4;
                    ThreadFactory threadFactory = new PoolThreadFactory();
                    Executors.newFixedThreadPool(NUMBER_OF_THREADS, threadFactory);
                    return;
                }
            default:
                // Any mode other than 1 therefore constructs two holders and two pools.
                lock = new ExecutorHolder(1);
                return;
        }
    }
}
