// Stand-in for androidx.browser.customtabs.CustomTabsSessionToken (androidx.browser is not served): getCallbackBinder only.
package androidx.browser.customtabs;

import android.os.IBinder;
import android.support.customtabs.ICustomTabsCallback;

public class CustomTabsSessionToken {
  private final ICustomTabsCallback callback;

  public CustomTabsSessionToken(ICustomTabsCallback callback) {
    this.callback = callback;
  }

  /** The binder of the session's callback, or null for a session without one. */
  public IBinder getCallbackBinder() {
    return callback == null ? null : callback.asBinder();
  }
}
