// Stand-in for the Alibaba network SDK (anet): HttpDispatcher, collects the hosts whose strategies are to be fetched.
package anet.channel.strategy.dispatch;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HttpDispatcher {

    public static final HttpDispatcher INSTANCE = new HttpDispatcher();

    public final Set<String> hosts = new CopyOnWriteArraySet<>();

    public static HttpDispatcher getInstance() {
        return INSTANCE;
    }

    public void addHosts(List<String> hostList) {
        if (hostList != null) {
            hosts.addAll(hostList);
        }
    }
}
