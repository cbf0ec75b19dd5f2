// Stand-in for React Native's uimanager.IllegalViewOperationException: an invalid operation on a view.
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String msg) {
        super(msg);
    }
}
