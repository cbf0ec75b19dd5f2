/*
 * Holds a string with an integer code and an expiry time set one day after construction.
 */
package com.pd.sdk;

public class ExpiringValue {
    public String value;
    public int code;
    public long expiresAt;

    public ExpiringValue(String input, int quality) {
        this.value = input;
        this.code = quality;
        // 86400 × 1000 = 86,400,000 ms, so this is creation time in epoch milliseconds plus one
        // day.
        this.expiresAt = System.currentTimeMillis() + (86400L * 1000L);
    }

    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expiresAt +
                '}';
    }
}
