// Stand-in for the Alibaba network SDK (anet): monitor.a, the registry of network-quality listeners and their filters.
package anet.channel.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {

    public static final a INSTANCE = new a();

    /** Listener to its filter; a null filter is kept as the listener itself. */
    public final Map<INetworkQualityChangeListener, Object> listeners = new ConcurrentHashMap<>();

    public static a a() {
        return INSTANCE;
    }

    public void a(INetworkQualityChangeListener listener, f filter) {
        if (listener != null) {
            listeners.put(listener, filter == null ? listener : filter);
        }
    }

    public void a(INetworkQualityChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
