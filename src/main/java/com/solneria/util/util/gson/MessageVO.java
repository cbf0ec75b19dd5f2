/*
 * Holds a code and a message as strings; Gson can fill the public fields directly by name.
 */
package com.solneria.util.util.gson;

/**
 * The "message" part of a server reply.
 */
public class MessageVO {
    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
