// Stand-in for the Alibaba network SDK (anetwork): cache.Cache, a response cache that can be cleared.
package anetwork.channel.cache;

public interface Cache {
    void clear();
}
