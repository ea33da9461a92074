/*
 * Shows a full-width bar that does not take focus, with the channel number and name, licence
 * validity, the current and next programme from the shared channel EPG, and a seek bar for the
 * current programme's progress. showInfobar resets the fields and searches the first EPG's
 * programmes on an IO thread for the one spanning now. The result comes back on the main thread to
 * updateProgrammeInfo. Handler message 2 then ticks progress once a second and moves to the next
 * programme on overrun, and message 0 dismisses the bar eight seconds after showing. A touch
 * release dismisses it and posts a left or right event on the bus.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.EpgBean;
import com.brivetor.stv.bean.PlayEpgManager;
import com.brivetor.stv.bean.ProgrammesBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.events.DispatchTouchEvents;
import com.brivetor.stv.colortv.poplive.util.CharacterUtil;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.view.InforbarSeekBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Handler messages come back here through onReceiveMessage, because the holder made in the
 * constructor is given this instance as its listener.
 */
public class InforbarView extends Dialog implements HandlerUtils.OnReceiveMessageListener {
    private Context mContext;
    private TextView dayText, totalTimeText, playTimeText, playNumberText, nextText, currentText, codeValidityText,
            titleText;
    private InforbarSeekBar progressBar;
    private int elapsedSeconds = 0; //当前EPG节目已播放的时间
    private ChannelEpgBean mChannelEpgBean;
    /**
     * Position in the first EPG's programme list of the programme on display; the background
     * search sets it and overruns advance it by one.
     */
    private int mIndex = 0;
    /**
     * Length of the current programme in seconds, end minus start; onReset sets it to 0.
     */
    private long durationSeconds = 100;
    /**
     * Start of the current programme in epoch milliseconds, parsed from the programme's start
     * string.
     */
    private long startTime = 0;
    private HandlerUtils.HandlerHolder handlerHolder;
    /**
     * Pixel width used by dispatchTouchEvent to split touches into left and right halves.
     */
    private int screenWidth;

    public InforbarView(Context context) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.inforbar_view);
        // The holder is created before anything can send a message, since showInfobar and the
        // search callbacks post to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        configureWindow();
        initViews();
    }

    private void initViews() {
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        dayText = findViewById(R.id.tv_day);
        progressBar = findViewById(R.id.sb_progress);
        totalTimeText = findViewById(R.id.tv_total_time);
        playTimeText = findViewById(R.id.tv_play_time);
        playNumberText = findViewById(R.id.tv_play_number);
        nextText = findViewById(R.id.tv_next);
        currentText = findViewById(R.id.tv_current);
        codeValidityText = findViewById(R.id.tv_code_validity);
        titleText = findViewById(R.id.tv_play_title);
        // This is the only place validity is read, so the day text reflects the preference as it
        // was when this dialog was built.
        updateValidity();
    }

    /**
     * 显示当前频道号,频道名称
     */
    public void showPlayInfo(String playBillAt, String channelNameAt) {
        playNumberText.setText(playBillAt);
        titleText.setText(channelNameAt);
        mChannelEpgBean = PlayEpgManager.getInstance().getmChannelEpgBean();
        // isEpgStale already resets the fields when the programme at mIndex has not started yet;
        // this branch also resets on missing data and stops the once-a-second tick.
        if (null == mChannelEpgBean
                || isEpgStale()) {
            onReset();
            handlerHolder.removeMessages(2);
        }
    }

    /**
     * 更新授权码有效期
     */
    private void updateValidity() {
        try {
            String validityPeriod = SharedPreferencesUtil.getString(mContext, "validityPeriod", "");
            SLog.log("InforbarView", validityPeriod);
            // A missing or empty preference hides the day text but keeps its space in the layout.
            if (validityPeriod == null || "".equals(validityPeriod)) {
                dayText.setVisibility(View.INVISIBLE);
            } else {
                if (validityPeriod.equals("Actived")) {
                    dayText.setText("Actived");
                } else {
                    // A positive number such as "5" shows expired_day, then 5, then days; zero or
                    // a negative number leaves the text as it was; any other non-numeric value
                    // shows code_expired.
                    if (CharacterUtil.isNumeric(validityPeriod)) {
                        if (Integer.parseInt(validityPeriod) > 0) {
                            StringBuffer stringBuffer = new StringBuffer().append(mContext.getString(R.string.expired_day)).append(" ")
                                    .append(validityPeriod).append(" ").append(mContext.getString(R.string.days));
                            dayText.setText(stringBuffer.toString());
                        }
                    } else {
                        dayText.setText(mContext.getString(R.string.code_expired));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制条展示
     */
    public void showInfobar() {
        show();
        // Resetting first puts mIndex back to 0, so the staleness check below looks at the first
        // programme of the list.
        onReset();
        mChannelEpgBean = PlayEpgManager.getInstance().getmChannelEpgBean();

        if (null == mChannelEpgBean
                || isEpgStale()) {
            currentText.setText("Current: not data");
            nextText.setText("Next: not data");
            handlerHolder.removeMessages(2);
            SLog.log("InforbarView", "onReset=>无EPG 数据");
        } else {
            SLog.log("InforbarView", "onReset=>设置EPG 数据");
            searchCurrentProgramme();
        }
        handlerHolder.sendEmptyMessage(3);
        //延时消失控制条
        handlerHolder.removeMessages(0);
        // The earlier pending dismissal is removed first, so each call restarts the eight-second
        // countdown rather than letting an older one close the bar early.
        handlerHolder.sendEmptyMessageDelayed(0, 8 * 1000);
    }

    /**
     * 复位EPG 数据,便于设置新的EPG数据
     */
    private void onReset() {
        totalTimeText.setText("00:00");
        playTimeText.setText("00:00");
        currentText.setText("Current:  not data");
        nextText.setText("Next: not data");
        mIndex = 0;
        elapsedSeconds = 0;
        startTime = 0;
        durationSeconds = 0;
        // Only touches the bar when needed, avoiding a redundant redraw.
        if (progressBar.getProgress() != 0) {
            progressBar.setProgress(0);
        }
    }

    /**
     * 搜寻当前正在播放的节目
     */
    private void searchCurrentProgramme() {
        SLog.log("InforbarView", "启动EPG设置搜寻...");
        // The scan runs on an IO thread and writes mIndex from there; the result is handled on the
        // main thread, where the views and the handler are used.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                //查找当前时间所在的节目,找到时记录其索引,否则发送-1
                int tmpIndex = -1;
                long currentTimeMillis = System.currentTimeMillis();
                for (int i = 0; i < mChannelEpgBean.getEpg().get(0).getProgrammes().size(); i++) {
                    String startAt = mChannelEpgBean.getEpg().get(0).getProgrammes().get(i).getStart();
                    String endAt = mChannelEpgBean.getEpg().get(0).getProgrammes().get(i).getEnd();
                    if (startAt != null
                            && endAt != null) {
                        // Start and end are epoch-millisecond strings; a non-numeric value throws
                        // here, which reaches onError and is only logged.
                        long start = Long.parseLong(startAt);
                        long end = Long.parseLong(endAt);
                        // Both bounds are strict, so a clock exactly equal to a programme's start
                        // or end matches neither that programme nor, at a shared boundary, its
                        // neighbour.
                        if (currentTimeMillis > start && currentTimeMillis < end) {
                            tmpIndex = mIndex = i;
                            SLog.log("InforbarView", "setEpgInfo==START==>" + mIndex);
                            break;
                        }
                    } else {
                        SLog.log("InforbarView", "未找到当前时间的EPG");
                    }
                }
                // Emits the found index, or -1 when no programme spans the current time.
                e.onNext(tmpIndex);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.log("InforbarView", "onSubscribe: ");
                    }

                    @Override
                    public void onNext(Integer integer) {
                        handleResult(integer);
                    }

                    /**
                     * 处理结果
                     */
                    public void handleResult(Integer integer) {
                        SLog.log("InforbarView", "integer==>" + integer);
                        // No programme covers now, so the fields go back to defaults and the
                        // progress tick stops.
                        if (integer == -1) {//未找到数据,复位
                            onReset();
                            handlerHolder.removeMessages(2);
                            SLog.log("InforbarView", "出问题,刷新UI:");
                        } else {
                            // updateProgrammeInfo runs before the main-thread handler reaches this
                            // message, so its removeMessages(2) normally cancels it and the first
                            // tick comes 800 ms later. If it returns early, this immediate tick
                            // remains.
                            handlerHolder.sendEmptyMessage(2);
                            updateProgrammeInfo();//更新节目信息;
                            SLog.log("InforbarView", "无问题,setPlayEpgData:");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.log("InforbarView", "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        SLog.log("InforbarView", "onComplete: ");
                    }
                });
    }

    /**
     * 更新节目信息 包括:当前播放的节目名字,节目单
     */
    private void updateProgrammeInfo() {
        try {
            // Bails out when there is no programme at mIndex, which also ends the recursion below
            // once mIndex passes the last programme.
            if (null == mChannelEpgBean
                    || null == mChannelEpgBean.getEpg()
                    || null == mChannelEpgBean.getEpg().get(0)
                    || null == mChannelEpgBean.getEpg().get(0).getProgrammes()
                    || mChannelEpgBean.getEpg().get(0).getProgrammes().size() <= 0
                    || mIndex >= mChannelEpgBean.getEpg().get(0).getProgrammes().size()) {
                SLog.log("InforbarView", "setPlayEpgData RETURN...");
                return;
            }

            if (mIndex >= mChannelEpgBean.getEpg().get(0).getProgrammes().size()
                    || (mIndex + 1) > mChannelEpgBean.getEpg().get(0).getProgrammes().size()) {
                return;
            }
            /**
             * 设置开始播放时间
             */
            String startAt = mChannelEpgBean.getEpg().get(0).getProgrammes().get(mIndex).getStart();
            String endAt = mChannelEpgBean.getEpg().get(0).getProgrammes().get(mIndex).getEnd();
            // The programme at mIndex has not started yet; isEpgStale has already reset the
            // fields.
            if (isEpgStale()) {
                SLog.log("InforbarView", "没有当前节目对应的数据,重置数据..");
                onReset();
                return;
            }

            startTime = Long.valueOf(startAt);
            playTimeText.setText(DateUtil.formatHourMinute(startTime));
            totalTimeText.setText(DateUtil.formatHourMinute(Long.parseLong(endAt)));
            // For a start of 10:00:00 and an end of 10:30:00, the difference is 1,800,000 ms,
            // giving 1800 seconds.
            durationSeconds = (Long.parseLong(endAt) - startTime) / 1000;
            // Seconds since the programme began, taken from the clock. At 10:10:00 in the example
            // above this is 600, so the bar will show 600 of 1800.
            elapsedSeconds = new Long(System.currentTimeMillis() - Long.valueOf(startTime)).intValue() / 1000;
            progressBar.setMax(new Long(durationSeconds).intValue());

            String tmpPlayTime = playTimeText.getText().toString().trim();
            String tmpTotalTime = totalTimeText.getText().toString().trim();
            // When start and end display the same text, as with a zero-length entry, the code
            // steps to the next programme and recomputes everything for it.
            if (tmpPlayTime.equals(tmpTotalTime)) {
                /**
                 * 节目切换更新数据
                 */
                mIndex++;
                updateProgrammeInfo();
            } else {
                //显示当前节目名称
                ArrayList<EpgBean> epgInfo = mChannelEpgBean.getEpg();
                if (null != epgInfo) {
                    EpgBean epgBean = epgInfo.get(0);
                    if (null != epgBean) {
                        ArrayList<ProgrammesBean> programmes = epgBean.getProgrammes();
                        if (null != programmes) {
                            // The clamp keeps the current title lookup inside the list. The next
                            // title is shown only when another programme follows.
                            int indexAt = mIndex;
                            int nextIndex = mIndex + 1;
                            if (indexAt >= programmes.size()) {
                                indexAt = programmes.size() - 1;
                            }
                            if (indexAt < programmes.size()) {
                                String currentName = programmes.get(indexAt).getTitle();
                                if (null != currentName && !currentName.equals("")) {
                                    currentText.setText("Current:  " + currentName);
                                } else {
                                    currentText.setText("Current:  not data");
                                }
                            }
                            if (nextIndex < programmes.size()) {
                                String nextName = programmes.get(nextIndex).getTitle();
                                if (null != nextName && !nextName.equals("")) {
                                    nextText.setText("Next:  " + nextName);
                                } else {
                                    nextText.setText("Next:  not data");
                                }
                            } else {
                                nextText.setText("Next:  not data");
                            }
                        }
                    }
                }
                //更新播放时间
                handlerHolder.removeMessages(2);
                // Replaces any pending tick, so only one once-a-second chain runs, starting 800 ms
                // from now.
                handlerHolder.sendEmptyMessageDelayed(2, 800);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("InforbarView", e.getMessage());
        }
    }

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                //更新播放时间
                if (elapsedSeconds > durationSeconds) {
                    elapsedSeconds = 0;
                    mIndex++;
                    updateProgrammeInfo();
                }
                progressBar.setProgress(elapsedSeconds);
                elapsedSeconds++;
                // Removing before re-posting keeps a single tick pending, even if another path
                // posted message 2 meanwhile.
                handlerHolder.removeMessages(2);
                handlerHolder.sendEmptyMessageDelayed(2, 1000);
            }
            break;
            case 0: {
                // Stops pending messages before closing, so no tick keeps updating a hidden bar.
                handlerHolder.removeMessages(3);
                handlerHolder.removeMessages(2);
                dismiss();
            }
            break;
        }
    }

    /**
     * 配置窗口相关信息
     */
    private void configureWindow() {
        // 获取并设置Window属性
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置对话框居中显示
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;
        // 窗口不获取焦点,并允许触摸事件传给后面的窗口
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.dialogWindowAnim;
        // Dim is cleared on both the params and the window, so video behind the bar is not
        // darkened.
        params.dimAmount = 0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setDimAmount(0f);
        }
        window.setAttributes(params);
    }

    /**
     * 当前索引的节目尚未开始时复位数据
     *
     * @return 已复位时返回true
     */
    private boolean isEpgStale() {
        // Missing EPG data, an mIndex beyond the list or a null start all return false, so callers
        // test for missing data themselves.
        if (mChannelEpgBean != null
                && null != mChannelEpgBean.getEpg()
                && mChannelEpgBean.getEpg().size() > 0
                && null != mChannelEpgBean.getEpg().get(0).getProgrammes()
                && mChannelEpgBean.getEpg().get(0).getProgrammes().size() > mIndex
                && null != mChannelEpgBean.getEpg().get(0).getProgrammes().get(mIndex).getStart()) {
            String start = mChannelEpgBean.getEpg().get(0).getProgrammes().get(mIndex).getStart();
            long currentTimeMillis = System.currentTimeMillis();
            // A programme with no start is not taken as stale, as the search loop passes it over.
            long startMillis = Long.parseLong(start);
            if (currentTimeMillis < startMillis) {
                SLog.log("InforbarView", "没有当前节目对应的数据,重置数据..");
                onReset();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on the release of a touch and only while the bar is showing.
        if (ev.getAction() == MotionEvent.ACTION_UP && isShowing()) {
            dismiss();
            // On a 1920-pixel-wide screen, a release at x = 960 counts as left and one at x = 961
            // as right.
            if (ev.getX() <= screenWidth / 2) {
                RxBusManager.getInstance().post(new DispatchTouchEvents("left"));
                SLog.log("dispatchTouchEvent", "显示左侧列表");
            } else {
                RxBusManager.getInstance().post(new DispatchTouchEvents("right"));
                SLog.log("dispatchTouchEvent", "显示右侧列表");
            }
        }
        // The event still goes to the dialog's own views after the bus post.
        return super.dispatchTouchEvent(ev);
    }
}
