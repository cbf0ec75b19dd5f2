// Stand-in for the Alibaba network SDK (anet): ALog, writes to android.util.Log with the sequence and key/value pairs appended.
package anet.channel.util;

import android.util.Log;

public class ALog {

    /** Levels 0..4 are verbose, debug, info, warn and error. */
    public static boolean isPrintLog(int level) {
        return Log.isLoggable("anet", Log.VERBOSE + level);
    }

    public static void i(String tag, String msg, String seq, Object... kv) {
        Log.i(tag, format(msg, seq, kv));
    }

    public static void w(String tag, String msg, String seq, Object... kv) {
        Log.w(tag, format(msg, seq, kv));
    }

    public static void e(String tag, String msg, String seq, Throwable e, Object... kv) {
        Log.e(tag, format(msg, seq, kv), e);
    }

    public static String format(String msg, String seq, Object... kv) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) {
            sb.append('[').append(seq).append("] ");
        }
        sb.append(msg);
        if (kv != null) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                sb.append(' ').append(kv[i]).append('=').append(kv[i + 1]);
            }
        }
        return sb.toString();
    }
}
