package com.solneria.router.core;

import com.pd.sdk.RouteInterceptorContext;
import com.pd.sdk.RouteInterceptorContext2;

import java.util.ArrayList;
import java.util.List;

/**
 * A route to open: its url, the interceptors it passes first, and the task that opens it.
 */
public class RouteRequest {

    /** Opens the route once every interceptor has let it through. */
    public interface Task {
        void execute(RouteInterceptorContext2 context);
    }

    public final String url;
    public final List<RouteInterceptorContext> interceptors;
    public final Task task;

    public RouteRequest(String url, List<RouteInterceptorContext> interceptors, Task task) {
        this.url = url;
        this.interceptors = interceptors == null ? new ArrayList<RouteInterceptorContext>() : interceptors;
        this.task = task;
    }

    public String getUrl() {
        return url;
    }

    public List<RouteInterceptorContext> getInterceptors() {
        return interceptors;
    }

    public Task getTask() {
        return task;
    }
}
