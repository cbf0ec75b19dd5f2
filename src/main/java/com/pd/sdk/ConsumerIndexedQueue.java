package com.pd.sdk;

/**
 * 带消费者索引的队列基类
 *
 */
public abstract class ConsumerIndexedQueue<E > extends QueueBase<E> {
	/**
	 * 消费者当前索引位置
	 */
	protected long consumerIndex;
}
