// Stand-in for the Alibaba network SDK (anet): strategy.utils.c, whose c(String) tells a valid host name that is not an IP address.
package anet.channel.strategy.utils;

import java.util.regex.Pattern;

public class c {

    public static final Pattern HOST = Pattern.compile("^[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?(\\.[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)*$");
    public static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");

    public static boolean c(String host) {
        if (host == null || host.isEmpty() || host.length() > 253) {
            return false;
        }
        if (host.indexOf(':') >= 0 || IPV4.matcher(host).matches()) {
            return false;
        }
        return HOST.matcher(host).matches();
    }
}
