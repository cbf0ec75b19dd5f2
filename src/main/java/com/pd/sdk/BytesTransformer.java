package com.pd.sdk;

import java.io.IOException;

/**
 * process may throw IOException, and implementers also take on AuthenticationSet.
 */
public interface BytesTransformer extends AuthenticationSet{
    byte[] process(byte[] data) throws IOException;
}
