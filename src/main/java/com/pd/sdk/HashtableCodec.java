package com.pd.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.TlsFatalAlert;
import org.bouncycastle.crypto.tls.TlsUtils;
import org.bouncycastle.util.Integers;

/**
 * Receives the records a record stream reads, and encodes and decodes a TLS extensions table
 * (Integer type to byte[] data) in its wire form: a 16-bit total length, then for each extension a
 * 16-bit type and 16-bit-length data.
 */
public abstract class HashtableCodec {

    public abstract void onRecord(short type, byte[] buf, int off, int len) throws IOException;

    /**
     * Returns null when the input is empty; a repeated extension type is rejected.
     */
    public static Hashtable read(ByteArrayInputStream input) throws IOException {
        if (input.available() < 1) {
            return null;
        }
        byte[] extBytes = TlsUtils.readOpaque16(input);
        if (input.available() > 0) {
            throw new TlsFatalAlert(AlertDescription.decode_error);
        }
        ByteArrayInputStream buf = new ByteArrayInputStream(extBytes);
        Hashtable extensions = new Hashtable();
        while (buf.available() > 0) {
            Integer type = Integers.valueOf(TlsUtils.readUint16(buf));
            byte[] data = TlsUtils.readOpaque16(buf);
            if (null != extensions.put(type, data)) {
                throw new TlsFatalAlert(AlertDescription.illegal_parameter);
            }
        }
        return extensions;
    }

    public static void write(OutputStream output, Hashtable extensions) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (Enumeration keys = extensions.keys(); keys.hasMoreElements(); ) {
            Integer type = (Integer) keys.nextElement();
            byte[] data = (byte[]) extensions.get(type);
            TlsUtils.writeUint16(type.intValue(), buf);
            TlsUtils.writeOpaque16(data, buf);
        }
        TlsUtils.writeOpaque16(buf.toByteArray(), output);
    }
}
