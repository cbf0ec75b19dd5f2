// Stand-in for the push SDK's push-message callback type (com.pushsdk).
package com.pushsdk;

public interface PushCallback {
}
