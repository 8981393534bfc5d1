package app.utils;

import bus.EventSubject;
import stream.EventStream;

public class RxBus {
    public static volatile RxBus instance;
    public final EventSubject<Object> subject;

    /**
     * 单例模式（双重检查）
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }

        return instance;
    }

    public RxBus() {
        subject = EventSubject.create();
    }

    /**
     * 发送消息
     */
    public void post(Object o) {
        subject.onNext(o);
    }

    /**
     * 订阅指定类型的消息
     */
    public <T> EventStream<T> toObservable(Class<T> type) {
        return subject.ofType(type);
    }
}
