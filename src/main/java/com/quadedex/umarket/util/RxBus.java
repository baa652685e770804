package com.quadedex.umarket.util;

public class RxBus {

    private final e.k.f_2<Object, Object> subject = new e.k.e_2<>(e.k.c_2.J());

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
    private <T> e.g_2<T> observeType(Class<T> type) {
        return (e.g_2<T>) subject.r()
                .t(new e.d.o() {
                    @Override
                    public Object call(Object o) {
                        return onError((Throwable) o);
                    }

                    public Object onError(Throwable throwable) {
                        Logger.error("RxBus", throwable.toString());
                        return null;
                    }
                }).l(new e.d.o() {
                    @Override
                    public Object call(Object o) {
                        return filter(o);
                    }

                    public Boolean filter(Object o) {
                        return type.isInstance(o);
                    }
                }).a(type);
    }

    public static <T> e.g_2<T> observe(Class<T> type) {
        return getInstance().observeType(type);
    }

    public static void post(Object event) {
        getInstance().emit(event);
    }
}
