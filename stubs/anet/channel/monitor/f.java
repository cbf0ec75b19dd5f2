// Stand-in for the Alibaba network SDK (anet): monitor.f, the filter a network-quality listener is registered with.
package anet.channel.monitor;

public interface f {
}
