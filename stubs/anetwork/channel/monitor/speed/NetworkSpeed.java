// Stand-in for the Alibaba network SDK (anetwork): the legacy monitor.speed.NetworkSpeed enum, looked up by code.
package anetwork.channel.monitor.speed;

public enum NetworkSpeed {
    Slow(1),
    Fast(5);

    public final int code;

    NetworkSpeed(int code) {
        this.code = code;
    }

    public static NetworkSpeed valueOfCode(int code) {
        return code == Slow.code ? Slow : Fast;
    }
}
