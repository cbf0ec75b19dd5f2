/*
 * Turns cached values into JSON and back with one shared Gson instance, always using UTF-8
 * whatever the platform's default charset.
 */
package com.pd.sdk;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Stores cached values as UTF-8 JSON.
 */
public class GsonConverter implements Converter {

    public final Gson gson = new Gson();

    @Override
    public <T> T read(InputStream source, Type type) throws IOException {
        // Neither the reader nor the source stream is closed here; the caller owns the stream.
        return gson.fromJson(new InputStreamReader(source, StandardCharsets.UTF_8), type);
    }

    @Override
    public boolean write(OutputStream sink, Object data) throws IOException {
        Writer writer = new OutputStreamWriter(sink, StandardCharsets.UTF_8);
        gson.toJson(data, writer);
        // Flushing pushes buffered characters into sink; the writer is left open so sink stays
        // open for the caller.
        writer.flush();
        return true;
    }
}
