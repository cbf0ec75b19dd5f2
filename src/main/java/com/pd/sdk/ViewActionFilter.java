/*
 * Glide transition that plays no animation and instead hands the target's view to a callback each
 * time a resource arrives.
 */
package com.pd.sdk;

import android.view.View;

import com.bumptech.glide.request.transition.Transition;

public class ViewActionFilter<R>
    implements Transition<R>
{
    public final ViewCallback callback;

    public ViewActionFilter(ViewCallback callback)
    {
        this.callback = callback;
    }


    @Override
    public boolean transition(R r, Transition.ViewAdapter callbackInfo)
    {
        if (callbackInfo.getView() != null) {
            callback.onClick(callbackInfo.getView());
        }

        // Returning false leaves Glide to set the resource on the target itself.
        return false;
    }


    public static interface ViewCallback
    {
        void onClick(View view);
    }

}
