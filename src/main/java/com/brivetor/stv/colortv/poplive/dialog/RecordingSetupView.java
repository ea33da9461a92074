/*
 * Displays the details of a pending recording in a centred, undimmed dialog and starts the
 * recording when the user confirms. A caller passes a RecordingBean to showRecordingInfo, which
 * fills four text fields and shows the dialog. Pressing the centre or Enter key then posts a
 * StartRecordingEvent on the RxBus and closes the dialog.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.bean.RecordingBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.events.StartRecordingEvent;
import com.brivetor.stv.rxbus.RxBusManager;

public class RecordingSetupView extends Dialog {

    private TextView channelText;
    private TextView timeText;
    private TextView pathText;
    private TextView fileNameText;

    public RecordingSetupView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recording_setup_view);
        configureWindow();
        initViews();
    }

    private void initViews() {
        channelText = (TextView) findViewById(R.id.tv_channel_right);
        timeText = (TextView) findViewById(R.id.tv_time_right);
        pathText = (TextView) findViewById(R.id.tv_path_right);
        fileNameText = (TextView) findViewById(R.id.tv_filename_right);
    }

    /**
     * The constructor has already looked up the four views, so this only copies the bean's fields
     * into them and must do so before show() puts the dialog on screen.
     */
    public void showRecordingInfo(RecordingBean recordingBean) {
        channelText.setText(recordingBean.getChannelName());
        timeText.setText(recordingBean.getTime());
        pathText.setText(recordingBean.getPath());
        fileNameText.setText(recordingBean.getFilename());
        show();
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // A dim amount of zero leaves whatever is behind the dialog at full brightness.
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Confirmation is read on key release, and other keys, including Back, go straight to the
        // default Dialog handling. The event is posted before dismiss, so subscribers receive it
        // as the dialog closes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                RxBusManager.getInstance().post(new StartRecordingEvent());
                dismiss();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
