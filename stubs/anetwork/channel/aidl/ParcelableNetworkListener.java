// Stand-in for the Alibaba network SDK (anetwork): aidl.ParcelableNetworkListener, the remote listener of a request's response.
package anetwork.channel.aidl;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import java.util.List;
import java.util.Map;

public interface ParcelableNetworkListener {

    /** Flags of what the listener wants; bit 8 asks for the body as a stream. */
    byte getListenerState() throws RemoteException;

    void onResponseCode(int code, Map<String, List<String>> headers) throws RemoteException;

    void onDataReceived(int index, int total, ByteArray data) throws RemoteException;

    void onFinished(DefaultFinishEvent event) throws RemoteException;
}
