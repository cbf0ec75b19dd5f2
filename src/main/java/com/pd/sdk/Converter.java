package com.pd.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Turns cached values into bytes and back.
 */
public interface Converter {
    <T> T read(InputStream source, Type type) throws IOException;

    boolean write(OutputStream sink, Object data) throws IOException;
}
