package com.pd.sdk;

/**
 * Told when records are reported (error or forced upload) and when a session starts.
 */
public interface ReportListener {
    void report();

    void sendSession(int sessionCount, long sessionStartTime);
}
