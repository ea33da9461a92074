/*
 * Routes each posted object to the subscribers of its class through one shared PublishSubject, so
 * a subscriber receives only events posted after it subscribed. Every subscription is also added
 * to one shared CompositeDisposable.
 */
package com.brivetor.stv.rxbus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * RxJava2 事件总线：post 发送事件（com.brivetor.stv.events），subscribe/subscribe2 按事件类型订阅。
 * 订阅时不带订阅者，所以 unsubscribe 解除全部订阅（只在退出应用时调用）。
 */
public class RxBusManager {
    private static volatile RxBusManager instance;
    /**
     * toSerialized lets post be called from several threads at once without breaking the subject's
     * ordering rules.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static RxBusManager getInstance() {
        if (instance == null) {
            synchronized (RxBusManager.class) {
                if (instance == null) {
                    instance = new RxBusManager();
                }
            }
        }
        return instance;
    }

    /** 发送事件 */
    public void post(Object event) {
        bus.onNext(event);
    }

    /** 订阅事件，在发送事件的线程上收到 */
    public <E> void subscribe(Class<E> type, Consumer<E> onNext, Consumer<Throwable> onError) {
        // ofType filters with an instance check, so subscribers to a type also receive its
        // subclasses.
        disposables.add(bus.ofType(type).subscribe(onNext, onError));
    }

    /** 订阅事件，在主线程上收到（可直接更新界面）；返回的订阅可由订阅者在销毁时解除 */
    public <E> Disposable subscribe2(Class<E> type, Consumer<E> onNext, Consumer<Throwable> onError) {
        // If onNext throws, the error goes to onError and that subscription ends; later posts of
        // this type no longer reach it.
        Disposable subscription = bus.ofType(type).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
        disposables.add(subscription);
        return subscription;
    }

    /** 解除全部订阅 */
    public void unsubscribe(Object owner) {
        // clear disposes every subscription but keeps the container usable, so subscriptions made
        // afterwards still work.
        disposables.clear();
    }
}
