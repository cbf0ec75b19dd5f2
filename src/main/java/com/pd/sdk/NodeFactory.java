/*
 * Declares one factory method, limited to API 21 and the library group, that builds a non-null
 * Nonce from four ints and a long.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

@RequiresApi(21)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface NodeFactory {
  @NonNull
  Nonce create(final int nonceValue, final int numberBufOffsetByteExtremeLowerBound,
          final int numberBufStartByteIdx, final int oneBufferByteIdxStartExclusive,
          final long oneBufferByteValue);
}
