package com.google.android.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy that writes interface token b into each request.
 */
public class a implements IInterface {

  private final IBinder a;
  private final String b;

  public a(IBinder iBinder, String str) {
    this.a = iBinder;
    this.b = str;
  }

  // Obtains a parcel with this interface's token already written.
  public final Parcel a() {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(this.b);
    return obtain;
  }

  @Override
  public IBinder asBinder() {
    return this.a;
  }

  // Sends the parcel as transaction 1 and returns the reply; the request parcel is always recycled.
  public final Parcel a(Parcel parcel) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    try {
      // Flags 0 make this a blocking call that waits for the reply.
      this.a.transact(1, parcel, obtain, 0);
      // Rethrows an exception written by the remote side. The caller owns the returned reply and
      // must recycle it.
      obtain.readException();
      return obtain;
    } catch (RuntimeException e) {
      obtain.recycle();
      throw e;
    } finally {
      parcel.recycle();
    }
  }
}
