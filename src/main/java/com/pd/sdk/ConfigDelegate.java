package com.pd.sdk;

public class ConfigDelegate {

    public CmpbDelegate delegate;


    public ConfigDelegate(CmpbDelegate cmpbDelegate){

        this.delegate = cmpbDelegate;
    }

    /**
     * Builds a new DelegateConfig on every call; nothing is cached.
     */
    public DelegateConfig getConfig() {
        return new DelegateConfig(delegate.getConfigData());
    }


    public Asn1Context getSource(){
        return delegate.getSource();
    }




}
