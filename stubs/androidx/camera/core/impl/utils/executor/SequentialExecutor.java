// Stands in for CameraX's SequentialExecutor: runs its tasks one at a time, in order, on another executor.
package androidx.camera.core.impl.utils.executor;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;

public final class SequentialExecutor implements Executor {
    private final Executor executor;
    private final Deque<Runnable> queue = new ArrayDeque<>();
    private boolean draining;

    public SequentialExecutor(@NonNull Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(@NonNull Runnable task) {
        synchronized (queue) {
            queue.add(task);
            if (draining) {
                return;
            }
            draining = true;
        }
        try {
            executor.execute(this::drain);
        } catch (RuntimeException e) {
            synchronized (queue) {
                queue.remove(task);
                draining = false;
            }
            throw e;
        }
    }

    /**
     * Unlike CameraX's, which clears the thread's interrupt flag between tasks and restores it
     * afterwards, this loop ignores interrupts.
     */
    private void drain() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                next = queue.poll();
                if (next == null) {
                    draining = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                // One failing task must not stop the tasks queued after it.
                Log.e("SequentialExecutor", "Exception while executing runnable " + next, e);
            }
        }
    }
}
