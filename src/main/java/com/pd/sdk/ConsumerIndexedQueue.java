package com.pd.sdk;

import java.util.AbstractQueue;

/**
 * 带消费者索引的队列基类
 *
 */
public abstract class ConsumerIndexedQueue<E > extends AbstractQueue<E> {
	/**
	 * 消费者当前索引位置
	 */
	protected long consumerIndex;
}
