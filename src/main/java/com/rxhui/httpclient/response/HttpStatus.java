package com.rxhui.httpclient.response;

/**
 * The server's answer envelope: a status code, a message and the payload in data.
 */
public class HttpStatus<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
