package com.pd.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.IPostMessageService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.browser.customtabs.PostMessageService;

/**
 * Manages the service connection with the app.
 */
public abstract class PostMessageServiceConnection implements SettingsHandler, ServiceConnection {
    public static final String TAG = "PostMessageServConn";

    public final ICustomTabsCallback callback;
    public final Object lock = new Object();

    @Nullable
    // Remote interface for the service
    public IPostMessageService postMessageService;
    public boolean channelReady;

    @Nullable
    public String packageName;

    /**
     * Creates a new PostMessageServiceConnection from a session.
     *
     * @param session The session whose binder is used for the callback.
     */
    public PostMessageServiceConnection(@NonNull androidx.browser.customtabs.CustomTabsSessionToken session) {
        // The callback is built from this binder, so a session without one is rejected here rather
        // than failing on the first message.
        IBinder binder = session.getCallbackBinder();
        if (binder == null) {
            throw new IllegalArgumentException("Provided session must have binder.");
        }
        callback = ICustomTabsCallback.Stub.asInterface(binder);
    }

    /**
     * Handles the service connection, setting up the postMessageService.
     */
    @Override
    public final void onServiceConnected(@NonNull ComponentName name,
            @NonNull IBinder service) {
        postMessageService = IPostMessageService.Stub.asInterface(service);
        // Replays a channel-ready signal that arrived before the service connected; nothing is
        // sent unless markChannelReady ran earlier.
        sendPendingChannelReady();
    }

    public final boolean notifyChannelReady(@Nullable Bundle extras) {
        // Returns false without sending while unconnected; with markChannelReady, the ready flag
        // is still kept for a later connect.
        if (postMessageService == null) return false;
        // Calls on the shared remote interface go through one lock, so sends from different
        // threads never overlap.
        synchronized (lock) {
            try {
                postMessageService.onMessageChannelReady(callback, extras);
            } catch (RemoteException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@link ServiceConnection} callback for the disconnection event.
     * <p>
     * Does nothing by default.
     */
    public void onDisconnected() {
    }

    /**
     * Handles service disconnection.
     */
    @Override
    public final void onServiceDisconnected(@NonNull ComponentName name) {
        // From here isBound reports false, and sends return false until the next connect.
        postMessageService = null;
        onDisconnected();
    }

    public final boolean sendPostMessage(@NonNull String message, @Nullable Bundle extras) {
        if (postMessageService == null) return false;
        synchronized (lock) {
            try {
                postMessageService.onPostMessage(callback, message, extras);
            } catch (RemoteException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unbinds PostMessageService from context if bound.
     *
     * @param appContext Context from PostMessageService to unbind from.
     */
    public void unbindService(@NonNull Context appContext) {
        // isBound is true only after onServiceConnected, so a binding still waiting to connect
        // returns here without unbinding.
        if (!isBound()) return;
        appContext.unbindService(this);
        postMessageService = null;
    }

    /**
     * Should be called before {@link #bindSession} to properly establish the connection
     * with the {@link PostMessageService}. The app package will be used to filter the intent
     * in {@link #bindSession}.
     *
     * @param packageName Package name of the target app.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setPackageName(@NonNull String packageName) {
        this.packageName = packageName;
    }

    /**
     * Establishes the connection to the PostMessageService on the app side, finally
     * allowing messages to be sent.
     *
     * @param clientContext Context from the client app.
     * @return Whether the binding was successful.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean bindSession(@NonNull Context clientContext) {
        // The package name chooses the bind target, so binding is refused until setPackageName has
        // run.
        if (packageName == null) throw new IllegalStateException("setPackageName must be called "
                + "before bindSessionToPostMessageService.");

        return bindToService(clientContext, packageName);
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void attachContext(@NonNull Context context) {
        // Attaching a context drops any existing connection through that context.
        unbindService(context);
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final boolean shouldHandle(@Nullable Bundle extras) {
        // Readiness is recorded even if the send fails, so it is sent again on the next connect.
        return markChannelReady(extras);
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final boolean handleAction(@NonNull String action, @Nullable Bundle extras) {
        return sendPostMessage(action, extras);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void unbindIfBound(@NonNull Context clientContext) {
        if (isBound()) unbindService(clientContext);
    }

    /**
     * Binds to the PostMessageService in the target package.
     *
     * @param context Context of the app creating the Custom Tabs session.
     * @param packageName Target package that will have the PostMessageService.
     * @return Whether bindService returned true/false.
     */
    public boolean bindToService(@NonNull Context context, @NonNull String packageName) {
        Intent intent = new Intent();
        // Explicit component: PostMessageService in the target package, so no other app's service
        // is chosen.
        intent.setClassName(packageName, PostMessageService.class.getName());
        // BIND_AUTO_CREATE starts the service if needed; true only means the bind was accepted,
        // and the interface arrives later in onServiceConnected.
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public final boolean isBound() {
        return postMessageService != null;
    }

    public final boolean markChannelReady(@Nullable Bundle extras) {
        // Set before notifying, so a service that connects later still gets the signal.
        channelReady = true;
        return notifyChannelReady(extras);
    }

    public void sendPendingChannelReady() {
        if (channelReady) {
            // The replay always carries null extras; the extras from markChannelReady are not
            // kept.
            notifyChannelReady(null);
        }
    }
}
