// Stand-in for the Alibaba network SDK (anet): HttpUrl, a URL's host and path.
package anet.channel.util;

public class HttpUrl {

    public final String host;
    public final String path;

    public HttpUrl(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public String host() {
        return host;
    }

    public String path() {
        return path;
    }
}
