/*
 * Adapts HotSourceListener to one category: subclasses must implement onSourceUpdated and
 * onSourceChanged, while the load, status, message and failure callbacks do nothing.
 */
package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;

import java.util.List;

public abstract class CategoryCallback implements HotSourceListener{
    /**
     * Public and non-final, so it can be reassigned after construction, and getCategory returns
     * whatever it holds at that moment.
     */
    public String category;
    public CategoryCallback(String category){
        this.category = category;
    }


    @Override
    public abstract void onSourceUpdated(String category,String hsId, HotSourceVO hsVo);


    @Override
    public void onSourceLoaded(HotSourceVO hotSourceVO, String storePath) {

    }

    @Override
    public void onSourcesLoaded(List<HotSourceVO> sources) {

    }

    @Override
    public void onStatusCode(String s, int code) {

    }

    @Override
    public void onMessage(String s) {

    }

    @Override
    public abstract void onSourceChanged(String category,String hsId, HotSourceVO hsVo);

    public String getCategory() {
        return category;
    }

    @Override
    public void onFailure(String category, String cause) {

    }
}
