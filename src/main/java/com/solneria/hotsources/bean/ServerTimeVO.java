package com.solneria.hotsources.bean;

/**
 * The server's current time in milliseconds.
 */
public class ServerTimeVO {
    private long currentTime;

    public long getCurrentTime() {
        return currentTime;
    }
}
