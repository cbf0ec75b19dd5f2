/*
 * Holds a 2D point stamped with its creation time in milliseconds and measures straight-line
 * distance and speed to another point.
 */
package com.pd.sdk;

public class TimedPoint {
    public final float x;
    public final float y;
    public final long timestamp;

    public TimedPoint(float x, float y) {
        this.x = x;
        this.y = y;
        this.timestamp = System.currentTimeMillis();
    }

    public float distanceTo(TimedPoint other) {
        return (float) Math.sqrt(Math.pow(other.x - this.x, 2) + Math.pow(other.y - this.y, 2));
    }
    public float speedTo(TimedPoint other) {
        // Positive only if other is older: (0,0), then (3,4) two milliseconds later, gives 5/2 =
        // 2.5.
        float dt = this.timestamp - other.timestamp;
        float speed = this.distanceTo(other) / dt;
        // Different spots in the same millisecond are treated as one millisecond apart, the clock's resolution.
        if (Float.isInfinite(speed)) {
            speed = this.distanceTo(other);
        }
        // Zero distance within the same millisecond gives 0/0.
        if (Float.isNaN(speed)) {
            return 0.0f;
        }
        return speed;
    }

}
