/*
 * Writes each EST request as raw HTTP/1.1 head and body onto a fresh connection from the provider.
 * It then gives that connection to ESTResponse, which parses the reply.
 */
package com.pd.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

import org.bouncycastle.est.ESTClient;
import org.bouncycastle.est.ESTClientSourceProvider;
import org.bouncycastle.est.ESTRequest;
import org.bouncycastle.est.ESTResponse;
import org.bouncycastle.est.Source;
import org.bouncycastle.util.Strings;

/**
 * EST client: sends each request as HTTP/1.1 over a connection from the source provider and reads
 * the response from it.
 */
public class SslEstSource implements ESTClient {

    public final ESTClientSourceProvider sourceProvider;

    public SslEstSource(ESTClientSourceProvider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public ESTResponse doRequest(ESTRequest request) throws IOException {
        URL url = request.getURL();
        // Without an explicit port the scheme default is used, 443 for https.
        int port = url.getPort() > -1 ? url.getPort() : url.getDefaultPort();

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The body is buffered first so its length is known for Content-Length.
        request.writeData(body);

        StringBuilder head = new StringBuilder();
        // getFile is the path plus any query; an empty one becomes "/".
        head.append(request.getMethod()).append(' ').append(url.getFile().length() == 0 ? "/" : url.getFile()).append(" HTTP/1.1\r\n");
        Map<String, String[]> headers = request.getHeaders();
        // Host and Content-Length are added only when absent, matched by the exact case of the
        // key.
        if (!headers.containsKey("Host")) {
            head.append("Host: ").append(url.getHost()).append("\r\n");
        }
        for (Map.Entry<String, String[]> header : headers.entrySet()) {
            for (String value : header.getValue()) {
                head.append(header.getKey()).append(": ").append(value).append("\r\n");
            }
        }
        // An empty body gets no Content-Length line.
        if (body.size() > 0 && !headers.containsKey("Content-Length")) {
            head.append("Content-Length: ").append(body.size()).append("\r\n");
        }
        head.append("\r\n");

        // The connection is opened only after the whole head is built.
        Source source = sourceProvider.makeSource(url.getHost(), port);
        try {
            OutputStream out = source.getOutputStream();
            out.write(Strings.toByteArray(head.toString()));
            body.writeTo(out);
            out.flush();
            return new ESTResponse(request, source);
        } catch (IOException e) {
            // On a write failure the connection is closed and any error from closing is dropped,
            // so the original exception is the one thrown. On success ESTResponse owns the
            // connection.
            try {
                source.close();
            } catch (IOException ignored) {
                // keep the original exception
            }
            throw e;
        }
    }
}
