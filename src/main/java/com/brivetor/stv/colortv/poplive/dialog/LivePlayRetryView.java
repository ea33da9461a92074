/*
 * Shows a translucent retry prompt over live playback that has failed. The caller sets the text
 * through setText, and a bottom area runs the caller's click listener. The constructor sets the
 * content first, so the window and the views can be configured from it.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.colortv.poplive.R;

/**
 * 直播无信号时的重试提示框
 */
public class LivePlayRetryView extends Dialog {
    private Context mContext;
    /**
     * Static window offsets applied in configureWindow; nothing here changes them from zero.
     */
    private static int offsetX = 0;
    private static int offsetY = 0;
    private RelativeLayout backgroundLayout;
    private RelativeLayout bottomLayout;
    private TextView showText;
    private View.OnClickListener clickListener;

    /**
     * 直播无信息,播放失败时提示用户
     */
    public LivePlayRetryView(Context context, View.OnClickListener onClickListener) {
        super(context, android.R.style.Theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_play_retry_view);
        mContext = context;
        this.clickListener = onClickListener;
        configureWindow();
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backgroundLayout = findViewById(R.id.rl_bg);
        // The window is also set to 0.8 alpha, so this background shows at about 0.8 × 0.8 = 0.64.
        backgroundLayout.setAlpha(0.8f);
        bottomLayout = findViewById(R.id.rl_bom);
        // The caller's listener is attached here, so a null listener leaves the bottom area
        // without a click action.
        bottomLayout.setOnClickListener(clickListener);
        bottomLayout.setClickable(true);
        bottomLayout.setSelected(true);
        bottomLayout.setFocusable(true);
        showText = findViewById(R.id.tv_show);
        // Gives the bottom area focus in both focus modes so it starts out as the active target.
        bottomLayout.requestFocus();
        bottomLayout.requestFocusFromTouch();
    }

    /**
     * 配置窗口相关信息
     */
    private void configureWindow() {
        // 获取并设置Window属性
        android.view.Window window = getWindow();
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置对话框居中显示
        params.gravity = Gravity.CENTER;
        params.x = offsetX;
        params.y = offsetY;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口透明度
        params.alpha = 0.8f;
        params.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(params);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // This later call overrides the one at the top of the method, so a touch outside does
        // cancel the prompt.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置文本内容
     */
    public void setText(String plyText) {
        showText.setText(plyText);
    }
}
