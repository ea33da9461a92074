/*
 * Gives each presenter one CompositeDisposable; subclasses add their subscriptions to it and call
 * dispose when they are done.
 */
package com.brivetor.stv.rxbus;

import com.brivetor.stv.mvp.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter 基类：收集 Presenter 的 Rx 订阅，onDestroy 时用 dispose() 解除
 */
public abstract class BasePresenterIml implements BasePresenter {

    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /** 解除订阅 */
    public void dispose() {
        // clear disposes the held subscriptions but keeps the container usable, so the presenter
        // can subscribe again afterwards.
        compositeDisposable.clear();
    }
}
