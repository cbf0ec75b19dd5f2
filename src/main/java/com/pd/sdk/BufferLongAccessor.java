package com.pd.sdk;

import java.nio.ByteBuffer;

/**
 * 长整型访问器
 * 以8字节为元素大小读取ByteBuffer中的long值
 */
public final class BufferLongAccessor extends ByteBufferAccessor {

    /**
     * 以指定起始位置和8字节元素大小重置对ByteBuffer的访问
     *
     * @param index 起始位置
     * @param buffer 目标ByteBuffer
     * @return this
     */
    public BufferLongAccessor putLong(int index, ByteBuffer buffer) {
        // The element size is fixed at 8, the number of bytes ByteBuffer.getLong reads at one
        // position.
        reset(index, 8, buffer);
        return this;
    }

    /**
     * 读取指定元素的long值
     *
     * @param index 元素序号
     * @return 8字节long值
     */
    public long getLong(int index) {
        // 由元素序号换算出缓冲区中的位置后读取
        return buffer.getLong(elementPosition(index));
    }
}
