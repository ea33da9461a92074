/*
 * A three-column EPG dialog that shows programme listings for the selected channel on three
 * consecutive days, each column a MyListView with its own adapter, placeholder icon and text.
 * showWithChannel opens it and asks cmsDataListener for all three days. showEpg or onEpgListError
 * then update the column whose query date matches, or show a hint if the channel is no longer
 * selected. A HandlerHolder routes numbered messages back to onReceiveMessage for the clock, the
 * hint, delayed list updates and the reset on Back. D-pad handling wraps at list ends and
 * recentres the selection using flags kept by onItemSelected.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.EpgBean;
import com.brivetor.stv.bean.NowSelectChannelManager;
import com.brivetor.stv.bean.ProgrammesBean;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.adapter.EpgCenterAdapter;
import com.brivetor.stv.colortv.poplive.adapter.EpgLeftAdapter;
import com.brivetor.stv.colortv.poplive.adapter.EpgRightAdapter;
import com.brivetor.stv.colortv.poplive.listenin.ServerMonitor;
import com.brivetor.stv.colortv.poplive.util.EpgViewUtil;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.events.ShowEpgEvent;
import com.brivetor.stv.listener.FocusMoveListener;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.ImageLoaderUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.view.MarqueeTextView;
import com.brivetor.stv.view.MyListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class EpgView extends Dialog implements View.OnKeyListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, HandlerUtils.OnReceiveMessageListener {

    private FocusMoveListener focusMoveListener;
    private RelativeLayout rootLayout;
    private MarqueeTextView hintView;
    private SimpleDraweeView playIcon;
    private TextView playTitle, dataBottomText, leftBottomText, centerBottomText, rightBottomText, rightNoDataText, centerNoDataText, leftNoDataText;
    private ImageView leftNoDataIcon, centerNoDataIcon, rightNoDataIcon;
    private MyListView leftEpgList, centerEpgList, rightEpgList;
    private EpgLeftAdapter leftAdapter;
    private EpgCenterAdapter centerAdapter;
    private EpgRightAdapter rightAdapter;
    /**
     * Receives one onSwitchEpg request per day column from showWithChannel.
     */
    private ServerMonitor.CmsDatraListener cmsDataListener;
    /**
     * Parallel lists from DateUtil.getNext4Days: queryDates feeds the requests and the date
     * matching, labelDates the column captions; only indices 0 to 2 are used.
     */
    private ArrayList<String> queryDates, labelDates;
    private HandlerUtils.HandlerHolder handlerHolder;

    /**
     * One day in milliseconds, 24*60*60*1000 = 86,400,000, used to offset the client time sent for
     * the second and third days.
     */
    private long dayMillis = 24 * 60 * 60 * 1000;
    private Context mContext;
    /**
     * Set by onItemSelected and read by onKey. Both flags are shared by all three columns, so they
     * describe whichever list last changed its selection.
     */
    private boolean atFirstItem = false;
    private boolean atLastItem = false;

    public EpgView(Context context, ServerMonitor.CmsDatraListener cmsDataListener,
                   FocusMoveListener focusMoveListener) {
        super(context);
        // The no-title feature must be requested before setContentView; initViews then finds its
        // views in the layout set here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        this.setContentView(R.layout.epg_view);
        this.mContext = context;
        this.focusMoveListener = focusMoveListener;
        this.cmsDataListener = cmsDataListener;

        // 初始化数据和view信息
        initViews();

        // 设置窗口属性
        setupWindow();
    }

    /**
     * 初始化相关数据和View对象
     */
    private void initViews() {
        // 初始化handler
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // 日期集合
        queryDates = DateUtil.getNext4Days(true);
        // Index i of labelDates captions the same day as index i of queryDates, so each bottom
        // text matches its column's data.
        labelDates = DateUtil.getNext4Days(false);
        // 初始化View对象
        rootLayout = findViewById(R.id.rl_epg_bg);
        rootLayout.setAlpha(0.95f);
        hintView = findViewById(R.id.mv_hint);
        playIcon = findViewById(R.id.iv_play_icon);
        playTitle = findViewById(R.id.tv_play_title);
        dataBottomText = findViewById(R.id.tv_data_botm);
        leftBottomText = findViewById(R.id.tv_left_botm);
        centerBottomText = findViewById(R.id.tv_center_botm);
        rightBottomText = findViewById(R.id.tv_right_botm);
        centerNoDataText = findViewById(R.id.tv_center_no_data);
        leftNoDataText = findViewById(R.id.tv_left_no_data);
        rightNoDataText = findViewById(R.id.tv_right_no_data);
        leftNoDataIcon = findViewById(R.id.iv_left_not_data);
        centerNoDataIcon = findViewById(R.id.iv_center_not_data);
        rightNoDataIcon = findViewById(R.id.iv_right_not_data);
        leftEpgList = findViewById(R.id.rv_left_epg);
        centerEpgList = findViewById(R.id.rv_center_epg);
        rightEpgList = findViewById(R.id.rv_right_epg);
        // 初始化EPG日期文字
        leftBottomText.setText(labelDates.get(0));
        centerBottomText.setText(labelDates.get(1));
        rightBottomText.setText(labelDates.get(2));
        leftAdapter = new EpgLeftAdapter(mContext);
        leftEpgList.setAdapter(leftAdapter);
        centerAdapter = new EpgCenterAdapter(mContext);
        centerEpgList.setAdapter(centerAdapter);
        rightAdapter = new EpgRightAdapter(mContext);
        rightEpgList.setAdapter(rightAdapter);
        // 设置监听事件
        leftEpgList.setOnKeyListener(this);
        rightEpgList.setOnKeyListener(this);
        centerEpgList.setOnKeyListener(this);
        // Selection events keep atFirstItem and atLastItem current before the next D-pad key
        // reaches onKey.
        centerEpgList.setOnItemSelectedListener(this);
        rightEpgList.setOnItemSelectedListener(this);
        leftEpgList.setOnItemSelectedListener(this);
        centerEpgList.setOnItemClickListener(this);
        rightEpgList.setOnItemClickListener(this);
        leftEpgList.setOnItemClickListener(this);
    }

    /**
     * 显示提示信息
     */
    private void showHint(String text) {
        // Message 6 shows the hint at once and message 7 hides it 2000 ms later; both are handled
        // in onReceiveMessage.
        hintView.setText(text);
        handlerHolder.sendEmptyMessage(6);
        handlerHolder.sendEmptyMessageDelayed(7, 2000);
    }

    /**
     * 设置窗口属性
     */
    private void setupWindow() {
        Window window = getWindow();

        // Transparent background and no dimming, so only the root layout, set to alpha 0.95, is
        // drawn.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0.0f);
        // 设置窗体无法触屏消失
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.alpha = 1.0f;
        attributes.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(attributes);
    }

    /**
     * EPG列表获取错误响应
     *
     * @param error
     * @param channelId
     * @param date
     * @param selectState 是否更新列表的显示
     */
    public void onEpgListError(String error, String channelId, String date, boolean selectState) {

        SLog.k("EpgView", "onEpgListError error,channelid,clientTime=>" + error + "," + channelId + "," + date);
        // If the user has switched channels since the request, the error is applied to no column
        // and the epg_operate_later hint is shown instead.
        if (!NowSelectChannelManager.getInstance().getChannelListBean().getId().equals(channelId)) {
            showHint(mContext.getString(R.string.epg_operate_later));
        } else if (selectState) {
            // 根据不同的日期时间显示相应的列表或者数据信息
            if (date.equals(DateUtil.getMillisecondsOfDate(queryDates.get(0)))) {
                SLog.k("EpgView", " EpgViewUtil.onLeftHideList 1111====" + DateUtil.getMillisecondsOfDate(queryDates.get(0)));
                // Each column passes its own list, no-data icon and text to its EpgViewUtil call.
                EpgViewUtil.showImageAndText(leftEpgList, leftNoDataIcon, leftNoDataText);
            } else if (date.equals(DateUtil.getMillisecondsOfDate(queryDates.get(1)))) {
                SLog.k("EpgView", " EpgViewUtil.onLeftHideList 2222===" + DateUtil.getMillisecondsOfDate(queryDates.get(1)));
                EpgViewUtil.showPlaceholder(centerEpgList, centerNoDataIcon, centerNoDataText);
            } else if (date.equals(DateUtil.getMillisecondsOfDate(queryDates.get(2)))) {
                SLog.k("EpgView", " EpgViewUtil.onLeftHideList 3333====" + DateUtil.getMillisecondsOfDate(queryDates.get(2)));
                EpgViewUtil.showFallbackView(rightEpgList, rightNoDataIcon, rightNoDataText);
            }
        }
    }

    /**
     * 设置EPG数据
     *
     * @param channelEpgBean
     * @param channelId
     * @param clientTime
     * @param selectState    是否更新列表的显示
     */
    public void showEpg(ChannelEpgBean channelEpgBean, String channelId, String clientTime, boolean selectState) {

        // Same channel check as in onEpgListError: a result for a channel that is no longer
        // selected only shows the hint.
        if (!NowSelectChannelManager.getInstance().getChannelListBean().getId().equals(channelId)) {
            showHint(mContext.getString(R.string.epg_operate_later));
        } else {
            if (selectState) {
                // 判断当前的数据是哪个日期的并且不为空
                if (clientTime.equals(DateUtil.getMillisecondsOfDate(queryDates.get(0)))) {
                    if (leftAdapter != null) {
                        // Only the first EPG entry's programmes are shown; the left column then
                        // searches them for the programme airing now.
                        leftAdapter.setPrograms(channelEpgBean.getEpg().get(0).getProgrammes());
                        locateCurrentProgram(channelEpgBean);
                    }
                } else if (clientTime.equals(DateUtil.getMillisecondsOfDate(queryDates.get(1)))) {
                    if (centerAdapter != null) {
                        centerAdapter.setProgrammes(channelEpgBean.getEpg().get(0).getProgrammes());
                    }
                    // Removing before resending means repeated responses for this day run message
                    // 8 only once, 1000 ms after the last one.
                    handlerHolder.removeMessages(8);
                    handlerHolder.sendEmptyMessageDelayed(8, 1000);
                } else if (clientTime.equals(DateUtil.getMillisecondsOfDate(queryDates.get(2)))) {
                    if (rightAdapter != null) {
                        rightAdapter.setPrograms(channelEpgBean.getEpg().get(0).getProgrammes());
                    }
                    handlerHolder.removeMessages(9);
                    // The right column uses message 9 after 1500 ms, so when both columns update
                    // together the centre follow-up runs first.
                    handlerHolder.sendEmptyMessageDelayed(9, 1500);
                }
            } else {
                SLog.k("EpgView", "isShowView=>" + false);
            }
            if (channelEpgBean != null) {
                SLog.k("EpgView", "channelEpgBean=>" + channelEpgBean.toString());
            }
        }
    }

    /**
     * 显示当前频道的EPG和相关信息
     */
    public void showWithChannel() {
        show();
        // Focus is turned back on here because the Back key turns it off in onKeyDown.
        rightEpgList.setFocusable(true);
        leftEpgList.setFocusable(true);
        centerEpgList.setFocusable(true);
        playTitle.setText(NowSelectChannelManager.getInstance().getChannelListBean().getName());
        // 开始循环更新时间
        handlerHolder.removeMessages(3);
        handlerHolder.sendEmptyMessage(3);
        // One request per column, each with its query date in milliseconds and a client time of
        // now, now plus one day and now plus two days. selectState is true, which showEpg and
        // onEpgListError require before touching a column.
        cmsDataListener.onSwitchEpg("EPGVIEW", NowSelectChannelManager.getInstance().getChannelListBean().getId(), DateUtil.getMillisecondsOfDate(queryDates.get(0)), String.valueOf(System.currentTimeMillis()), true);
        cmsDataListener.onSwitchEpg("EPGVIEW", NowSelectChannelManager.getInstance().getChannelListBean().getId(), DateUtil.getMillisecondsOfDate(queryDates.get(1)), String.valueOf(System.currentTimeMillis() + dayMillis), true);
        cmsDataListener.onSwitchEpg("EPGVIEW", NowSelectChannelManager.getInstance().getChannelListBean().getId(), DateUtil.getMillisecondsOfDate(queryDates.get(2)), String.valueOf(System.currentTimeMillis() + 2 * dayMillis), true);
        // 设置图标等信息
        String icon = NowSelectChannelManager.getInstance().getChannelListBean().getImg();
        // A null or empty icon path loads the bare CMS URL; otherwise the path is appended after a
        // slash.
        if (icon != null && !icon.equals("")) {
            ImageLoaderUtils.getInstance().loadImage(playIcon, WorkstationLoginManager.getInstance().getCmsUrl() + "/" + icon);
        } else {
            ImageLoaderUtils.getInstance().loadImage(playIcon, WorkstationLoginManager.getInstance().getCmsUrl());
        }
    }

    /**
     * 处理Message
     *
     * @param msg
     */
    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // Message 3 redraws the date-time text and reschedules itself every second, so the
                // clock keeps running until its message is removed.
                dataBottomText.setText(DateUtil.getNowDateTime());
                handlerHolder.removeMessages(3);
                handlerHolder.sendEmptyMessageDelayed(3, 1000);
                break;
            // Message 5, sent on Back, empties all three adapters and returns each column to its
            // default view state.
            case 5:
                // 清除EPG列表的数据
                leftAdapter.clearAll();
                centerAdapter.clearAll();
                rightAdapter.clearAll();
                // 恢复EPG默认状态
                EpgViewUtil.concealAll(leftEpgList, leftNoDataIcon, leftNoDataText);
                EpgViewUtil.hideAllViews(centerEpgList, centerNoDataIcon, centerNoDataText);
                EpgViewUtil.hideAll(rightEpgList, rightNoDataIcon, rightNoDataText);
                break;
            // Messages 6 and 7 come from showHint.
            case 6:
                hintView.setVisibility(View.VISIBLE);
                break;
            case 7:
                hintView.setVisibility(View.GONE);
                break;
            // Messages 8 and 9 are the delayed follow-ups that showEpg schedules for the centre
            // and right columns.
            case 8:
                EpgViewUtil.restoreList(centerEpgList, centerNoDataIcon, centerNoDataText);
                break;
            case 9:
                EpgViewUtil.ensureListVisible(rightEpgList, rightNoDataIcon, rightNoDataText);
                break;
        }
    }

    /**
     * 寻找并且定位到当前时间的EPG索引
     *
     * @param channelEpgBean
     */
    private void locateCurrentProgram(final ChannelEpgBean channelEpgBean) {

        SLog.k("EpgView", "寻找当前时间的索引=>getIndexEpg()");
        // The scan runs on the io scheduler and the result is delivered on the main thread, so the
        // list calls in onNext run on the UI thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Defaults to 0, so when no programme is airing now the first row is chosen.
                Integer index = 0;
                if (channelEpgBean != null && channelEpgBean.getEpg() != null && channelEpgBean.getEpg().size() > 0) {
                    ArrayList<ProgrammesBean> programs = channelEpgBean.getEpg().get(0).getProgrammes();
                    if (programs != null && programs.size() > 0) {
                        long nowMillis = System.currentTimeMillis();
                        for (int i = 0; i < programs.size(); i++) {
                            String start = programs.get(i).getStart();
                            String end = programs.get(i).getEnd();
                            if (start != null && end != null) {
                                // start and end are parsed as epoch milliseconds and both bounds
                                // are strict. For programmes 1000-2000 and 2000-3000, now 2500
                                // gives index 1, while now exactly 2000 matches neither and gives
                                // 0. A non-numeric value throws inside subscribe and ends in
                                // onError, so onNext never runs.
                                if (nowMillis > Long.parseLong(start) && nowMillis < Long.parseLong(end)) {
                                    index = i;
                                    // The first programme that matches wins.
                                    break;
                                }
                            }
                        }
                    } else {
                        handlerHolder.sendEmptyMessage(4);
                    }
                } else {
                    handlerHolder.sendEmptyMessage(4);
                }
                // Only a single onNext is emitted; this source never calls onComplete.
                e.onNext(index);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.k("EpgView", "onSubscribe: ");
                    }

                    @Override
                    public void onNext(Integer integer) {
                        SLog.k("EpgView", "定位到的EPG index:" + integer);
                        // Shows the left list, then hands the found index to
                        // LiveIndexUtil.focusAndScrollTo.
                        EpgViewUtil.showList(leftEpgList, leftNoDataIcon, leftNoDataText);
                        LiveIndexUtil.focusAndScrollTo(leftEpgList, integer, 0);
                        handlerHolder.sendEmptyMessage(4);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.k("EpgView", "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        SLog.k("EpgView", "onComplete: ");
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 获取到当前点击的按键并且执行相关操作
        SLog.k("EpgView", "keyCode=>" + keyCode);
        // Back clears and disables focus on all three lists before message 5 resets their content;
        // showWithChannel turns focus on again the next time the dialog opens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leftEpgList.clearFocus();
            centerEpgList.clearFocus();
            rightEpgList.clearFocus();
            rightEpgList.setFocusable(false);
            leftEpgList.setFocusable(false);
            centerEpgList.setFocusable(false);
            // 返回键：清空EPG数据并恢复默认状态
            handlerHolder.sendEmptyMessage(5);
        } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
            // The blue programme key posts a ShowEpgEvent on the RxBus for its subscribers to act
            // on.
            RxBusManager.getInstance().post(new ShowEpgEvent());
        }
        // Every key, Back included, still goes on to Dialog's default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 获取到当前焦点的View的ID更新相应视图的数据状态

        SLog.k("EpgView", "onKey=>" + keyCode);
        // Only ACTION_DOWN events act, and every path returns false, so the list still moves its
        // own selection after this runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (v.getId() == R.id.rv_left_epg) {
                        // On the first row, Up jumps the selection to the last row, wrapping the
                        // column.
                        if (atFirstItem) {
                            leftEpgList.setSelection(leftAdapter.getCount() - 1);
                            return false;
                        } else {
                            // Once past the first eighth of the list, the selected row is placed
                            // half the list's height from the top to keep it near the middle. For
                            // example, with 40 programmes, rows above index 5 are recentred.
                            if (leftEpgList.getSelectedItemPosition() > leftAdapter.getCount() / 8) {
                                SLog.k("EpgView", "KeyEvent.KEYCODE_DPAD_UP 设置居中");
                                leftEpgList.setSelectionFromTop(leftEpgList.getSelectedItemPosition(), leftEpgList.getHeight() / 2);
                            }
                        }
                    } else if (v.getId() == R.id.rv_center_epg) {
                        // Same wrap and centring rule as the left column, using the centre list
                        // and adapter.
                        if (atFirstItem) {
                            centerEpgList.setSelection(centerAdapter.getCount() - 1);
                            return false;
                        } else {
                            if (centerEpgList.getSelectedItemPosition() > centerAdapter.getCount() / 8) {
                                SLog.k("EpgView", "KeyEvent.KEYCODE_DPAD_UP 设置居中");
                                centerEpgList.setSelectionFromTop(centerEpgList.getSelectedItemPosition(), centerEpgList.getHeight() / 2);
                            }
                        }
                    } else if (v.getId() == R.id.rv_right_epg) {
                        // Same wrap and centring rule as the left column, using the right list and
                        // adapter.
                        if (atFirstItem) {
                            rightEpgList.setSelection(rightAdapter.getCount() - 1);
                            return false;
                        } else {
                            if (rightEpgList.getSelectedItemPosition() > rightAdapter.getCount() / 8) {
                                SLog.k("EpgView", "KeyEvent.KEYCODE_DPAD_UP 设置居中");
                                rightEpgList.setSelectionFromTop(rightEpgList.getSelectedItemPosition(), rightEpgList.getHeight() / 2);
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (v.getId() == R.id.rv_left_epg) {
                        // On the last row, Down wraps the selection to row 0.
                        if (atLastItem) {
                            leftEpgList.setSelection(0);
                            return false;
                        } else {
                            // Recentring starts once the selected index reaches the number of rows
                            // that fit in half the list, with row height taken from the
                            // _80px_in720p dimension. For example, a 560 px list with 80 px rows
                            // gives 280 / 80 = 3, so rows from index 3 onward are recentred.
                            if (leftEpgList.getSelectedItemPosition() >= (leftEpgList.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._80px_in720p)) {
                                SLog.k("EpgView", "KeyEvent.KEYCODE_DPAD_DOWN 设置居中");
                                leftEpgList.setSelectionFromTop(leftEpgList.getSelectedItemPosition(), leftEpgList.getHeight() / 2);
                            } else {
                                SLog.k("EpgView", "KeyEvent.KEYCODE_DPAD_DOWN 无操作");
                            }
                        }
                    } else if (v.getId() == R.id.rv_center_epg) {
                        // Same wrap and centring rule as the left column, for the centre list.
                        if (atLastItem) {
                            centerEpgList.setSelection(0);
                            return false;
                        } else {
                            if (centerEpgList.getSelectedItemPosition() >= (centerEpgList.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._80px_in720p)) {
                                SLog.k("EpgView", "KeyEvent.KEYCODE_DPAD_DOWN 设置居中");
                                centerEpgList.setSelectionFromTop(centerEpgList.getSelectedItemPosition(), centerEpgList.getHeight() / 2);
                            } else {
                                SLog.k("EpgView", "KeyEvent.KEYCODE_DPAD_DOWN 无操作");
                            }
                        }
                    } else if (v.getId() == R.id.rv_right_epg) {
                        // Same wrap and centring rule as the left column, for the right list.
                        if (atLastItem) {
                            rightEpgList.setSelection(0);
                            return false;
                        } else {
                            if (rightEpgList.getSelectedItemPosition() >= (rightEpgList.getHeight() / 2) / (int) mContext.getResources().getDimension(R.dimen._80px_in720p)) {
                                SLog.k("EpgView", "KeyEvent.KEYCODE_DPAD_DOWN 设置居中");
                                rightEpgList.setSelectionFromTop(rightEpgList.getSelectedItemPosition(), rightEpgList.getHeight() / 2);
                            } else {
                                SLog.k("EpgView", "KeyEvent.KEYCODE_DPAD_DOWN 无操作");
                            }
                        }
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // 判断当前状态
        if (parent.getId() == R.id.rv_left_epg) {
            // 设置当前的焦点位置是否是首项或尾项
            if (position == 0) {
                atFirstItem = true;
            } else if (position == leftAdapter.getCount() - 1) {
                atLastItem = true;
            } else {
                atFirstItem = false;
                atLastItem = false;
            }
            SLog.k("EpgView", "焦点在onItemSelected=>rv_left_epg");
        } else if (parent.getId() == R.id.rv_center_epg) {
            // Same rule as the left column, using the centre adapter's count.
            if (position == 0) {
                atFirstItem = true;
            } else if (position == centerAdapter.getCount() - 1) {
                atLastItem = true;
            } else {
                atFirstItem = false;
                atLastItem = false;
            }
            SLog.k("EpgView", "焦点在onItemSelected=>rv_center_epg");
        } else if (parent.getId() == R.id.rv_right_epg) {
            // Same rule as the left column, using the right adapter's count.
            if (position == 0) {
                atFirstItem = true;
            } else if (position == rightAdapter.getCount() - 1) {
                atLastItem = true;
            } else {
                atFirstItem = false;
                atLastItem = false;
            }
            SLog.k("EpgView", "焦点在onItemSelected=>rv_right_epg");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SLog.k("EpgView", "焦点在onItemClick...!");
        // focusMoveListener is called only when the dialog is not showing; while it is visible, a
        // click does nothing beyond the log line.
        if (!isShowing() && focusMoveListener != null) {
            focusMoveListener.onFocusMove();
        }
    }
}
