package com.pd.sdk;

import java.io.IOException;

/**
 * EN::Source of a value that is obtained with possible I/O
 * TR::G/Ç ile elde edilebilen bir değerin kaynağı
 */
public interface ValueSource {
    /**
     * Gets the source value
     *
     * @return EN::The value TR::Değer
     * @throws IOException EN::If obtaining the value fails TR::Değer elde edilemezse
     */
    public SourceValue get() throws IOException;

}
