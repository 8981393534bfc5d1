/*
 * Process-wide event bus: post pushes any object into one PublishSubject, and toObservable gives
 * subscribers only the events of one class.
 */
package app.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxBus {
    public static volatile RxBus instance;
    public final PublishSubject<Object> subject;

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
        subject = PublishSubject.create();
    }

    /**
     * 发送消息
     */
    public void post(Object o) {
        // Only current subscribers receive the event; nothing is replayed to later ones.
        subject.onNext(o);
    }

    /**
     * 订阅指定类型的消息
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType passes instances of type, subclasses included, cast to T, and drops everything
        // else.
        return subject.ofType(type);
    }
}
