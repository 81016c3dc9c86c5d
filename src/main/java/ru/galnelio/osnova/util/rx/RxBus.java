package ru.galnelio.osnova.util.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The older code's app-wide event bus: every event sent or posted reaches the current subscribers.
 */
public class RxBus {
    private static RxBus instance;

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public void post(Object event) {
        send(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
