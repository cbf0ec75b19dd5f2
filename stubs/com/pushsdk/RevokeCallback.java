// Stand-in for the push SDK's callback for command messages the SDK does not handle itself (com.pushsdk).
package com.pushsdk;

import android.content.Context;

public interface RevokeCallback {
    void onReceiveMessage(Context context, PushTagCallback message);
}
