// Stand-in for the Alibaba network SDK (anetwork): aidl.DefaultFinishEvent, the end of a request with its statistics.
package anetwork.channel.aidl;

import anet.channel.statist.RequestStatistic;

public class DefaultFinishEvent {

    public RequestStatistic rs;
}
