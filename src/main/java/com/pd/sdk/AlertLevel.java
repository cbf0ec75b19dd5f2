package com.pd.sdk;

/**
 * The level of alert.<br>
 */
public class AlertLevel
{

    public static final short ALERT_WARNING = 1;
    public static final short ALERT_FATAL = 2;

    /**
     * @return true if the given value represents a valid AlertLevel value; false otherwise
     */
    public static boolean isValidLevel(short level)
    {
        // Only 1 and 2 are valid; zero, negatives and larger values fail.
        return level >= ALERT_WARNING && level <= ALERT_FATAL;
    }
}
