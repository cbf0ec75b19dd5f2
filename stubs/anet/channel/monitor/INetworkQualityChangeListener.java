// Stand-in for the Alibaba network SDK (anet): INetworkQualityChangeListener, the type of a network-quality listener.
package anet.channel.monitor;

public interface INetworkQualityChangeListener {
}
