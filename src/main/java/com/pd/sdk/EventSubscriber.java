/*
 * Connects one method on a target object to the RxEventBus stream for a single event type. The
 * constructor stores the method, thread mode, event type, target and sticky flag, then calls
 * subscribe. subscribe takes the sticky or plain observable from the bus singleton, buffers it,
 * moves delivery onto the scheduler for the thread mode and keeps the resulting Subscription. Each
 * delivered event is passed to the method by reflection and then reported back to the bus as
 * handled, under its class.
 */
package com.pd.sdk;

import com.rxhui.rxbus.EventThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * EventSubscriber includes all necessary metadata for a Subscription.
 */
public class EventSubscriber {
    public Object target;
    public Method subscriberMethod;
    public EventThread threadMode;
    public Class<?> eventType;
    public boolean sticky;
    public Subscription subscription;

    public  EventSubscriber(Method method, EventThread threadMode,
                                 Class<?> eventType, Object target,  boolean sticky) {
        this.subscriberMethod = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.target = target;
        this.sticky = sticky;
        // subscribe reads the fields through the getters, so every field must be assigned before
        // this call. The setters below change fields later but never subscribe again.
        subscribe();
    }

    public void setEventType(Class<?> eventType){
        this.eventType = eventType;
    }
    public EventThread getThreadMode() {
        return threadMode;
    }
    public Class<?> getEventType() {
        return eventType;
    }
    public Method getSubscriberMethod() {
        return subscriberMethod;
    }
    public Subscription getSubscription() {
        return subscription;
    }
    public void invokeSubscriber(Object event) {
        try{
            // Any exception from the reflective call, including one thrown inside the target
            // method, is printed and swallowed, so onNext still goes on to mark the event handled.
            subscriberMethod.invoke(target, new Object[]{event});
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }catch (InvocationTargetException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public Object getTarget() {
        return target;
    }
    public boolean isSticky() {
        return sticky;
    }


    public void setThreadMode(EventThread threadMode) {
        this.threadMode = threadMode;
    }
    public void setSubscriberMethod(Method subscriberMethod) {
        this.subscriberMethod = subscriberMethod;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    // Subscribes to the bus for this event type and forwards each event to the target method.
    public final void subscribe() {

        Observable rxSub;
        if(isSticky()) {
            rxSub = RxEventBus.getInstance().toStickyObservable(getEventType());
        } else {
            rxSub = RxEventBus.getInstance().toObservable(getEventType());
        }
        // When the bus returns no observable, subscription stays null, so callers of
        // getSubscription must allow for null.
        if(rxSub == null) return;
        // Buffering before observeOn keeps a fast producer from causing backpressure errors while
        // the chosen scheduler catches up.
        subscription = rxSub.onBackpressureBuffer().observeOn(EventThread.getScheduler(getThreadMode()))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.toString();
                    }

                    @Override
                    public void onNext(Object object) {
                        invokeSubscriber(object);
                        // The event is marked by its runtime class, not by eventType, so a
                        // subclass event is reported under its own class.
                        RxEventBus.getInstance().markEventHandled(object.getClass());
                    }
                });
    }

    public void setTarget(Object object) {
        this.target = object;
    }
}
