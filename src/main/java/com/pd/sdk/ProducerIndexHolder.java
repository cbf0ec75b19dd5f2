/*
 * Adds a volatile producer index to a concurrent circular array queue. The index is changed only
 * by compare-and-swap through Unsafe at the field offset computed when the class initialises.
 */
package com.pd.sdk;

import rx.internal.util.SuppressAnimalSniffer;
import rx.internal.util.unsafe.ConcurrentCircularArrayQueue;
import rx.internal.util.unsafe.UnsafeAccess;

@SuppressAnimalSniffer
public abstract class ProducerIndexHolder<E> extends ConcurrentCircularArrayQueue<E> {
    public ProducerIndexHolder(int capacity) {
		super(capacity);
	}

	// Offset of the producerIndex field, used for the atomic update below
	public final static long PRODUCER_INDEX_OFFSET = UnsafeAccess.addressOf(ProducerIndexHolder.class, "producerIndex");

    /**
     * Private, so it changes only through compareAndSetProducerIndex; the offset lookup finds it
     * by its name string, so it depends on this exact field name.
     */
    private volatile long producerIndex;

    public final boolean compareAndSetProducerIndex(long expect, long newValue) {
        return UnsafeAccess.UNSAFE.compareAndSwapLong(this, PRODUCER_INDEX_OFFSET,
                expect, newValue);
    }

    public final long getProducerIndex() {
        return producerIndex;
    }
}
