/*
 * Makes a plain new Thread for each runnable, keeping Thread's default name, priority and daemon
 * status.
 */
package executor;

import java.util.concurrent.ThreadFactory;

public final class PoolThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
