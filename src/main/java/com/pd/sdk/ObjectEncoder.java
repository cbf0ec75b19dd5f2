/*
 * Contract for converting one object into another, reporting failure as EncoderException.
 */
package com.pd.sdk;

import org.apache.commons.codec.EncoderException;

public interface ObjectEncoder {

    Object encode(Object source) throws EncoderException;
}
