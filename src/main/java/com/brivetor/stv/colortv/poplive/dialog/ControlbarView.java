/*
 * Playback control bar for a LiveIjkVideoView: it inflates its own bar layout, exposed by getView,
 * and shows or hides the separate root view it was given. After startPlay reads the duration and
 * starts a once-a-second refresh with message 1018 through handlerHolder, updatePlayInfo copies
 * the playback position into the time label and into the SeekBar as a percentage of the duration.
 * Seeking is driven by the D-pad: handleKeyDown moves focus to the SeekBar, whose key listener
 * sets isSeeking while a key is held so the refresh stops overwriting the bar, and on key release
 * it asks the video view to seek to the chosen progress. The vod_video_time string is the empty
 * placeholder for both time labels, and many checks compare the labels with it or with each other
 * to tell whether timing is known or playback has reached the end.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.player.LiveIjkVideoView;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;

public class ControlbarView implements HandlerUtils.OnReceiveMessageListener {
    /**
     * Container whose visibility this class toggles; it is separate from view, the inflated bar.
     */
    private View rootView;
    private Context mContext;
    private View view;
    private TextView titleView;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView playButton;
    private ImageView rewindButton;
    private ImageView forwardButton;
    /**
     * Mirrors the last setPlaying call, and is true before any call has been made.
     */
    private boolean isPlaying = true;
    private int currentPosition = 0;
    /**
     * Last progress value written by updatePlayInfo, reset to 0 by the time-format check and
     * returned by getProgress.
     */
    private int lastProgress = 0;
    /**
     * True from a seek key-down until its key-up; while it is set, updatePlayInfo skips refreshes
     * and onProgressChanged previews the target time.
     */
    private boolean isSeeking;
    /**
     * Set once the shown time equals the total time; after that the 1018 loop keeps ticking but
     * stops calling updatePlayInfo until startPlay clears the flag.
     */
    private boolean completionSent = false;
    private LiveIjkVideoView videoView;
    /**
     * In milliseconds, as the /1000 conversions treat it; it is 0 until known, and progress and
     * seek math is skipped while it is not positive.
     */
    private int duration = 0;
    private HandlerUtils.HandlerHolder handlerHolder;
    private int currentProgress;

    /**
     * The bar is inflated with no parent and is not attached to contentView here; getView returns
     * it for placement.
     */
    public ControlbarView(View contentView, LiveIjkVideoView videoView, HandlerUtils.HandlerHolder lhHandler) {
        this.rootView = contentView;
        this.mContext = rootView.getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.inforbar_playback_view, null);
        this.videoView = videoView;
        initView();
    }

    public View getView() {
        return view;
    }


    private void initView() {
        SLog.debug("ControlbarView", "ControlbarView.....initView");
        lastProgress = 0;
        // Created with this object as its listener; onReceiveMessage handles the messages it
        // delivers.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        titleView = view.findViewById(R.id.tv_play_title);
        progressBar = view.findViewById(R.id.sb_progress);
        currentTimeView = view.findViewById(R.id.tv_play_time);
        totalTimeView = view.findViewById(R.id.tv_total_time);
        playButton = view.findViewById(R.id.iv_play);
        rewindButton = view.findViewById(R.id.iv_left_rew);
        forwardButton = view.findViewById(R.id.iv_right_ff);
        initListeners();
    }

    /**
     * Updates the play icon and starts or pauses the video; isPlaying only records which of the
     * two was requested.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            playButton.setBackgroundResource(R.drawable.pause_selected);
            videoView.start();
            SLog.debug("ControlbarView", "mLiveIjkVideoView.start()");
        } else {
            playButton.setBackgroundResource(R.drawable.play_selected);
            videoView.pause();
            SLog.debug("ControlbarView", "mLiveIjkVideoView.pause()");
        }

        isPlaying = playing;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void initListeners() {
        // Returning true consumes a key, while false lets the SeekBar's own D-pad handling move
        // its progress, which then fires onProgressChanged.
        progressBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                SLog.debug("ControlbarView", "onKey keyCode:" + keyCode + "  event: " + event.getAction());
                boolean isHandler = true;
                switch (keyCode) {
                    // Key code 2036, the info key and back all hide the root view and are
                    // consumed.
                    case 2036://一级窗口 点击返回键 直接返回到直播
                    case KeyEvent.KEYCODE_INFO: //输入按钮用于弹出软键盘
                    case KeyEvent.KEYCODE_BACK:
                        rootView.setVisibility(View.GONE);
                        break;
                    default:
                        // While the current time shows the placeholder, this break leaves
                        // isHandler true, so every other key is swallowed and no seek can start.
                        if (currentTimeView.getText().toString().trim().equals(mContext.getString(R.string.vod_video_time))) {
                            SLog.debug("ControlbarView", "tv_play_time==>" + currentTimeView.getText().toString().trim());
                            break;
                        }

                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Icons switch only on the first key-down of a seek, before isSeeking
                            // is set; repeated key-downs from a held key leave them as they are.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !isSeeking) {
                                rewindButton.setBackgroundResource(R.drawable.fast_forward_selected);
                                forwardButton.setBackgroundResource(R.drawable.fast_back);
                                playButton.setBackgroundResource(R.drawable.pause);
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !isSeeking) {
                                rewindButton.setBackgroundResource(R.drawable.fast_forward);
                                forwardButton.setBackgroundResource(R.drawable.fast_back_selected);
                                playButton.setBackgroundResource(R.drawable.pause);
                            }

                            // An OnKeyListener runs before the SeekBar's own key handling, so on
                            // key-up this is the value reached by the preceding key-downs.
                            int curProgress = progressBar.getProgress();

                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                rewindButton.setBackgroundResource(R.drawable.fast_forward);
                                forwardButton.setBackgroundResource(R.drawable.fast_back);
                                playButton.setBackgroundResource(R.drawable.pause_selected);

                                if (duration > 0) {
                                    // Seeks only when a real time is shown and it differs from the
                                    // total; at the end, when current equals total, the labels and
                                    // bar reset and startPlay restarts the refresh with a freshly
                                    // read duration.
                                    if (!currentTimeView.getText().toString().trim().equals(mContext.getString(R.string.vod_video_time)) && (!currentTimeView.getText().toString().trim().
                                            equals(totalTimeView.getText().toString().trim()))) {
                                        SLog.debug("ControlbarView", "ijk_live_video.seekTo=>curProgress,videoTotalTime");
                                        videoView.seekToPercent(curProgress, duration);
                                    } else {
                                        currentTimeView.setText(mContext.getString(R.string.vod_video_time));
                                        totalTimeView.setText(mContext.getString(R.string.vod_video_time));
                                        progressBar.setProgress(0);
                                        startPlay();
                                    }
                                }
                                isSeeking = false;
                                // Queued 8 seconds after the key is released and dropped on the
                                // next key-down, so it only arrives after 8 seconds with no
                                // seeking.
                                handlerHolder.sendEmptyMessageDelayed(1037, 8 * 1000);

                            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                handlerHolder.removeMessages(1037);
                                isSeeking = true;
                                SLog.debug("ControlbarView", "66666666666666666666666666666");
                            }
                        }
                        isHandler = false;
                        break;
                }
                return isHandler;
            }
        });


        /**
         * 设置点播seekbar进度条
         */
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SLog.debug("ControlbarView", "onStopTrackingTouch");
                // At the end of a touch drag, if the shown time already equals the total, the
                // labels and bar are reset to the placeholder and 0 instead of seeking.
                if (!currentTimeView.getText().toString().trim().equals(mContext.getString(R.string.vod_video_time)) && (currentTimeView.getText().toString().trim()
                        .equals(totalTimeView.getText().toString().trim()))) {
                    currentTimeView.setText(mContext.getString(R.string.vod_video_time));
                    totalTimeView.setText(mContext.getString(R.string.vod_video_time));
                    progressBar.setProgress(0);
                } else {
                    videoView.seekToPercent(seekBar.getProgress(), duration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is previewed only during a D-pad seek with a known duration; touch
                // drags outside a key seek and programmatic setProgress calls leave it alone.
                if (duration > 0 && isSeeking && fromUser) {
                    int progressTotal = seekBar.getProgress();

                    // progress*duration/100 gives milliseconds and a further /1000 gives seconds,
                    // so progress 50 with a duration of 600000 ms gives 300.
                    String curProgress = DateUtil.formatDuration(progressTotal * duration / 100000);
                    currentTimeView.setText(curProgress);

                    SLog.debug("ControlbarView", "onProgressChanged seekTo curProgress===>:" + curProgress);
                }
            }
        });
    }


    public void startPlay() {
        // The duration is read again on every call; if it is not yet positive, the total label
        // keeps its old text and updatePlayInfo retries later.
        duration = videoView.getDuration();
        SLog.debug("ControlbarView", "startPlay===>" + duration);
        if (duration > 0) {
            totalTimeView.setText(DateUtil.formatDuration(duration / 1000));
        }
        completionSent = false;
        isSeeking = false;

        // Removing first keeps a single 1018 message queued, so repeated startPlay calls do not
        // stack refresh loops.
        handlerHolder.removeMessages(1018);
        handlerHolder.sendEmptyMessage(1018);
    }


    public void handleKeyDown(int keyCode, KeyEvent keyEvent) {
        SLog.debug("ControlbarView", "onKeyDown= keyCode>" + keyCode);
        // Any key that reaches here makes the bar visible.
        rootView.setVisibility(View.VISIBLE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT://21
            case KeyEvent.KEYCODE_DPAD_RIGHT://22
                // Focus moves to the SeekBar only when the total time is known, which hands later
                // left and right keys to its key listener.
                if (!totalTimeView.getText().toString().trim().equals(mContext.getString(R.string.vod_video_time))) {
                    progressBar.setFocusable(true);
                    progressBar.requestFocus();
                    progressBar.requestFocusFromTouch();
                    SLog.debug("ControlbarView", "快退快进操作==>" + keyCode);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 更新播放信息
     */
    private void updatePlayInfo() {
        if (isSeeking) {
            return;
        }
        currentPosition = videoView.getCurrentPosition();
        currentProgress = progressBar.getProgress();
        SLog.debug("ControlbarView", "updatePlayInfo currentTime:" + currentPosition);
        //播放位置不大于0时,重置时间和进度条
        if (currentPosition <= 0) {
            currentTimeView.setText(mContext.getString(R.string.vod_video_time));
            progressBar.setProgress(0);
        } else {
            String video_time = DateUtil.formatDuration(currentPosition / 1000);

            String[] videoTime = video_time.split(":");
            //时间格式异常时重置显示
            int len = video_time.length();
            // Reads the second-to-last character, the tens digit of the seconds when the string
            // ends in two-digit seconds; "00:12:34" has length 8, so substring(6, 7) is "3", which
            // passes.
            String s = video_time.substring(len - 2, len - 1);
            int second = Integer.parseInt(s);
            // The check also needs at least three colon-separated fields of at most two characters
            // each; a reset here zeroes the position and lastProgress and skips the progress
            // update.
            if (second > 6 || videoTime[0].length() > 2 || videoTime[1].length() > 2 || videoTime[2].length() > 2) {
                currentTimeView.setText(mContext.getString(R.string.vod_video_time));
                progressBar.setProgress(0);
                currentPosition = 0;
                lastProgress = 0;
                return;
            }
            if (duration <= 0) {
                // Fills in a duration that was not yet known when startPlay ran.
                duration = videoView.getDuration();
            }

            //duration大于0时更新进度
            if (duration > 0) {
                // Reaching the total time marks completion instead of updating the display, which
                // stops later refreshes.
                if (!video_time.trim().equals(mContext.getString(R.string.vod_video_time)) && video_time.trim().equals(totalTimeView.getText().toString().trim())) {
                    SLog.debug("ControlbarView", " no seed complete msg");
                    completionSent = true;
                } else {
                    SLog.debug("ControlbarView", "updatePlayInfo currentTime:" + currentPosition + "######" + duration + "########" + video_time);
                    currentTimeView.setText(video_time);
                    // Percent of the duration, so 30000 ms of 120000 ms gives 25; values outside 0
                    // to 100 are not applied.
                    int progress = currentPosition * 100 / duration;
                    SLog.debug("ControlbarView", "setProgress：" + progress);
                    if (progress >= 0 && progress <= 100) {
                        progressBar.setProgress(currentPosition * 100 / duration);
                        lastProgress = progressBar.getProgress();
                    }


                }
            }
        }

    }

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            case 1018:


                // After completion the loop keeps running but does nothing until startPlay clears
                // completionSent.
                if (!completionSent) {
                    updatePlayInfo();
                }

                handlerHolder.removeMessages(1018);
                // Re-queues itself one second later, so the refresh repeats until onDestroy clears
                // the queue.
                handlerHolder.sendEmptyMessageDelayed(1018, 1000);
                break;
        }

    }

    public int getProgress() {

        // Last progress written by updatePlayInfo, not the SeekBar's live value during a seek.
        return lastProgress;
    }

    public boolean isTimeEmpty() {
        // True while the current time label shows the placeholder, that is, before any position
        // has been displayed.
        return currentTimeView.getText().toString().trim().equals(mContext.getString(R.string.vod_video_time));
    }

    public int getDuration() {
        return duration;
    }

    public void onDestroy() {
        // Passing null removes every pending message, which ends the 1018 refresh and drops any
        // queued 1037.
        handlerHolder.removeCallbacksAndMessages(null);
    }

}
