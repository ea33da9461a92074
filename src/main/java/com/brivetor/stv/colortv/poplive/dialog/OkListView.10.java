package com.brivetor.stv.colortv.poplive.dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.DBLiveVideoSubscribe;
import com.brivetor.login.LoginManager;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.EpgBean;
import com.brivetor.stv.bean.LinksBean;
import com.brivetor.stv.bean.PlayBackBean;
import com.brivetor.stv.bean.ProgrammesBean;
import com.brivetor.stv.bean.RecordingBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.activity.PlayBackActivity;
import com.brivetor.stv.colortv.poplive.adapter.EpgAdapter;
import com.brivetor.stv.colortv.poplive.adapter.WeekAdapter;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryContact;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.events.RemindTextEvent;
import com.brivetor.stv.player.IjkRecorderVideoView;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.proxy.P2PHelper;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.utils.LiveLockDBUtil;
import com.utils.LiveVideoSubscribeDBUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drives the OK-key channel list and its EPG panel: it toggles subscriptions and recordings, plays
 * back past programmes and switches to subscribed channels. It also serves as the listener for the
 * views and the handler.
 */
public class OkListView implements View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        AdapterView.OnItemSelectedListener,
        LoadqueryContact.ILoadqueryView,
        TrainingListener,
        HandlerUtils.OnReceiveMessageListener {

    private TextView epgSubscribeText;
    private ImageView epgRemindIcon;
    private ImageView epgRecIcon;


    private ImageView filterIcon;
    private ImageView focusIcon;

    /**
     * Row selected in the week list. It picks the date string used for new subscriptions.
     */
    private int epgSelectedIndex;
    private int selectedProgramIndex = 0;
    private int playIndex = 0;

    private String channelId = "";
    private String categoryId = "";
    private String changeDirection = "";
    private String mediaType;
    private String playbackUrl;
    private IjkRecorderVideoView playerView;
    private WeekAdapter weekAdapter;
    private EpgAdapter epgAdapter;
    /**
     * Indexes the programme list of the first EPG entry. All uses check it against that list's
     * size first.
     */
    private int currentProgramIndex = 0;

    private boolean atTop = false;
    private boolean atBottom = false;
    private ArrayList<DBLiveVideoSubscribe> subscribeList = new ArrayList<>();
    private int subscribeIndex = 0;
    private ImageView areaArrowIcon;
    private boolean autoLoginEnabled;
    private ImageView arrowRightIcon;
    private ImageView arrowLeftIcon;


    private RecordingSetupView recordingSetupView;
    private SubscribeView subscribeView;

    private Context mContext;
    private HashMap<String, CategorysBean> categoryMap = new HashMap<>();
    private TextView channelNameView;

    private HandlerUtils.HandlerHolder handlerHolder;

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only the clear-all row swaps its drawable on both gaining and losing focus. The other
        // lists change icons only when they gain focus, so losing focus leaves the icons as they
        // were.
        if (view.getId() == R.id.rl_clear_all) {
            if (b) {
                areaArrowIcon.setBackgroundResource(R.drawable.delete_selected);
            } else {
                areaArrowIcon.setBackgroundResource(R.drawable.delete);
            }
        } else if (view.getId() == R.id.lv_program || view.getId() == R.id.lv_area) {
            if (b) {
                setIconsVisibility(View.VISIBLE, View.INVISIBLE);
            }
        } else if (view.getId() == R.id.lv_epg) {
            if (b) {
                setIconsVisibility(View.INVISIBLE, View.VISIBLE);
            }
        } else if (view.getId() == R.id.lv_week) {
            if (b) {
                setIconsVisibility(View.INVISIBLE, View.INVISIBLE);
            }
        }
    }

    /**
     * The first value goes to the arrows and the focus and filter icons, the second to the EPG
     * action icons. When autoLoginEnabled is set, every icon is hidden and both values are
     * ignored.
     */
    private void setIconsVisibility(int receptInVisible, int tvVisible) {
        if (autoLoginEnabled) {
            arrowRightIcon.setVisibility(View.INVISIBLE);
            arrowLeftIcon.setVisibility(View.INVISIBLE);
            focusIcon.setVisibility(View.INVISIBLE);
            filterIcon.setVisibility(View.INVISIBLE);
            epgSubscribeText.setVisibility(View.INVISIBLE);
            epgRecIcon.setVisibility(View.INVISIBLE);
            epgRemindIcon.setVisibility(View.INVISIBLE);
        } else {
            arrowRightIcon.setVisibility(receptInVisible);
            arrowLeftIcon.setVisibility(receptInVisible);
            focusIcon.setVisibility(receptInVisible);
            filterIcon.setVisibility(receptInVisible);
            epgSubscribeText.setVisibility(tvVisible);
            epgRecIcon.setVisibility(tvVisible);
            epgRemindIcon.setVisibility(tvVisible);
        }
    }

    // Toggles a subscription or recording for the selected, not yet started programme
    private void handleProgramAction(String action, boolean recordingConfirmed) {
        // Only item 0 of the adapter is read, and only its first EpgBean. This is the EPG of the
        // channel on screen.
        ArrayList<EpgBean> list = (ArrayList<EpgBean>) epgAdapter.getItem(0);
        if (list != null && list.size() > 0 && list.get(0) != null) {
            ArrayList<ProgrammesBean> programs = list.get(0).getProgrammes();
            if (programs != null && programs.size() > 0 && currentProgramIndex < programs.size()) {
                ProgrammesBean bean = programs.get(currentProgramIndex);
                if (bean != null) {
                    String startUtc = bean.getStart();
                    String endUtc = bean.getEnd();
                    // A null or empty start ends the method silently, with no toast and no handler
                    // message.
                    if (startUtc == null || startUtc.equals("")) return;
                    long now = System.currentTimeMillis();
                    // Start is parsed as epoch milliseconds, so a non-numeric value throws
                    // NumberFormatException. Only programmes that have not started yet can be
                    // subscribed or recorded. Otherwise the not_subscribe toast is posted.
                    if (now < Long.parseLong(startUtc)) {
                        String date = weekAdapter.getWeek(epgSelectedIndex);
                        // The entry key joins start, end, title and channel id, so the same
                        // programme always maps to the same database row.
                        String subscribeId = bean.getStart() + bean.getEnd() + bean.getTitle() + list.get(0).getChannelId();
                        if (bean != null) {
                            String timeStr = date + bean.getStart();
                            if (action.equals("REC")) {
                                DBLiveVideoSubscribe local = LiveVideoSubscribeDBUtil.querySubscribe(subscribeId);
                                if (local != null && local.getSavaState() != null && !local.getSavaState().equals("")) {
                                    // A stored entry that already matches the requested action is
                                    // removed, which makes a second press undo the first.
                                    if (local.getSavaState().equals("REC")) {
                                        LiveVideoSubscribeDBUtil.removeSubscribe(subscribeId);
                                        epgAdapter.notifyDataSetChanged();
                                    } else {
                                        saveSubscribeWithId(list.get(0).getChannel(), local.getId(), date, bean.getTitle(), bean.getStart(), bean.getEnd(), categoryId, channelId, timeStr, subscribeId, bean.getDescription(), true, "SUBSCRIBE");
                                    }
                                } else {
                                    // With recordingConfirmed set, nothing is stored here. Each
                                    // call either shows or dismisses the recording setup dialog,
                                    // so two calls in a row close it.
                                    if (recordingConfirmed) {
                                        String startTime = startUtc != null ? DateUtil.formatHourMinute(Long.parseLong(startUtc)) : "";
                                        String endTime = endUtc != null ? DateUtil.formatHourMinute(Long.parseLong(endUtc)) : "";
                                        RecordingBean recording = new RecordingBean();
                                        recording.setTime(startTime + "-" + endTime);
                                        recording.setChannelName(channelNameView.getText().toString().trim());
                                        // The path is the literal text "null", not a null
                                        // reference.
                                        recording.setPath("null");
                                        recording.setFilename(bean.getTitle());
                                        if (recordingSetupView == null) {
                                            recordingSetupView = new RecordingSetupView(mContext);
                                        }
                                        if (recordingSetupView.isShowing()) {
                                            recordingSetupView.dismiss();
                                        } else {
                                            recordingSetupView.showRecordingInfo(recording);
                                        }
                                    } else {
                                        saveSubscribe(list.get(0).getChannel(), date, bean.getTitle(), bean.getStart(), bean.getEnd(), categoryId, channelId, timeStr, subscribeId, bean.getDescription(), true, "REC");
                                    }
                                }
                            } else {
                                DBLiveVideoSubscribe local = LiveVideoSubscribeDBUtil.querySubscribe(subscribeId);
                                if (local != null && local.getSavaState() != null && !local.getSavaState().equals("")) {
                                    if (local.getSavaState().equals("SUBSCRIBE")) {
                                        LiveVideoSubscribeDBUtil.removeSubscribe(subscribeId);
                                        epgAdapter.notifyDataSetChanged();
                                    } else {
                                        saveSubscribeWithId(list.get(0).getChannel(), local.getId(), date, bean.getTitle(), bean.getStart(), bean.getEnd(), categoryId, channelId, timeStr, subscribeId, bean.getDescription(), true, "REC");
                                    }
                                } else {
                                    saveSubscribe(list.get(0).getChannel(), date, bean.getTitle(), bean.getStart(), bean.getEnd(), categoryId, channelId, timeStr, subscribeId, bean.getDescription(), true, "SUBSCRIBE");
                                }
                            }
                            epgAdapter.notifyDataSetChanged();
                        } else {
                            SLog.log("OkListView", "当前点击的无订阅数据");
                        }
                        // Sent after every toggle, whatever branch ran.
                        handlerHolder.sendEmptyMessage(1046);
                    } else {
                        RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.not_subscribe)));
                    }
                }
            }
        }
    }

    private void playSubscribedChannel() {
        // Whatever happens, the entry at subscribeIndex is removed. This happens before a lock
        // prompt, before playback, and at the end when the data is missing.
        if (subscribeList != null && subscribeList.size() > 0 && subscribeIndex < subscribeList.size()) {
            DBLiveVideoSubscribe bean = subscribeList.get(subscribeIndex);
            if (bean != null) {
                String cateId = bean.getColumnId();
                if (cateId != null && !cateId.equals("")) {
                    categoryId = cateId;
                    // Looks up the channel's position in the category bean from the map. The same
                    // map entry is checked for a non-empty channel list before playChannel uses
                    // this index.
                    playIndex = LiveIndexUtil.indexOfChannelInBean(categoryMap.get(cateId), bean.getChannelId());
                    // A locked channel shows the child-lock prompt and does not play.
                    // changeDirection records that the prompt came from a list click.
                    if (LiveLockDBUtil.hasLock(bean.getChannelId())) {
                        removeCurrentSubscribe();
                        changeDirection = "lock_onItemClick";
                        showChildLock("");
                        return;
                    } else if (categoryMap.get(cateId) != null && categoryMap.get(cateId).getChannelListBeen() != null && categoryMap.get(cateId).getChannelListBeen().size() > 0) {
                        removeCurrentSubscribe();
                        playChannel(playIndex, categoryMap.get(cateId).getChannelListBeen(), null, "tag_play_oklist");
                        return;
                    } else {
                        SLog.log("OkListView", "订阅加锁节目查询map失败");
                    }
                }
            } else {
                SLog.log("OkListView", "订阅播放是空的数据");
            }
        }
        removeCurrentSubscribe();
    }

    private void removeCurrentSubscribe() {
        subscribeView.dismiss();
        // Removing the item shifts the later entries down, so subscribeIndex then points at the
        // next subscription without being changed. The play state is cleared and saved before the
        // object leaves the list.
        if (subscribeList != null && subscribeList.size() > 0 && subscribeIndex < subscribeList.size()) {
            subscribeList.get(subscribeIndex).setPlayState(false);
            LiveVideoSubscribeDBUtil.updateSubscribeAsync(subscribeList.get(subscribeIndex));
            subscribeList.remove(subscribeIndex);
        }
        // Cancels any pending 1045 message, so it does not fire after the subscription view has
        // closed.
        handlerHolder.removeMessages(1045);
        SLog.log("OkListView", "removeSubscribeIndex...");

    }

    private void saveSubscribeWithId(String channel, Long id, String date, String title, String start, String end, String cid, String chid, String timeStr, String subscribeId, String desc, boolean recordEnable, String action) {
        LiveVideoSubscribeDBUtil.updateSubscribe(channel, id, date, title, start, end, cid, chid, timeStr, subscribeId, desc, recordEnable, action);
        epgAdapter.notifyDataSetChanged();
    }

    private void saveSubscribe(String channel, String date, String title, String start, String end, String cid, String chid, String timeStr, String subscribeId, String desc, boolean recordEnable, String action) {
        LiveVideoSubscribeDBUtil.addSubscribe(channel, date, title, start, end, cid, chid, timeStr, subscribeId, desc, recordEnable, action);
        epgAdapter.notifyDataSetChanged();
    }

    private void playBack() {
        // mediaType is only "PLAYBACK" when loadPlaybackLinks found a playback link for the
        // selected channel. Otherwise the not_play_back toast is posted.
        if (mediaType != null && !mediaType.equals("") && mediaType.equals("PLAYBACK")) {
            ChannelEpgBean bean = epgAdapter.getmChannelEpgBean();
            if (bean != null) {
                ArrayList<EpgBean> epg = bean.getEpg();
                if (epg != null && epg.size() > 0) {
                    EpgBean epgBean = epg.get(0);
                    if (epgBean != null) {
                        ArrayList<ProgrammesBean> programs = epgBean.getProgrammes();
                        if (programs != null && programs.size() > 0 && currentProgramIndex < programs.size()) {
                            String startTime = programs.get(currentProgramIndex).getStart();
                            String endTime = programs.get(currentProgramIndex).getEnd();
                            if (startTime == null || startTime.equals("") || endTime == null || endTime.equals("")) {
                                RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.not_playback)));
                            } else {
                                long now = System.currentTimeMillis();
                                // Programmes that have not started yet cannot be played back.
                                if (now < Long.parseLong(programs.get(currentProgramIndex).getStart())) {
                                    RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.epg_no_play)));
                                } else {
                                    String backUrl = playbackUrl + "&start=" + startTime + "&end=" + endTime + "&type=3";
                                    SLog.log("OkListView", "PlayBack url=>" + backUrl);
                                    // If playbackUrl was never set, the string starts with "null"
                                    // and is rejected here.
                                    if (!backUrl.startsWith("http")) {
                                        RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.not_play_back)));
                                    } else {
                                        PlayBackBean playBackBean = new PlayBackBean();
                                        playBackBean.setPlaykey(LoginManager.getInstance().getLinkProtect());
                                        playBackBean.setPlayUrl(backUrl);
                                        playBackBean.setTitle(programs.get(currentProgramIndex).getTitle());
                                        Intent intent = new Intent(mContext, PlayBackActivity.class);
                                        intent.putExtra("backplay_bean", playBackBean);
                                        mContext.startActivity(intent);
                                        // Live playback is stopped after the playback activity has
                                        // been started.
                                        stopLivePlay();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            RxBusManager.getInstance().post(new RemindTextEvent(mContext.getString(R.string.not_play_back)));
        }
    }

    // Picks the channel's playback link, if it has one, and builds its base url
    private void loadPlaybackLinks(int itemIndex, ArrayList<ChannelListBean> channelList) {
        // Cleared first, so a channel with no playback link, or an index out of range, leaves
        // playback disabled.
        mediaType = "";
        if (channelList == null || channelList.size() <= 0 || itemIndex >= channelList.size())
            return;
        if (channelList.get(itemIndex) != null && selectedProgramIndex < channelList.size()) {
            // The channel id is read at selectedProgramIndex, not at itemIndex, and only when that
            // index is inside the list.
            channelId = channelList.get(selectedProgramIndex).getId();
            SLog.log("OkListView", "mChannelId " + channelId);
            SLog.log("OkListView", "onItemSelected lv_channel==>" + channelList.get(itemIndex).toString());
        }

        if (channelList.get(itemIndex) == null || channelList.get(itemIndex).getLinks() == null)
            return;
        ArrayList<LinksBean> linksBeen = channelList.get(itemIndex).getLinks();
        if (linksBeen != null && linksBeen.size() > 0) {
            // The first link whose media type is PLAYBACK wins. Its codec is applied and the loop
            // stops.
            for (int i = 0; i < linksBeen.size(); i++) {
                String type = linksBeen.get(i).getMediaType();
                if (type != null && type.equals("PLAYBACK")) {
                    mediaType = type;
                    applyCodecSettings(linksBeen.get(i).getCodec());
                    // The stored "live_play_params" value is appended, and it defaults to an empty
                    // string when none is saved.
                    playbackUrl = linksBeen.get(i).getHttpurl() + "?mode=1&params=" + (String) SharedPreferencesUtil.getParam(mContext, "live_play_params", "");
                    SLog.log("OkListView", "onItemSelected=》mChannelUrl" + playbackUrl);
                    return;
                }
            }
        }
    }

    private void stopLivePlay() {
        SLog.log("OkListView", "stopLivePlay.........");
        // Stops the player and cancels the pending 1045, 1044 and 64 messages and the P2P
        // timeouts, so no queued step restarts playback.
        playerView.stop();
        handlerHolder.removeMessages(1045);
        handlerHolder.removeMessages(1044);
        handlerHolder.removeMessages(64);
        P2PHelper.getInstance().cancelTimeouts();

    }

    public void recoveryLivePlay() {
        SLog.log("OkListView", "recoveryLivePlay.........");
        // Removing before sending leaves exactly one 1044 message in the queue, even if this is
        // called repeatedly.
        handlerHolder.removeMessages(1044);
        handlerHolder.sendEmptyMessage(1044);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_week) {
            // The first row sets atTop and the last row sets atBottom. Each of these branches sets
            // only its own flag, and both are cleared only on a middle row.
            if (position == 0) {
                atTop = true;
            } else if (position == weekAdapter.getCount() - 1) {
                atBottom = true;
            } else {
                atTop = false;
                atBottom = false;
            }
            epgSelectedIndex = position;
            SLog.log("OkListView", "lv_week.setOnItemSelectedListener\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01" + epgSelectedIndex);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
