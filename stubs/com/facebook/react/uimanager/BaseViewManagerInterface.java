// Stand-in for React Native's uimanager.BaseViewManagerInterface: the view manager side of generated prop delegates.
package com.facebook.react.uimanager;

import android.view.View;

public interface BaseViewManagerInterface<T extends View> {
}
