// Stand-in for the Alibaba network SDK (anet): RequestStatistic, the per-request statistics fields used here.
package anet.channel.statist;

public class RequestStatistic {

    public String host;

    /** When the finish callback was handed to dispatch, in ms. */
    public volatile long rspCbDispatch;
}
