// Stand-in for the push SDK's base message (com.pushsdk): a message knows its type code.
package com.pushsdk;

public abstract class BaseMessage {
    public abstract int getType();
}
