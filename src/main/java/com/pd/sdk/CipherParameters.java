/*
 * Empty marker interface, used as the parameter type of StreamTransform.init.
 */
package com.pd.sdk;

public interface CipherParameters
{

}
