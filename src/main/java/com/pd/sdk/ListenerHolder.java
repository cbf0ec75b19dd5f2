/*
 * Holds optional callbacks for gesture, scroll, long-press, state, error, frame and zoom events,
 * plus a touch filter and two option holders. Each setter only replaces one field. Each notify
 * method passes its arguments to the matching listener, or does nothing when that listener is
 * null, so callers need no null checks of their own. Setting a listener to null turns its events
 * off.
 */
package com.pd.sdk;

import android.view.MotionEvent;

public class ListenerHolder {
    /**
     * Every field is public, so a listener can also be assigned directly without its setter.
     */
    public GestureCallback gestureCallback;
    public EventListener eventListener;
    public ScrollListener scrollListener;
    public LongPressListener longPressListener;
    public StateListener stateListener;
    public ErrorListener errorListener;
    public FrameListener frameListener;
    public ZoomListener zoomListener;
    public TouchFilter touchFilter;
    public OptionsHolder primaryHandler;
    public OptionsHolder secondaryHandler;

    public void setGestureCallback(GestureCallback callback) {
        gestureCallback = callback;
    }

    public void setPrimaryHandler(OptionsHolder primaryHandler) {
        this.primaryHandler = primaryHandler;
    }

    public void setSecondaryHandler(OptionsHolder secondaryHandler) {
        this.secondaryHandler = secondaryHandler;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    public void setLongPressListener(LongPressListener listener) {
        longPressListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setTouchFilter(TouchFilter filter) {
        touchFilter = filter;
    }

    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    /**
     * An event is dropped without notice when no event listener is set.
     */
    public void dispatchEvent(GestureEvent event) {
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    public GestureCallback getGestureCallback() {
        return gestureCallback;
    }

    /** Returns true when an error listener was set and has been notified. */
    public boolean notifyError(int errorId, Throwable throwable) {
        if (errorListener != null) {
            errorListener.onError(errorId, throwable);
            return true;
        }
        return false;
    }


    /**
     * The value is passed through unchanged, and this class gives it no meaning of its own.
     */
    public void notifyFrame(int learning) {
        if (frameListener != null) {
            frameListener.onFrame(learning);
        }
    }

    /**
     * The MotionEvent is handed on as given; this holder neither copies nor changes it.
     */
    public void notifyLongPress(MotionEvent event) {
        if (longPressListener != null) {
            longPressListener.onLongPress(event);
        }
    }

    public void notifyScroll(int autofocusState, int currentState) {
        if (scrollListener != null) {
            scrollListener.onScroll(autofocusState, currentState);
        }
    }

    public void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public void notifyZoom(int captureLatency, float quality) {
        if (zoomListener != null) {
            zoomListener.onZoom(captureLatency, quality);
        }
    }

    public boolean filterTouch(MotionEvent event) {
        // With no filter, no touch is filtered; with a filter, its answer decides.
        return touchFilter != null && touchFilter.shouldFilter(event);
    }

    /**
     * Null unless set through setPrimaryHandler or the public field.
     */
    public OptionsHolder getPrimaryHandler() {
        return primaryHandler;
    }

    public OptionsHolder getSecondaryHandler() {
        return secondaryHandler;
    }
}
