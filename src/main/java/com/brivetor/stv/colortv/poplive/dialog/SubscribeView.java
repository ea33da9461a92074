/*
 * Pops up a top-right prompt for a subscribed programme, with a play button and a cancel button.
 * Callers fill the title, the scrolling description and the play-button text through the setters,
 * then call showDialog, which shows the window and moves focus to the play button. Each button and
 * the Back key report the user's choice by posting a PlaySubscribeEvent on the RxBus: true to
 * play, false otherwise. A shared focus listener swaps the highlight background so that only the
 * focused button shows it.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.events.PlaySubscribeEvent;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.LiveSetFocus;
import com.brivetor.stv.view.MarqueeTextView;

public class SubscribeView extends Dialog implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener, View.OnFocusChangeListener {

    private TextView titleText;
    private MarqueeTextView infoText;
    private TextView playButton;
    private TextView cancelButton;

    /**
     * Static offsets, zero in this file, are shared by every instance; with right and top gravity
     * they count inward from those edges.
     */
    private static int offsetX = 0;
    private static int offsetY = 0;
    private Context mContext;

    public SubscribeView(Context context) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.subscribe_countdown_view);
        initViews();
        configureWindow();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.mt_subscribe_title);
        playButton = (TextView) findViewById(R.id.bt_subscribe_play);
        cancelButton = (TextView) findViewById(R.id.bt_subscribe_cancel);
        infoText = (MarqueeTextView) findViewById(R.id.mt_subscribe_info);
        playButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        playButton.setOnFocusChangeListener(this);
        cancelButton.setOnFocusChangeListener(this);

    }

    /**
     * Program name and timeline are joined by two spaces, e.g. "20:00-21:00", "News" gives "News
     * 20:00-21:00"; a null part appends the text "null".
     */
    public void setProgramInfo(String timeline, String programName) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(programName).append("  ").append(timeline);
        String headerText = stringBuffer.toString();
        titleText.setText(headerText);
    }

    public void setDescription(String text) {
        infoText.setText(text);
    }

    public void setButtonText(String text) {
        playButton.setText(text);
    }

    /**
     * Focus is handed to LiveSetFocus only after show(), once the dialog is on screen.
     */
    public void showDialog() {
        show();
        LiveSetFocus.focusTextView(playButton);
    }

    private void configureWindow() {
        Window window = getWindow();
        // Unlike the other dialogs here, no window background or dim amount is set, so the window
        // keeps those from its default theme.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.x = offsetX;
        layoutParams.y = offsetY;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1.0f; //设置透明度
        layoutParams.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(layoutParams);
    }


    @Override
    public void onReceiveMessage(Message message) {

    }

    @Override
    public void onClick(View view) {
        // Neither branch dismisses the dialog; a click only reports the choice.
        switch (view.getId()) {
            case R.id.bt_subscribe_play:
                RxBusManager.getInstance().post(new PlaySubscribeEvent(true));
                break;
            case R.id.bt_subscribe_cancel:
                RxBusManager.getInstance().post(new PlaySubscribeEvent(false));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back posts the same event as Cancel, and the default Dialog handling still runs
                // afterwards.
                RxBusManager.getInstance().post(new PlaySubscribeEvent(false));
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        switch (view.getId()) {
            case R.id.bt_subscribe_play:
                // The background is cleared to null when focus is lost, so at most one button
                // carries the highlight at a time.
                if (isFocused) {
                    playButton.setBackgroundResource(R.drawable.listview_focus_style);
                }else {
                    playButton.setBackgroundDrawable(null);
                }
                break;
            case R.id.bt_subscribe_cancel:
                if (isFocused) {
                    cancelButton.setBackgroundResource(R.drawable.listview_focus_style);
                }else {
                    cancelButton.setBackgroundDrawable(null);
                }
                break;
        }
    }
}
