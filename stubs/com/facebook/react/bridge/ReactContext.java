// Stand-in for React Native's ReactContext. There is no JavaScript here: calls on JS modules
// (such as events emitted to JS) are recorded in jsCalls as {module, method, args...}.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the current activity as a plain strong reference, where React Native holds it weakly.
 * Activity listeners sit in a list that accepts duplicates, so a listener added twice is called
 * twice, unlike React Native's set.
 */
public class ReactContext extends ContextWrapper {
    public final List<Object[]> jsCalls = Collections.synchronizedList(new ArrayList<>());
    private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** No JavaScript runtime runs here: the holder holds none (0). */
    public JavaScriptContextHolder getJavaScriptContextHolder() {
        return new JavaScriptContextHolder(0);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[]{moduleInterface}, (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(moduleInterface.getSimpleName());
                    call.add(method.getName());
                    if (args != null) {
                        Collections.addAll(call, args);
                    }
                    jsCalls.add(call.toArray());
                    return null;
                }));
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.remove(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, android.content.Intent data) {
        for (ActivityEventListener listener : new ArrayList<>(activityEventListeners)) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
