// Stand-in for the AIDL interface android.support.customtabs.ICustomTabsCallback of androidx.browser (not served): Stub.asInterface only.
package android.support.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ICustomTabsCallback extends IInterface {
  String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";

  abstract class Stub extends Binder implements ICustomTabsCallback {
    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /** The local object when the binder lives in this process, else a proxy over the binder. */
    public static ICustomTabsCallback asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface local = obj.queryLocalInterface(DESCRIPTOR);
      if (local instanceof ICustomTabsCallback) {
        return (ICustomTabsCallback) local;
      }
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    static final class Proxy implements ICustomTabsCallback {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }
    }
  }
}
