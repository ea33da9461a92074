package com.brivetor.stv.mvp;

/**
 * BaseMvpActivity calls onDestroy once, when the activity is destroyed.
 */
public interface BasePresenter {

    void onDestroy();//所有的 Presenter 销毁时清空内存
}
