/*
 * Shows a centred, undimmed dialog with a message and an exit button whose label counts down once
 * per second. The countdown runs on the handler holder, which hands each message back to
 * onReceiveMessage with what 0. Each way out (the button, the Back key, or the count reaching
 * zero) posts ExitAppEvent(false) on the RxBus, drops any pending tick and dismisses. Only
 * showWithMessage starts the countdown; a plain show leaves it idle.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.events.ExitAppEvent;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.HandlerUtils;

public class ExitAppView extends Dialog implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private static int offsetX = 0;
    private static int offsetY = 0;
    private Context mContext;

    private TextView exitButton;
    private TextView messageView;

    /**
     * Each tick decrements before drawing the label, so a start of 11 shows "OK(10s)" first.
     */
    private int remainingSeconds = 11;

    private HandlerUtils.HandlerHolder handlerHolder;

    public ExitAppView(Context context) {
        super(context);
        // It has to be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.all_area_not_online);
        this.mContext = context;
        initViews();
        initWindow();
    }

    private void initViews() {
        // The holder routes its messages to this dialog's onReceiveMessage, so every
        // removeMessages(0) below cancels the countdown tick.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        exitButton = (TextView) findViewById(R.id.tv_exit);
        exitButton.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.msg_tv);
    }

    public void showWithMessage(String message) {
        show();
        // onClick does not reset the counter, so this reset makes every showing start again from
        // 10 seconds.
        remainingSeconds = 11;
        messageView.setText(message);
        // A tick still pending from an earlier call is dropped, so one countdown runs.
        handlerHolder.removeMessages(0);
        handlerHolder.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                RxBusManager.getInstance().post(new ExitAppEvent(false));
                handlerHolder.removeMessages(0);
                dismiss();
                break;
            default:
                break;
        }
    }

    private void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0.0f);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = offsetX;
        lp.y = offsetY;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        lp.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(lp);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                RxBusManager.getInstance().post(new ExitAppEvent(false));
                handlerHolder.removeMessages(0);
                remainingSeconds = 11;
                dismiss();
                break;
        }
        // The Back key still reaches the default Dialog handling after the dialog is dismissed
        // here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            case 0:
                --remainingSeconds;
                exitButton.setText("OK" + "(" + remainingSeconds + "s)");
                // Trace: the ticks show 10, 9 … 1, one second apart, and the tenth delayed tick
                // reaches 0 and closes the dialog.
                if (remainingSeconds == 0 || remainingSeconds <= 0) {
                    RxBusManager.getInstance().post(new ExitAppEvent(false));
                    handlerHolder.removeMessages(0);
                    remainingSeconds = 11;
                    dismiss();
                } else {
                    // A new tick is queued only while time remains, so the countdown stops itself
                    // at zero.
                    handlerHolder.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            default:
                break;
        }
    }
}
