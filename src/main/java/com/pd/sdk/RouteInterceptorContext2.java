/*
 * Runs a route request through its chain of interceptors and then its task, while linking to
 * parent and child contexts. index is a cursor into the request's interceptor list and starts at
 * -1. proceedToNext advances it and hands the next interceptor continueCallback, and once the
 * chain is exhausted executeTask runs the request's task. Before running, the context is detached
 * from RouteContextManager, and a context with both a parent and children first waits on the
 * parent's current interceptor through parentResumeCallback. cancel and finish act on whichever
 * interceptor the cursor points at.
 */
package com.pd.sdk;

import android.content.Context;

import com.solneria.router.core.InterceptorLifeCycle;
import com.solneria.router.core.InterceptorState;
import com.solneria.router.core.RouteRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteInterceptorContext2 {

    public static final String RouteContext = "RouteContext";
    /**
     * -1 means no interceptor has been entered yet.
     */
    public int index = -1;
    public List<RouteInterceptorContext> interceptors ;
    public List<RouteInterceptorContext2> children = new ArrayList<>();
    public RouteInterceptorContext2 parent;
    /**
     * Makes the wait on the parent happen at most once; a later call runs the task directly.
     */
    public boolean parentStarted = false;
    public RouteRequest request;
    public ContinueCallback continueCallback = new ContinueCallback(this);
    public VerifyInterceptor finishCallback = new VerifyInterceptor(this);
    public ParentResumeCallback parentResumeCallback = new ParentResumeCallback(this);
    public Context context;


    public RouteInterceptorContext2(RouteRequest request, Context context) {
        this.request = request;
        this.context = context;
        interceptors = request.getInterceptors();
    }





    public RouteRequest getRequest() {
        return request;
    }

    public void addChild(RouteInterceptorContext2 child){
        children.add(child);
    }

    /**
     * Detaches first, then marks the current interceptor cancelled and releases it; nothing more
     * happens if no interceptor is current.
     */
    public void cancel() {
        detach();
        RouteInterceptorContext interceptor = getCurrentInterceptor();
        if(interceptor != null){
            interceptor.setLifeCycle(InterceptorLifeCycle.CANCEL);

            interceptor.release();
        }

    }

    /**
     * Extras are merged into the current interceptor before it resumes; SUCCESS runs it again with
     * finishCallback, and any other state goes straight to finishCallback.onResult.
     */
    public void finish(InterceptorState state,Map<String,Object> extra) {
        RouteInterceptorContext interceptor = getCurrentInterceptor();
        if(interceptor != null){
            if(extra != null && !extra.isEmpty()) {
                interceptor.getExtras().putAll(extra);
            }
            if(InterceptorState.SUCCESS.equals(state)) {
                interceptor.intercept(finishCallback);
            }else{
                finishCallback.onResult(state);
            }
        }

    }

    public List<RouteInterceptorContext2> getChildren(){
        return children;
    }

    public Context getContext() {
        return context;
    }

    public int getChildCount(){
        return children.size();
    }

    /**
     * Null before the chain starts or once index passes the end of the list.
     */
    public RouteInterceptorContext getCurrentInterceptor(){
        if(-1 == index){
            return null;
        }else if(index < interceptors.size()) {

            return interceptors.get(index);
        }
        return null;
    }

    public RouteInterceptorContext2 getParent() {
        return parent;
    }


    public final void executeTask(){

        detach();

        if(parent != null){
            new StringBuilder().append("current: ").append(request.getUrl()).append("'s parent: ")
                    .append(parent.getRequest().getUrl());
        }else{
            new StringBuilder().append("current: ").append(request.getUrl()).append("'s parent: null");
        }
        // Only a context with both a parent and children waits for the parent; if the parent has
        // no current interceptor, the task runs at once.
        if(parent != null && children.size() > 0){
            if(!parentStarted) {
                parentStarted = true;
                RouteInterceptorContext parentInterceptor = parent.getCurrentInterceptor();
                if(parentInterceptor != null) {
                    // wait for the parent's current interceptor before running this task
                    parentInterceptor.intercept(parentResumeCallback);
                }else{

                    request.getTask().execute(this);
                }
            }else{

                request.getTask().execute(this);
            }
        }else{
            request.getTask().execute(this);
        }
    }

    /**
     * With three interceptors, index -1, 0 and 1 give true and 2 gives false, so proceedToNext
     * visits indices 0, 1 and 2 and then runs the task.
     */
    public boolean hasNextInterceptor(){
        return !interceptors.isEmpty() && index < interceptors.size() - 1;
    }

    public void proceedToNext() {
        if(hasNextInterceptor()) {
            RouteInterceptorContext interceptor = interceptors.get(++index);
            if (interceptor != null) {
                // Gives the interceptor a back reference to this context before it starts.
                interceptor.routeContext = this;
                interceptor.intercept(continueCallback);
            }
        }else{
            executeTask();
        }
    }

    /**
     * Clears the parent's entry and removes this context from RouteContextManager; clearContext
     * receives null when there is no parent.
     */
    public final void detach() {
        RouteContextManager.getInstance().clearContext(parent);

        RouteContextManager.getInstance().removeContext(this);
    }

    public void setParent(RouteInterceptorContext2 parent) {
        this.parent = parent;
    }
}
