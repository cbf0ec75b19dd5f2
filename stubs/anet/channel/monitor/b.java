// Stand-in for the Alibaba network SDK (anet): monitor.b, the network-quality detector (start, stop, speed code and score).
package anet.channel.monitor;

public class b {

    public static final b INSTANCE = new b();

    public volatile boolean started;
    public volatile int speedCode = NetworkSpeed.Fast.getCode();
    public volatile double score;

    public static b a() {
        return INSTANCE;
    }

    /** The current speed grade's code. */
    public int b() {
        return speedCode;
    }

    /** The current quality score; 0 until something was measured. */
    public double c() {
        return score;
    }

    public void d() {
        started = true;
    }

    public void e() {
        started = false;
    }
}
