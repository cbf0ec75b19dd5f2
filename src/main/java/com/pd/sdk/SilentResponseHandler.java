/*
 * A ResponseHandlerBase subclass whose handle method does nothing, so any CipherParameters passed
 * in are ignored; both constructors forward their arguments to the base class.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;

public class SilentResponseHandler extends ResponseHandlerBase
{
    public SilentResponseHandler(BlockCipher finalHandler)
    {
        super(finalHandler);
    }
    public SilentResponseHandler(BlockCipher finalHandler,  int maxLocsAllowed)
    {
        super(finalHandler,maxLocsAllowed);
    }
    @Override
   public void handle(CipherParameters state)
    {
  }
 }
