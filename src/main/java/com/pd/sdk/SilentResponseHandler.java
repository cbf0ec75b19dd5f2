package com.pd.sdk;

/**
 * A handler that ignores every state passed to it.
 */
public class SilentResponseHandler extends ResponseHandlerBase
{
    public SilentResponseHandler(OpenPgpCipher finalHandler)
    {
        super(finalHandler);
    }
    public SilentResponseHandler(OpenPgpCipher finalHandler,  int maxLocsAllowed)
    {
        super(finalHandler,maxLocsAllowed);
    }
    /**
     * The body is empty, so handling a state has no effect.
     */
    @Override
   public void handle(KeyParameters state)
    {
  }
 }
