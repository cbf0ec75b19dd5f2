// Stand-in for androidx.browser.customtabs.PostMessageService (androidx.browser is not served): callers use only its class name as the bind target.
package androidx.browser.customtabs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PostMessageService extends Service {
  /** This stand-in offers no message channel, so binding to it yields no interface. */
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
