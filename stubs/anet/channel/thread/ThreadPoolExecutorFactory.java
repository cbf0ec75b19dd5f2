// Stand-in for the Alibaba network SDK (anet): ThreadPoolExecutorFactory, the pool for normal-priority network tasks.
package anet.channel.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorFactory {

    public static final ThreadPoolExecutor normalExecutor =
            new ThreadPoolExecutor(6, 6, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static synchronized void setNormalExecutorPoolSize(int size) {
        if (size <= 0) {
            return;
        }
        // The core size may not exceed the maximum, so the order depends on the direction.
        if (size > normalExecutor.getMaximumPoolSize()) {
            normalExecutor.setMaximumPoolSize(size);
            normalExecutor.setCorePoolSize(size);
        } else {
            normalExecutor.setCorePoolSize(size);
            normalExecutor.setMaximumPoolSize(size);
        }
    }
}
