// Stand-in for the Alibaba network SDK (anet): monitor.NetworkSpeed, the speed grade and its numeric code.
package anet.channel.monitor;

public enum NetworkSpeed {
    Slow(1),
    Fast(5);

    public final int code;

    NetworkSpeed(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static NetworkSpeed valueOfCode(int code) {
        return code == Slow.code ? Slow : Fast;
    }
}
