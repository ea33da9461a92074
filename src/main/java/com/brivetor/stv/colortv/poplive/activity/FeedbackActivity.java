/*
 * Collects a feedback report on a TV-style screen: one optional category chosen from four toggle
 * options, plus free text, submitted through the shared feedback record. Clicks on either the
 * image or the label of a category reach onClick. onClick keeps at most one category selected in
 * feedbackType and shows that choice through the image backgrounds. The submit button needs a
 * category or some text. It writes both into FeedbackManager's current record, passes the record
 * to SendFeedBackUtil, posts a confirmation text on the bus and closes the screen. Focus changes
 * only recolour the labels and the button, and a soft keyboard listener scrolls the layout when
 * the keyboard appears or hides.
 */
package com.brivetor.stv.colortv.poplive.activity;

import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.events.RemindTextEvent;
import com.brivetor.stv.feedback.FeedbackManager;
import com.brivetor.stv.feedback.SendFeedBackUtil;
import com.brivetor.stv.listener.SoftKeyBoardListener;
import com.brivetor.stv.mvp.BaseMvpActivity;
import com.brivetor.stv.mvp.BasePresenter;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.view.LinearLayoutSmoothScroll;

public class FeedbackActivity extends BaseMvpActivity implements View.OnClickListener, View.OnFocusChangeListener {


    private TextView brokenText;
    private TextView notPlayText;
    private TextView screenText;
    private TextView problemText;
    private ImageView brokenImage;
    private ImageView notPlayImage;
    private ImageView screenImage;
    private ImageView problemImage;
    private Button connectButton;
    private EditText feedbackEditText;
    private LinearLayoutSmoothScroll layoutSmoothScroll;
    /**
     * Scroll offset used as the first argument of both keyboard scrolls; nothing shown here
     * changes it from 0.
     */
    private int defaultPos = 0;
    /**
     * Holds the selected category as its localized resource string, or "" when none is selected;
     * it becomes the part before the separator in the submitted content.
     */
    private String feedbackType = "";
    private RelativeLayout rl_bg;


    @Override
    public int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    public void initViews() {
        brokenImage = (ImageView) findViewById(R.id.iv_broken);
        notPlayImage = (ImageView) findViewById(R.id.iv_not_play);
        screenImage = (ImageView) findViewById(R.id.iv_screen);
        problemImage = (ImageView) findViewById(R.id.iv_problem);
        brokenText = (TextView) findViewById(R.id.tv_broken);
        notPlayText = (TextView) findViewById(R.id.tv_not_play);
        screenText = (TextView) findViewById(R.id.tv_screen);
        problemText = (TextView) findViewById(R.id.tv_feedback_problem);
        layoutSmoothScroll = (LinearLayoutSmoothScroll) findViewById(R.id.lyst_sm);
        connectButton = (Button) findViewById(R.id.bt_connect);
        connectButton.setOnClickListener(this);
        feedbackEditText = (EditText) findViewById(R.id.et_edit);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_bg.setAlpha(0.95f);
        // Focus listeners go only on the four labels and the submit button. The images get click
        // listeners too, so selecting by image or by label runs the same case in onClick.
        brokenText.setOnFocusChangeListener(this);
        notPlayText.setOnFocusChangeListener(this);
        screenText.setOnFocusChangeListener(this);
        problemText.setOnFocusChangeListener(this);
        brokenText.setOnClickListener(this);
        notPlayText.setOnClickListener(this);
        screenText.setOnClickListener(this);
        problemText.setOnClickListener(this);
        brokenImage.setOnClickListener(this);
        notPlayImage.setOnClickListener(this);
        screenImage.setOnClickListener(this);
        problemImage.setOnClickListener(this);
        connectButton.setOnFocusChangeListener(this);
    }

    @Override
    public void initData() {
        // Both callbacks animate over 600 ms to the same first coordinate. Only the second
        // coordinate differs: the _180px dimension while the keyboard is shown and the _0px
        // dimension once it hides, so hiding undoes the scroll made on showing.
        SoftKeyBoardListener.attach(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {
                layoutSmoothScroll.smoothScrollTo(defaultPos - mContext.getResources().getDimensionPixelOffset(R.dimen._0px_in720p)
                        , mContext.getResources().getDimensionPixelOffset(R.dimen._180px_in720p), 600);
            }

            @Override
            public void onKeyboardHidden(int height) {
                layoutSmoothScroll.smoothScrollTo(defaultPos - mContext.getResources().getDimensionPixelOffset(R.dimen._0px_in720p)
                        , mContext.getResources().getDimensionPixelOffset(R.dimen._0px_in720p), 600);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Each category is a toggle in a single-choice group. Clicking the selected one clears
        // feedbackType and restores its image; clicking another selects it and resets the other
        // three images. For example, with broken selected, clicking the not-play label sets
        // feedbackType to the not-play string and puts broken's image back to ok_focus_style.
        switch (v.getId()) {
            case R.id.iv_broken:
            case R.id.tv_broken:
                // Same toggle as the other three cases, written with the test inverted: a mismatch
                // selects and a match clears.
                if (!feedbackType.equals(mContext.getString(R.string.feedback_broken))) {
                    feedbackType = mContext.getString(R.string.feedback_broken);
                    brokenImage.setBackgroundResource(R.drawable.feedback_check);
                    notPlayImage.setBackgroundResource(R.drawable.ok_focus_style);
                    screenImage.setBackgroundResource(R.drawable.ok_focus_style);
                    problemImage.setBackgroundResource(R.drawable.ok_focus_style);
                } else {
                    feedbackType = "";
                    brokenImage.setBackgroundResource(R.drawable.ok_focus_style);
                }

                break;
            case R.id.iv_not_play:
            case R.id.tv_not_play:
                if (feedbackType.equals(mContext.getString(R.string.feedback_not_play))) {
                    feedbackType = "";
                    notPlayImage.setBackgroundResource(R.drawable.ok_focus_style);
                } else {
                    feedbackType = mContext.getString(R.string.feedback_not_play);
                    notPlayImage.setBackgroundResource(R.drawable.feedback_check);
                    screenImage.setBackgroundResource(R.drawable.ok_focus_style);
                    problemImage.setBackgroundResource(R.drawable.ok_focus_style);
                    brokenImage.setBackgroundResource(R.drawable.ok_focus_style);
                }

                break;
            case R.id.iv_screen:
            case R.id.tv_screen:
                if (feedbackType.equals(mContext.getString(R.string.feedback_black_screen))) {
                    feedbackType = "";
                    screenImage.setBackgroundResource(R.drawable.ok_focus_style);
                } else {
                    feedbackType = mContext.getString(R.string.feedback_black_screen);
                    screenImage.setBackgroundResource(R.drawable.feedback_check);
                    brokenImage.setBackgroundResource(R.drawable.ok_focus_style);
                    problemImage.setBackgroundResource(R.drawable.ok_focus_style);
                    notPlayImage.setBackgroundResource(R.drawable.ok_focus_style);
                }
                break;
            case R.id.iv_problem:
            case R.id.tv_feedback_problem:
                if (feedbackType.equals(mContext.getString(R.string.feedback_problem))) {
                    feedbackType = "";
                    problemImage.setBackgroundResource(R.drawable.ok_focus_style);
                } else {
                    feedbackType = mContext.getString(R.string.feedback_problem);
                    problemImage.setBackgroundResource(R.drawable.feedback_check);
                    notPlayImage.setBackgroundResource(R.drawable.ok_focus_style);
                    screenImage.setBackgroundResource(R.drawable.ok_focus_style);
                    brokenImage.setBackgroundResource(R.drawable.ok_focus_style);
                }
                break;
            case R.id.bt_connect:
                // Submission needs a category or text. With neither, only a reminder is posted and
                // the screen stays open.
                if (feedbackType.equals("") && feedbackEditText.getText().toString().equals("")) {
                    RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.please_input_feedback)));
                } else {
                    // If FeedbackManager has no current record, the click does nothing at all and
                    // shows no message.
                    if (FeedbackManager.getInstance().getFeedbackInfo() != null) {
                        // Content is the category string, the literal <####> separator, then the
                        // trimmed text. With no category and text " slow " it becomes
                        // "<####>slow".
                        FeedbackManager.getInstance().getFeedbackInfo().setContent(feedbackType + "<####>" + feedbackEditText.getText().toString().trim());
                        SendFeedBackUtil sendFeedBackUtil = new SendFeedBackUtil();
                        sendFeedBackUtil.sendFeedback(FeedbackManager.getInstance().getFeedbackInfo());
                        RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.feedback_submit_ok)));
                        // Closes right after the send call returns and the confirmation text is
                        // posted.
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs the key; all handling is left to the default activity behaviour.
        SLog.log("FeedbackActivity", "onKeyDown=>" + keyCode);
        switch (keyCode) {

        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean initfirst = true;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (initfirst) {
            initfirst = false;
            int[] location = new int[2];
            rl_bg.getLocationInWindow(location);
            rl_bg.getLocationOnScreen(location);
        }
        // A focused label turns color_00D7A0 and an unfocused one color_ffffff. The submit button
        // is handled separately below: white text on focus, color_000000 text otherwise.
        switch (v.getId()) {
            case R.id.tv_broken:
                brokenText.setTextColor(hasFocus ? ContextCompat.getColor(mContext, R.color.color_00D7A0) : ContextCompat.getColor(mContext, R.color.color_ffffff));
                break;
            case R.id.tv_not_play:
                notPlayText.setTextColor(hasFocus ? ContextCompat.getColor(mContext, R.color.color_00D7A0) : ContextCompat.getColor(mContext, R.color.color_ffffff));
                break;
            case R.id.tv_screen:
                screenText.setTextColor(hasFocus ? ContextCompat.getColor(mContext, R.color.color_00D7A0) : ContextCompat.getColor(mContext, R.color.color_ffffff));
                break;
            case R.id.tv_feedback_problem:
                problemText.setTextColor(hasFocus ? ContextCompat.getColor(mContext, R.color.color_00D7A0) : ContextCompat.getColor(mContext, R.color.color_ffffff));
                break;
        }
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.bt_connect:
                    connectButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.bt_connect:
                    connectButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000));
                    break;
            }
        }
    }
}
