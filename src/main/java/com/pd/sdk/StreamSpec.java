package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * An output stream of a capture session.
 */
public interface StreamSpec {

    int getId();

    int getImageFormat();

    @Nullable
    String getUuid();

    /** The streams that share this stream's surface. */
    @NonNull
    List<StreamSpec> getSourceStreamIds();
}
