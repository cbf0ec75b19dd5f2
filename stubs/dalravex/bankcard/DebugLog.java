// Stand-in for the OCR SDK's logger (dalravex.bankcard.DebugLog).
package dalravex.bankcard;

import android.util.Log;

public class DebugLog {
    public static final String TAG = "BankCard";

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
