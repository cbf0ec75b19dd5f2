/*
 * Callback that receives either a recognition result or a failure code with a message.
 */
package com.pd.sdk;

import dalravex.exocrengine.EXIDCardResult;

public interface IdCardCallback {

    void success(EXIDCardResult result);

    void fail(int code, String message);
}
