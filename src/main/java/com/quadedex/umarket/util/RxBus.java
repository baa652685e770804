/*
 * A process-wide event bus: post pushes any object into one shared subject, and observe returns a
 * stream of only the events of a given class. Because the subject is a PublishSubject, a
 * subscriber receives only events posted after it subscribes.
 */
package com.quadedex.umarket.util;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    /**
     * SerializedSubject lets post be called from several threads without breaking the subject's
     * ordering rules.
     */
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    private static final class RxBusHolder {

        private final static RxBus INSTANCE = new RxBus();
    }

    private static RxBus getInstance() {
        return RxBusHolder.INSTANCE;
    }

    private void emit(Object event) {
        subject.onNext(event);
    }

    @SuppressWarnings("unchecked")
    private <T> Observable<T> observeType(Class<T> type) {
        // An error is logged and replaced by null, which isInstance rejects, so the stream then
        // ends without the error reaching subscribers.
        return (Observable<T>) subject.onBackpressureBuffer()
                .onErrorReturn(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return onError((Throwable) o);
                    }

                    public Object onError(Throwable throwable) {
                        Logger.error("RxBus", throwable.toString());
                        return null;
                    }
                }).filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return filter(o);
                    }

                    public Boolean filter(Object o) {
                        return type.isInstance(o);
                    }
                }).cast(type);
    }

    public static <T> Observable<T> observe(Class<T> type) {
        return getInstance().observeType(type);
    }

    public static void post(Object event) {
        getInstance().emit(event);
    }
}
