/*
 * Single shared overlay dialog that sits in the top-right corner of the screen. It is built once
 * on the application context and shows a title over a 90% opaque background. Its window is a
 * system-alert type that does not take focus, and any key it receives closes it. Callers reach it
 * only through getInstance, which creates it on the first call and returns that same object
 * afterwards.
 */
package com.brivetor.stv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.application.BaseApplication;
import com.lib_base.R;

public class StreamChangeView extends Dialog {

    private static StreamChangeView instance;
    private RelativeLayout bgLayout;
    private TextView titleView;
    private Context mContext;
    private static int currentStreamIndex = 0;
    private static int lastStreamIndex = 0;

    /**
     * The first call builds the dialog from BaseApplication.mContext, so that field must already
     * hold a context by then. Later calls return the same dialog.
     */
    public static StreamChangeView getInstance() {
        if (instance == null) {
            instance = new StreamChangeView(BaseApplication.mContext);
        }
        return instance;
    }

    private StreamChangeView(Context context) {
        super(context, android.R.style.Theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stream_change_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // initWindow runs next and sets this back to false, so outside touches end up not
        // cancelling the dialog.
        setCanceledOnTouchOutside(true);
        mContext = context;
        initWindow();
        initViews();
    }

    private void initViews() {
        bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        bgLayout.setAlpha(0.9f);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    private void initWindow() {
        Window window = getWindow();
        // The system-alert window type lets a dialog built on the application context, with no
        // activity window token, still be shown.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0.7f);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = window.getAttributes();
        // The x and y values offset the window 15 pixels in from the top-right corner picked by
        // this gravity.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.x = 15;
        params.y = 15;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1.0f;
        params.windowAnimations = R.style.dialogWindowAnim;        // 添加动画
        window.setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key dismisses the overlay and is then still passed on to the default handling.
        dismiss();
        return super.onKeyDown(keyCode, event);
    }
}
