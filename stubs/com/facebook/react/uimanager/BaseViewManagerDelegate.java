// Stand-in for React Native's uimanager.BaseViewManagerDelegate: applies the props common to all views; generated delegates extend it.
package com.facebook.react.uimanager;

import android.view.View;

import androidx.annotation.Nullable;

public abstract class BaseViewManagerDelegate<T extends View, U extends BaseViewManagerInterface<T>> {
    protected final U mViewManager;

    public BaseViewManagerDelegate(U viewManager) {
        mViewManager = viewManager;
    }

    public void setProperty(T view, String propName, @Nullable Object value) {
        switch (propName) {
            case "opacity":
                view.setAlpha(value == null ? 1f : ((Number) value).floatValue());
                break;
            case "backgroundColor":
                view.setBackgroundColor(value == null ? 0 : ((Number) value).intValue());
                break;
            default:
                // Other props are not used by these views.
                break;
        }
    }
}
