/*
 * Asks the user to leave playback through a single centred button. The constructor lays out the
 * window, wires the button to this class's onClick and gives it focus, so the remote's OK key
 * activates it directly. Clicking posts an ExitPlayBackEvent on the RxBus and closes the dialog.
 * onKeyDown keeps focus on the button and lets Back close the dialog without posting anything.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.events.ExitPlayBackEvent;
import com.brivetor.stv.rxbus.RxBusManager;

public class StopPlayBackView extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView installButton;

    public StopPlayBackView(Context context) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stop_playback_view);
        configureWindow();
        installButton = (TextView)findViewById(R.id.bt_install);
        installButton.setOnClickListener(this);
        installButton.setFocusable(true);
        installButton.requestFocus();
        installButton.requestFocusFromTouch();
    }

    @Override
    public void onClick(View view) {
        // Only the one button is registered with this listener, so the default branch does
        // nothing.
        switch (view.getId()) {
            case R.id.bt_install:
                RxBusManager.getInstance().post(new ExitPlayBackEvent());
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Up and Right are consumed while the button has focus, so D-pad presses cannot move
            // focus off it; other directions fall through to the default handling.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (installButton.hasFocus()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (installButton.hasFocus()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back dismisses the dialog before the default handling runs and posts no event,
                // so playback is not told to exit.
                dismiss();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1.0f;
        layoutParams.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(layoutParams);
    }

}
