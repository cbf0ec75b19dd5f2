/*
 * Process-wide publish/subscribe hub. Every subscriber filters the one serialized subject by event
 * class, and sticky subscribers first get the event last stored for that class.
 */
package com.pd.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus over one subject. Sticky events are kept per type, replayed to sticky
 * subscribers, and dropped once marked handled.
 */
public class RxEventBus {

    public static final RxEventBus INSTANCE = new RxEventBus();

    /**
     * Serialized, so onNext calls from several threads reach subscribers one at a time.
     */
    public final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxEventBus getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Observable<T> toStickyObservable(Class<T> eventType) {
        Observable<T> events = bus.ofType(eventType);
        Object sticky = stickyEvents.get(eventType);
        // The sticky value is read when this method runs, not at subscription, so a later
        // markEventHandled does not take it out of an observable already built.
        return sticky == null ? events : events.startWith(eventType.cast(sticky));
    }

    public void markEventHandled(Class<?> eventType) {
        stickyEvents.remove(eventType);
    }
}
