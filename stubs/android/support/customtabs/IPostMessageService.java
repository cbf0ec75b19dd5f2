// Stand-in for the AIDL interface android.support.customtabs.IPostMessageService of androidx.browser (not served): the two calls and Stub.asInterface.
package android.support.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPostMessageService extends IInterface {
  String DESCRIPTOR = "android.support.customtabs.IPostMessageService";

  void onMessageChannelReady(ICustomTabsCallback callback, Bundle extras) throws RemoteException;

  void onPostMessage(ICustomTabsCallback callback, String message, Bundle extras)
      throws RemoteException;

  abstract class Stub extends Binder implements IPostMessageService {
    static final int TRANSACTION_onMessageChannelReady = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_onPostMessage = IBinder.FIRST_CALL_TRANSACTION + 1;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /** The local object when the binder lives in this process, else a proxy over the binder. */
    public static IPostMessageService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface local = obj.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IPostMessageService) {
        return (IPostMessageService) local;
      }
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /** Writes each call into a parcel and sends it to the remote binder. */
    static final class Proxy implements IPostMessageService {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onMessageChannelReady(ICustomTabsCallback callback, Bundle extras)
          throws RemoteException {
        send(TRANSACTION_onMessageChannelReady, callback, null, extras);
      }

      @Override
      public void onPostMessage(ICustomTabsCallback callback, String message, Bundle extras)
          throws RemoteException {
        send(TRANSACTION_onPostMessage, callback, message, extras);
      }

      private void send(int code, ICustomTabsCallback callback, String message, Bundle extras)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          if (code == TRANSACTION_onPostMessage) {
            data.writeString(message);
          }
          data.writeBundle(extras);
          remote.transact(code, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
