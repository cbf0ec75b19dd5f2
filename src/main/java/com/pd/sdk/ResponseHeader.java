package com.pd.sdk;

import java.util.List;
import java.util.Map;

/**
 * The status code and headers of a response.
 */
public class ResponseHeader {

    public final int code;
    public final Map<String, List<String>> headers;

    public ResponseHeader(int code, Map<String, List<String>> headers) {
        this.code = code;
        this.headers = headers;
    }
}
