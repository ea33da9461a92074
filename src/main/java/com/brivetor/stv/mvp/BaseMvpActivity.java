/*
 * Base for full-screen activities that keep the screen on, build their layout from getLayoutId and
 * own one presenter, which is released when the activity is destroyed. Subclasses supply the
 * layout, view, presenter and data steps, and they must implement the click handler themselves.
 */
package com.brivetor.stv.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseMvpActivity extends Activity implements View.OnClickListener {

    public Context mContext;

    private BasePresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = this;
        // The presenter is created after the content view is set and before initViews and
        // initData, so both steps can use it and look up views.
        presenter = createPresenter();
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();//释放资源
            presenter = null;
            System.gc();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the analytics agent to track sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 布局文件layoutId
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 创建 Presenter
     */
    protected abstract BasePresenter createPresenter();

    /**
     * 初始化数据
     */
    public abstract void initData();
}
