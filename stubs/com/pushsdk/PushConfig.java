// Stand-in for the push SDK's configuration object (com.pushsdk), passed through to the SDK core.
package com.pushsdk;

public class PushConfig {
}
