package com.pd.sdk;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Preconditions;

import com.google.auto.value.AutoValue;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An {@link Observable} that can set or manipulate values as a state.
 *
 * <p>A state value stays valid until the next state update.
 *
 * <p>State values can be read outside the lock when adding an observer to push it to an
 * {@link java.util.concurrent.Executor}. Observers are not updated with duplicate values.
 *
 * @param <T> The type of the held value.
 */
@RequiresApi(21)
public abstract class StateObservable<T> implements Observable<T> {

    /**
     * Version used for the first dispatch to a newly added observer.
     */
    public static final int INITIAL_VERSION = 0; // Use version 0 for initial value



    /**
     * Guards version, dispatching and observers; state is atomic, so getFuture reads it without
     * this lock.
     */
    public final Object lock = new Object();

    @GuardedBy("mLock")
    public int version = INITIAL_VERSION;

    @GuardedBy("mLock")
    public boolean dispatching = false;

    /**
     * State value is either the value of type T or the {@link ErrorValue} type.
     */
    public final AtomicReference<Object> state;

    @GuardedBy("mLock")
    public final Map<Observer<? super T>, ObserverWrapper<T>> observers = new HashMap<>();

    /**
     * A group of observers that should be considered for dispatch to once the current
     * dispatching (if any) finishes.
     */
    @GuardedBy("mLock")
    public final CopyOnWriteArraySet<ObserverWrapper<T>> dispatchers = new CopyOnWriteArraySet<>();

    /**
     * Creates a state observable with either an initial value or an error.
     *
     * @param initialValue The initial value, or throwable if triggerError is true.
     * @param triggerError Whether the initial value is an error or a value.
     */
    public StateObservable(@Nullable Object initialValue, boolean triggerError) {
        if (triggerError) {
            // A null initialValue fails this check too, since null is never an instance of
            // Throwable.
            Preconditions.checkArgument(initialValue instanceof Throwable, "Initial errors must be Throwable");
            state = new AtomicReference<>(ErrorValue.of((Throwable) initialValue));
        } else {
            state = new AtomicReference<>(initialValue);
        }
    }

    /** Adds an observer for state updates. */
    @Override
    public void addObserver(@NonNull Executor executor, @NonNull Observer<? super T> observer) {
        ObserverWrapper<T> wrappedObserver;
        synchronized (lock) {
            // Remove an existing observer first. If the observer was already added, this is a no-op.
            removeObserverLocked(observer);

            // The wrapper shares the state reference and reads the current value when it runs, not
            // a snapshot taken here.
            wrappedObserver = new ObserverWrapper<>(state, executor, observer);
            observers.put(observer, wrappedObserver);
            // Dispatcher uses CopyOnWriteArraySet such that it's safe to modify the dispatchers
            // collection while it's being concurrently iterated over.
            dispatchers.add(wrappedObserver);
        }
        // Dispatch the current state of the observable to the new observer.
        wrappedObserver.dispatchVersion(INITIAL_VERSION);
    }

    @GuardedBy("mLock")
    public final void removeObserverLocked(@NonNull Observer<? super T> observer) {
        // Re-adding an observer deactivates its old wrapper, so runnables already queued for it do
        // nothing.
        ObserverWrapper<T> existingObserver = observers.remove(observer);
        if (existingObserver != null) {
            existingObserver.deactivate();
            dispatchers.remove(existingObserver);
        }
    }

    /** Removes an observer. */
    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        synchronized (lock) {
            removeObserverLocked(observer);
        }
    }

    /**
     * Gets the future value {@code T}.
     *
     * <p>If the {@link StateObservable} holds an error, a failed future will be returned.
     */
    @NonNull
    @Override
    public ListenableFuture<T> getFuture() {
        Object currentState = state.get();
        if (currentState instanceof ErrorValue) {
            // Wrapping errors lets a Throwable held as a plain value still complete the future
            // successfully.
            return Futures.immediateFailedFuture(((ErrorValue) (currentState)).getError());
        } else {
            return Futures.immediateFuture((T) currentState);
        }
    }

    /** Sets a value state. */
    public void setValue(@Nullable T value) {
        dispatchValue(value);
    }

    /** Sets an error state. */
    public void setError(@NonNull Throwable throwable) {
        dispatchValue(ErrorValue.of(throwable));
    }

    /** Dispatches an updated state. */
    public final void dispatchValue(@Nullable Object value) {
        int newVersion;
        Iterator<ObserverWrapper<T>> setValueObserverIterator;

        // Synchronizing on lock keeps the swap of the state reference, the increment of the
        // state version and the setting of the dispatching flag atomic relative to the
        // version check at the end of each dispatch loop.
        synchronized (lock) {
            // If unchanged, do nothing.
            if (Objects.equals(state.getAndSet(value), value)) {
                return;
            }

            // The version rises even while another thread dispatches. If thread A dispatches
            // version 3 and B sets a value, making it 4, B returns here; A's end check sees 4 != 3
            // and iterates again with 4.
            newVersion = ++version;
            if (dispatching) {
                return;
            }
            dispatching = true;
            // The iterator is a snapshot; observers added later receive their own initial dispatch
            // from addObserver.
            setValueObserverIterator = dispatchers.iterator();
        }

        while (true) {
            // If there's another thread running dispatch, it will observe this change to the state
            // before it updates its dispatchers. Therefore, once it removes this dispatcher during
            // iteration, it will again iterate a second time to honor the new value.
            // Since the version is changed, observers that are dispatched to will compare the
            // version to obtain the latest state.
            while (setValueObserverIterator.hasNext()) {
                // Called outside the lock, so executors and observers never run while it is held.
                setValueObserverIterator.next().dispatchVersion(newVersion);
            }

            // The version is synchronized relative to all dispatchers being completed.
            synchronized (lock) {
                if (version == newVersion) {
                    dispatching = false;
                    return;
                }
                // While this thread was dispatching, another thread changed the state observable. By
                // updating newVersion and resetting the iterator, this thread will honor the latest
                // update.
                setValueObserverIterator = dispatchers.iterator();
                newVersion = version;
            }
        }
    }

    /**
     * Holds an error to differentiate it from a value of type {@link Throwable}.
     */
    @AutoValue
    public abstract static class ErrorValue {

        @NonNull
        public static ErrorValue of(@NonNull Throwable error) {
            // Keeps errors distinct from values of type T, even when T is itself a Throwable.
            return new AutoValue_StateObservable_ErrorValue(error);
        }

        @NonNull
        public abstract Throwable getError();
    }

    /**
     * Wraps observers as runnables that will pass it to the wrapped observer on the set executor.
     */
    public static final class ObserverWrapper<T> implements Runnable {

        /**
         * Below INITIAL_VERSION, so a new wrapper always accepts its first dispatch.
         */
        public static final int NO_VERSION = -1;
        /**
         * A private sentinel that equals no state value, so the first run always notifies, even
         * for null.
         */
        public static final Object UNSET_VALUE = new Object();

        public final AtomicReference<Object> state;
        public final Executor executor;
        public final AtomicBoolean active = new AtomicBoolean(true);
        public final Observer<? super T> observer;
        /**
         * Only run() touches this, and the dispatching flag keeps at most one run() active at a
         * time.
         */
        public Object lastValue = UNSET_VALUE;

        @GuardedBy("this")
        public int lastVersion = NO_VERSION;

        @GuardedBy("this")
        public boolean dispatching = false;

        public ObserverWrapper(@NonNull AtomicReference<Object> state, @NonNull Executor executor,
                @NonNull Observer<? super T> observer) {
            this.state = state;
            this.executor = executor;
            this.observer = observer;
        }

        /**
         * Deactivates the callback so that pending dispatches to it are skipped.
         */
        public void deactivate() {
            active.set(false);
        }

        public void dispatchVersion(int version) {
            // Synchronizing ensures that version as well as the dispatching flag are kept
            // consistent with other threads calling dispatchVersion and run().
            synchronized (this) {
                // Checks to see if this observer is canceled.
                if (!active.get()) {
                    return;
                }

                // If there is a newer version queued up, it will not continue through, do nothing.
                if (version <= lastVersion) {
                    return;
                }
                lastVersion = version;

                // Check to ensure only one runnable
                if (dispatching) {
                    return;
                }
                // Only allow one runnable at a time. This prevents unnecessary execution on the
                // executor and stacking locks by orphaning runnables.
                dispatching = true;
            }

            try {
                // If the executor throws, the flag is cleared so a later version can dispatch
                // again; this version is not delivered.
                executor.execute(this);
            } catch (Throwable ex) {
                // Don't break state by leaking dispatching as true.
                synchronized (this) {
                    dispatching = false;
                }
            }
        }

        @Override
        public void run() {
            int expectedVersion;
            Object value;
            synchronized (this) {
                // Checks to see if this observer is canceled.
                if (!active.get()) {
                    // The flag is cleared even when inactive, so the wrapper is never stuck as
                    // dispatching.
                    dispatching = false;
                    return;
                }

                // Set up the quick check for multiple value push cycles
                value = state.get();
                expectedVersion = lastVersion;
            }

            // While there are still jobs to execute.
            while (true) {
                // Equivalency check ensures that if the last pushed value is the same as the new
                // value, no observer is notified.
                if (!Objects.equals(lastValue, value)) {
                    lastValue = value;
                    if (value instanceof ErrorValue) {
                        observer.onError(((ErrorValue) (value)).getError());
                    } else {
                        observer.onValue((T) value);
                    }
                }

                // Check for new condition highlighted by previous update execution
                synchronized (this) {
                    // A version mismatch on an active observer signals that the value needs
                    // to be read again.
                    if (expectedVersion != lastVersion && active.get()) {
                        value = state.get();
                        expectedVersion = lastVersion;
                    } else {
                        // Reset flag when done executing or about to cancel
                        dispatching = false;
                        return;
                    }
                }
            }
        }
    }
}
