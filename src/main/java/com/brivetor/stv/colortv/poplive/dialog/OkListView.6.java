package com.brivetor.stv.colortv.poplive.dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.DBLiveVideoSubscribe;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.NowSelectChannelManager;
import com.brivetor.stv.bean.PlayEpgManager;
import com.brivetor.stv.bean.ProgrammesBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.adapter.EpgAdapter;
import com.brivetor.stv.colortv.poplive.adapter.LeftWeekAdapter;
import com.brivetor.stv.colortv.poplive.adapter.ProgramAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SubscribeAdapter;
import com.brivetor.stv.colortv.poplive.adapter.WeekAdapter;
import com.brivetor.stv.colortv.poplive.listenin.PlayMonitor;
import com.brivetor.stv.colortv.poplive.listenin.ServerMonitor;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryContact;
import com.brivetor.stv.colortv.poplive.util.CharacterUtil;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.colortv.poplive.util.LivehUtil;
import com.brivetor.stv.dialog.StreamChangeView;
import com.brivetor.stv.events.AllHideViewEvent;
import com.brivetor.stv.events.SetEpgEvent;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.proxy.P2PHelper;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.view.MyListView;
import com.utils.LiveLockDBUtil;
import com.utils.LiveVideoSubscribeDBUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主播放页面OK键, 4个列表所在布局
 */

public class OkListView implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemSelectedListener, LoadqueryContact.ILoadqueryView, TrainingListener, HandlerUtils.OnReceiveMessageListener {

	private HandlerUtils.HandlerHolder handlerHolder;
	private ChildLockView childLockView;// 父母锁

	//搜索结果列表
	private MyListView searchListView;

	private RelativeLayout bottomLayout;// 底部布局视图（搜索布局等布局）

	//搜索提示说明
	private TextView hintText;

	//搜索结果个数标题
	private TextView countText;

	private ImageView searchLoadingIcon;

	//频道区域
	private MyListView programListView;// 节目列表
	private ProgramAdapter programAdapter;// 节目适配器
	private TextView channelEmptyText;
	private ImageView channelLoadingIcon;// 频道区域加载动画

	private AnimationDrawable channelLoadingAnim;// 频道区域加载动画
	private AnimationDrawable epgLoadingAnim;// 节目单区域加载动画
	private AnimationDrawable searchLoadingAnim;

	private CategorysBean currentCategory;// 栏目实体类

	//订阅列表区域
	private ImageView delSubscribeIcon;
	private TextView delSubscribeText;
	private TextView subscribeEmptyText;
	private MyListView subscribeListView;
	private SubscribeAdapter subscribeAdapter;

	// 节目列表显示时是否让首项获取焦点
	private boolean focusProgramList;

	//订阅截流弹出显示界面
	private SubscribeView subscribeView;

	//节目单区域
	private TextView epgEmptyText;// 无节目单
	private ImageView epgLoadingIcon;// 节目加载中动画
	private MyListView epgListView;// 节目单列表
	private EpgAdapter epgAdapter;// 节目单适配器
	private int epgSelectedIndex;

	//周数据区域适配器
	private WeekAdapter weekAdapter;

	//左侧周
	private LeftWeekAdapter leftWeekAdapter;

	/**
	 * The default area index is 3. Messages 1 and 2 set it before selecting the area.
	 */
	private int selectedAreaIndex = 3;// 4列表区域焦点索引

	private String categoryId = "";
	private String channelNumberInput = ""; // 获取输入的频道数字

	private String channelId = "";
	/**
	 * This is the 0-based position of the playing channel in the current category's channel list.
	 */
	private int playIndex = 0;// 播放频道下标

	private int mPos = 0;

	private String changeDirection = "";

	private String playChannelId = "";// 播放的频道id

	//视频播放参数
	private String mUrl = "";
	private String channelLogoUrl = "";
	private String channelTypeName = "";
	private int mPlayerType = 0;
	private int mDecodeType = 0;

	private HashMap<String, ChannelEpgBean> epgCache = new HashMap<>();
	private ArrayList<String> epgTimeSlots = new ArrayList<>();

	private boolean isBorderHandled = true;

	private ArrayList<DBLiveVideoSubscribe> subscribeList = new ArrayList<>();
	private int countdownSeconds = 0;    // 倒计时时间
	private int subscribeIndex = 0;    // 预约节目的位置

	private Context mContext;
	private View contentView;// ok内容视图
	private ServerMonitor.CmsDatraListener cmsDataListener;
	private PlayMonitor.PlayMonitorListener playMonitorListener;//监听兼容播放器状态

	public void onEpgListSuccess(ChannelEpgBean epgBean, String sPrgType, String timeSlot, boolean syncLoad) {
		SLog.log("OkListView", "onEpgListSuccess=>clientTime=>" + timeSlot + "####=>" + DateUtil.getTodayCompact() + "####mWeekPos=>" + epgSelectedIndex + "####mChannelId=>" + channelId + "######=>" + sPrgType);
		SLog.log("OkListView", "onEpgListSuccess=>" + epgBean.toString());

		//返回的是当前选中的时间
		if (timeSlot.equals(DateUtil.getMillisecondsOfDate(epgTimeSlots.get(epgSelectedIndex)))) {
			handlerHolder.sendEmptyMessage(1009);
			if (epgCache == null) {
				epgCache = new HashMap<>();
			}
			// The cache key is the channel id followed directly by the time-slot string. Message
			// 1040 reads the cache with the same format, using playChannelId.
			epgCache.put(sPrgType + timeSlot, epgBean);

			// This is posted after the put, so when 1040 runs on the handler it sees this entry
			// for the playing channel.
			handlerHolder.sendEmptyMessage(1040);
			//用户选中了位置,跟当前返回的频道号一致的情况下
			if (channelId != null && channelId.equals(sPrgType)) {
				if (syncLoad) {
					handlerHolder.sendEmptyMessage(1014);
					epgAdapter.setChannelId(channelId);
					epgAdapter.setmChannelEpgBean(epgBean);
					getIndexEpg(epgBean);
				}
				//通知公共栏（节目名，频道）
				RxBusManager.getInstance().post(new SetEpgEvent());
				// The shown number is 1-based: play index 0 is passed as "1".
				cmsDataListener.onCmsResult(NowSelectChannelManager.getInstance().getChannelListBean().getName(), "" + (NowSelectChannelManager.getInstance().getPlayIndex() + 1));//传递当前栏目页选中的频道名称
			}
		}
	}

	@Override
	public void onEpgListError(String code, String sPrgType, String timeSlot) {
		SLog.log("OkListView", "onEpgListError=>" + code);
		if (timeSlot.equals(DateUtil.getMillisecondsOfDate(epgTimeSlots.get(epgSelectedIndex)))) {//返回的是当前选中的时间
			handlerHolder.sendEmptyMessage(1009);
			// A failed slot is removed from the cache so that 1040 does not hand older data for it
			// to the player.
			epgCache.remove(sPrgType + timeSlot);
			//用户选中了位置,跟当前返回的频道号一致的情况下
			if (channelId.equals(sPrgType)) {
				handlerHolder.sendEmptyMessage(1015);
			}
			// The shared EPG is cleared only when the failure belongs to the playing channel. For
			// a channel that is only browsed, just its list area switches to the empty text.
			if (playChannelId.equals(sPrgType)) {
				cmsDataListener.onCmsResult(NowSelectChannelManager.getInstance().getChannelListBean().getName(), "" + (NowSelectChannelManager.getInstance().getPlayIndex() + 1));//传递当前栏目页选中的频道名称
				PlayEpgManager.getInstance().setmChannelEpgBean(null);
				RxBusManager.getInstance().post(new SetEpgEvent());
			}
		}
	}

	/**
	 * 查询当前时间节目index
	 *
	 * @param epgBean
	 */
	private void getIndexEpg(final ChannelEpgBean epgBean) {
		SLog.log("OkListView", "寻找当前时间的索引=>getIndexEpg()");
		//开启异步线程,处理返回的节目列表数据
		Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
				// Stays 0 when no programme spans the current time, so the first programme counts
				// as current.
				int index = 0;
				if (epgBean != null && epgBean.getEpg() != null && epgBean.getEpg().size() > 0) {
					ArrayList<ProgrammesBean> programmes = epgBean.getEpg().get(0).getProgrammes();
					if (programmes != null && programmes.size() > 0) {
						long ctTm = System.currentTimeMillis();
						for (int i = 0; i < programmes.size(); i++) {
							String strStartTm = programmes.get(i).getStart();
							String strEndTm = programmes.get(i).getEnd();
							if (strStartTm != null && strEndTm != null) {
								// A non-numeric start or end throws NumberFormatException.
								// Observable.create routes it to onError, which only logs it.
								long startTm = Long.parseLong(strStartTm);
								long endTm = Long.parseLong(strEndTm);
								// Both bounds are strict, so a programme whose start or end equals
								// the current millisecond is not matched.
								if (ctTm > startTm && ctTm < endTm) {
									index = i;
									SLog.log("OkListView", "getIndexEpg==>" + index);
									break;
								}
							}
						}
					}
				}
				emitter.onNext(index);
			}
		}).subscribeOn(Schedulers.Uv())//生产事件在子线程
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {

					@Override
					public void onSubscribe(Disposable d) {
						SLog.log("OkListView", "onSubscribe: ");
						// onSubscribe runs synchronously on the subscribing thread, before the
						// background search finishes. The loading icon is hidden and the EPG list
						// shown right away.
						handlerHolder.sendEmptyMessage(1009);
						handlerHolder.sendEmptyMessage(1014);
					}

					@Override
					public void onNext(Integer index) {
					}

					@Override
					public void onError(Throwable e) {
						SLog.log("OkListView", "onError: " + e.toString());
					}

					@Override
					public void onComplete() {
						SLog.log("OkListView", "onComplete: ");
					}
				});
	}

	/**
	 * 查询正在播放的频道在搜索结果中的index
	 */
	private void findSearchIndex(final ArrayList<ChannelListBean> channels) {
		SLog.log("OkListView", "寻找当前搜索结果的索引=>getIndexSearch()");
		Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
				// Stays 0 when the playing channel is not among the results, so focus goes to the
				// first result.
				int index = 0;
				if (channels != null && channels.size() > 0) {
					for (int i = 0; i < channels.size(); i++) {
						if (channels.get(i).getId().equals(playChannelId)) {
							index = i;
							break;
						}
					}
				}
				emitter.onNext(index);
			}
		}).subscribeOn(Schedulers.Uv())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {

					@Override
					public void onSubscribe(Disposable d) {
						SLog.log("OkListView", "onSubscribe: ");
					}

					@Override
					public void onNext(Integer index) {
						SLog.log("OkListView", " 定位到搜索结果getIndexSearch index:" + index);
						// The search can finish after the panel was closed, so focus moves only
						// while both the bottom layout and the content view are still visible.
						if (bottomLayout.getVisibility() == View.VISIBLE && contentView.getVisibility() == View.VISIBLE) {
							LiveIndexUtil.focusAndScrollTo(searchListView, index.intValue(), 0);
						}
					}

					@Override
					public void onError(Throwable e) {
						SLog.log("OkListView", "onError: " + e.toString());
					}

					@Override
					public void onComplete() {
						SLog.log("OkListView", "onComplete: ");
					}
				});
	}

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
			case 1:
				selectedAreaIndex = 1;
				selectArea(1);
				break;
			case 2:
				selectedAreaIndex = 2;
				selectArea(2);
				break;
			case 64:
				// 定时查询P2P拉流状态
				P2PHelper.getInstance().queryStreamState(channelTypeName, handlerHolder);
				// Removing pending 64 messages first keeps a single 5-second polling chain alive
				// instead of stacking one per call.
				handlerHolder.removeMessages(64);
				handlerHolder.sendEmptyMessageDelayed(64, 5000L);
				break;
			case 1001:
				if (cmsDataListener != null && categoryId != null && !categoryId.equals("")) {
					cmsDataListener.onCmsMessage(categoryId);
				}
				break;
			case 1002:
				if (currentCategory != null && currentCategory.getChannelListBeen() != null && currentCategory.getChannelListBeen().size() > 0
						&& playIndex < currentCategory.getChannelListBeen().size()) {
					// On a locked channel, playIndex falls back to mPos and the lock prompt is
					// shown instead of playing.
					if (LiveLockDBUtil.isLocked(currentCategory.getChannelListBeen().get(playIndex).getId())) {
						playIndex = mPos;
						showChildLock("");
						break;
					}
					SLog.log("checkPlayUrl", "checkPlayUrl=>checkPlay11111");
					playChannelId = currentCategory.getChannelListBeen().get(playIndex).getId();
					playChannel(playIndex, currentCategory.getChannelListBeen(), null, "tag_play_oklist");
				}
				break;
			case 1003:
				// 数字键切换频道
				if (!channelNumberInput.equals("")) {
					// Digit input is 1-based: "5" selects position 4. parseInt throws on input
					// beyond the int range, for example eleven digits.
					int position = Integer.parseInt(channelNumberInput) - 1;
					if (position != playIndex && currentCategory.getChannelListBeen() != null && position < currentCategory.getChannelListBeen().size() && position >= 0) {
						playChannelId = currentCategory.getChannelListBeen().get(position).getId();
						if (LiveLockDBUtil.isLocked(playChannelId)) {
							changeDirection = "";
							SLog.log("OkListView", "数组切换到加锁价目...position" + position);
							showChildLock("");
							// playIndex is set to the typed channel even though it is locked and
							// not played.
							playIndex = Integer.valueOf(channelNumberInput).intValue() - 1;
						} else {
							SLog.log("OkListView", "数字切换正常.开始请求播放....position" + position);
							SLog.log("checkPlayUrl", "checkPlayUrl=>checkPlay222222");
							playChannel(position, currentCategory.getChannelListBeen(), null, "tag_play_oklist");
							SLog.log("OkListView", "MSG_SELECT_CHANNE====>" + channelNumberInput);
							playIndex = Integer.valueOf(channelNumberInput).intValue() - 1;
						}
					}
					// The input is cleared whether or not a switch happened, including for
					// out-of-range or same-channel numbers.
					channelNumberInput = "";
				}
				break;
			case 1004:
				channelEmptyText.setVisibility(View.VISIBLE);
				programListView.setVisibility(View.GONE);
				break;
			case 1005:
				channelEmptyText.setVisibility(View.GONE);
				programListView.setVisibility(View.VISIBLE);
				break;
			case 1006:
				// The visibility check keeps a repeated 1006 from restarting the animation. The
				// 1007–1011 pairs follow the same rule.
				if (channelLoadingIcon.getVisibility() == View.GONE) {
					channelLoadingIcon.setVisibility(View.VISIBLE);
					channelLoadingAnim.start();
				}
				break;
			case 1007:
				if (channelLoadingIcon.getVisibility() == View.VISIBLE) {
					channelLoadingIcon.setVisibility(View.GONE);
					channelLoadingAnim.stop();
				}
				break;
			case 1008:
				if (epgLoadingIcon.getVisibility() == View.GONE) {
					epgLoadingIcon.setVisibility(View.VISIBLE);
					epgLoadingAnim.start();
				}
				break;
			case 1009:
				if (epgLoadingIcon.getVisibility() == View.VISIBLE) {
					epgLoadingIcon.setVisibility(View.GONE);
					epgLoadingAnim.stop();
				}
				break;
			case 1010:
				if (searchLoadingIcon.getVisibility() == View.GONE) {
					searchLoadingIcon.setVisibility(View.VISIBLE);
					searchLoadingAnim.start();
				}
				break;
			case 1011:
				if (searchLoadingIcon.getVisibility() == View.VISIBLE) {
					searchLoadingIcon.setVisibility(View.GONE);
					searchLoadingAnim.stop();
				}
				break;
			case 1012:
				if (programListView.getVisibility() == View.GONE) {
					programListView.setVisibility(View.VISIBLE);
					if (focusProgramList && programAdapter.getCount() > 0) {
						// Focusing child 0 assumes the list already has a laid-out child.
						// getChildAt returns null before layout.
						programListView.getChildAt(0).requestFocus();
					}
				}
				if (channelEmptyText.getVisibility() == View.VISIBLE) {
					channelEmptyText.setVisibility(View.GONE);
				}
				break;
			case 1013:
				if (programListView.getVisibility() == View.VISIBLE) {
					programListView.setVisibility(View.GONE);
				}
				if (channelEmptyText.getVisibility() == View.GONE) {
					channelEmptyText.setVisibility(View.VISIBLE);
				}
				break;
			case 1014:
				if (epgListView.getVisibility() == View.GONE) {
					epgListView.setVisibility(View.VISIBLE);
					SLog.log("OkListView", "MSG_EPG_DATA_OK=>lv_epg.setVisibility(VISIBLE)");
				}
				if (epgEmptyText.getVisibility() == View.VISIBLE) {
					epgEmptyText.setVisibility(View.GONE);
				}
				break;
			case 1015:
				if (epgListView.getVisibility() == View.VISIBLE) {
					epgListView.setVisibility(View.GONE);
				}
				if (epgEmptyText.getVisibility() == View.GONE) {
					epgEmptyText.setVisibility(View.VISIBLE);
				}
				break;
			case 1016:
				if (searchListView.getVisibility() == View.GONE) {
					searchListView.setVisibility(View.VISIBLE);
				}
				if (hintText.getVisibility() == View.VISIBLE) {
					hintText.setVisibility(View.GONE);
				}
				break;
			case 1017:
				if (searchListView.getVisibility() == View.VISIBLE) {
					searchListView.setVisibility(View.GONE);
				}
				if (hintText.getVisibility() == View.GONE) {
					hintText.setVisibility(View.VISIBLE);
				}
				break;
			case 1038:
				isBorderHandled = true;
				// 继续执行隐藏底部布局
			case 1018:
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);
				}
				break;
			case 1019:
				if (bottomLayout.getVisibility() == View.GONE) {
					bottomLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 1028:
				if (StreamChangeView.getInstance().isShowing()) {
					StreamChangeView.getInstance().dismiss();
				}
				if (NetWorkChangeView.getInstance().isShowing()) {
					NetWorkChangeView.getInstance().dismiss();
				}
				break;
			case 1029: {
				SLog.log("OkListView", "P2P拉流异常 显示提示框==>" + channelTypeName);
				String topActivity = LivehUtil.getTopActivityName();
				if (!StreamChangeView.getInstance().isShowing() && !NetWorkChangeView.getInstance().isShowing()
						&& topActivity.equals("com.brivetor.stv.colortv.activity.PlayActivity")) {
					StreamChangeView.getInstance().show();
				}
				break;
			}
			case 1039:
				countText.setText("Result(0)");
				break;
			case 1040:
				if (epgCache != null && epgCache.size() > 0) {
					// Slot index 7 is the one used for the playing channel, so epgTimeSlots must
					// hold at least 8 entries here.
					String timeSlot = DateUtil.getMillisecondsOfDate(epgTimeSlots.get(7));
					PlayEpgManager.getInstance().setmChannelEpgBean(epgCache.get(playChannelId + timeSlot));
				}
				break;
			case 1041:
				programListView.setEnabled(true);
				programListView.setFocusable(true);
				break;
			case 1043: {
				// 1046 is posted first so that the reminder list used by 1044 is reloaded along
				// with the displayed list.
				handlerHolder.sendEmptyMessage(1046);
				SLog.log("OkListView", "MSG_GET_SUBSCRIABE_LIST mLeftWeekAdapter.size: " + leftWeekAdapter.getCount());
				// Selected days 0–6 query their own date. Any index of 7 or more queries day 0.
				ArrayList<DBLiveVideoSubscribe> list = LiveVideoSubscribeDBUtil.querySubscribeList(epgSelectedIndex < 7 ? leftWeekAdapter.getDate(epgSelectedIndex) : leftWeekAdapter.getDate(0));
				if (list != null && list.size() > 0) {
					subscribeAdapter.setSubscribeList(list);
					subscribeEmptyText.setVisibility(View.GONE);
					subscribeListView.setVisibility(View.VISIBLE);
					delSubscribeText.setVisibility(View.VISIBLE);
					delSubscribeIcon.setVisibility(View.VISIBLE);
					break;
				}
				// The empty branch hides the list and the delete controls together, so none of
				// them can act on a stale list.
				subscribeEmptyText.setVisibility(View.VISIBLE);
				subscribeListView.setVisibility(View.GONE);
				delSubscribeText.setVisibility(View.GONE);
				delSubscribeIcon.setVisibility(View.GONE);
				break;
			}
			case 1044: {
				// 每秒检查预约节目，开始前30秒内弹出提示
				if (subscribeView == null) {
					subscribeView = new SubscribeView(mContext);
				}
				long currentTimeMillis = System.currentTimeMillis();
				if (subscribeList != null) {
					for (int i = 0; i < subscribeList.size(); i++) {
						String startTime = subscribeList.get(i).getStartTime();
						if (startTime != null && startTime.length() > 0) {
							// Reminders whose start time has passed are removed from the list.
							if (currentTimeMillis > Long.parseLong(startTime)) {
								subscribeList.remove(i);
							} else if (30000L + currentTimeMillis > Long.parseLong(startTime) && subscribeList.get(i).isSubscribed()
									&& subscribeList.get(i).getStatus() != null && subscribeList.get(i).getStatus().equals("SUBSCRIBE")
									&& !subscribeView.isShowing()) {
								String endTime = subscribeList.get(i).getEndTime();
								if (endTime == null) {
									// This placeholder only keeps parseLong from failing when the
									// end time is missing.
									endTime = "1111111";
								}
								subscribeIndex = i;
								// Picking a reminder resets the countdown and restarts the 1045
								// tick one second later.
								countdownSeconds = 10;
								subscribeView.setProgramInfo(DateUtil.formatTime(Long.parseLong(startTime)) + "-" + DateUtil.formatTime(Long.parseLong(endTime)),
										subscribeList.get(i).getName());
								subscribeView.setDescription(subscribeList.get(i).getDescription());
								handlerHolder.removeMessages(1045);
								handlerHolder.sendEmptyMessageDelayed(1045, 1000L);
							}
						}
					}
				}
				// The check reschedules itself every second. Removing pending 1044 first keeps a
				// single chain.
				handlerHolder.removeMessages(1044);
				handlerHolder.sendEmptyMessageDelayed(1044, 1000L);
				break;
			}
			case 1045: {
				// 预约提示倒计时
				RxBusManager.getInstance().post(new AllHideViewEvent());
				// The first tick shows the dialog and resets the count to 10.
				if (!subscribeView.isShowing()) {
					countdownSeconds = 10;
					subscribeView.showDialog();
				}
				// Timeline from detection: ticks at 1 to 10 s show "(10S)" down to "(1S)", and the
				// tick at 11 s plays the reminder. No further tick is scheduled.
				if (countdownSeconds == 0) {
					subscribeView.dismiss();
					subscribeView.setButtonText(mContext.getString(R.string.state_ok));
					playSubscribedProgram();
					handlerHolder.removeMessages(1045);
					break;
				}
				subscribeView.setButtonText(mContext.getString(R.string.state_ok) + "(" + countdownSeconds + "S)");
				countdownSeconds--;
				handlerHolder.removeMessages(1045);
				handlerHolder.sendEmptyMessageDelayed(1045, 1000L);
				break;
			}
			case 1046:
				if (weekAdapter != null && weekAdapter.getCount() < 7) {
					break;
				}
				subscribeList = LiveVideoSubscribeDBUtil.querySubscribeList(weekAdapter.getDate(7));
				break;
			case 1048:
				updateSubscribeState();
				break;
			case 1101:
				refreshContent();
				break;
			default:
				break;
		}
	}

	private void showChildLock(String text) {
		if (childLockView != null && !childLockView.isShowing()) {
			childLockView.showLock(text);
		}
	}

	public int getChannelIndex() {
		// Returns the selected channel id as an int only when it is numeric. An empty or
		// non-numeric id gives -1.
		if ("".equals(channelId)) {
			return -1;
		} else {
			boolean isNumeric = CharacterUtil.isNumeric(channelId);
			if (isNumeric) {
				int id = Integer.valueOf(channelId);
				return id;
			}
		}
		return -1;

	}

	public void playM3u8Video() {
		// Open stream prompts are dismissed before the URL check, so they close even when nothing
		// will play.
		handlerHolder.sendEmptyMessage(1028);  //关闭拉流异常的提示框
		if (TextUtils.isEmpty(mUrl)) {
			SLog.log("OkListView", "playM3u8Video==>return:  " + mUrl);
			return;
		}
		if (mUrl != null && (mUrl.startsWith("rtmp") || mUrl.startsWith("rtmfp") || mUrl.startsWith("http")) && !mUrl.contains("m3u8")) {
			channelLogoUrl = mUrl;
		} else {
			channelLogoUrl = mUrl;
		}
		if (TextUtils.isEmpty(channelLogoUrl)) {
			return;
		}
		// Direct http, rtmp and rtmfp URLs play at once, and any pending P2P state polling and
		// timeouts are cancelled.
		if (channelLogoUrl.startsWith("http") || channelLogoUrl.startsWith("rtmp") || channelLogoUrl.startsWith("rtmfp")) {

			SLog.log("OkListView", "playM3u8Video playNextUrl=> " + channelLogoUrl + ":::::mPlayerType=>" + mPlayerType + ":::mDecodeType=>" + mDecodeType);
			handlerHolder.removeMessages(64);
			P2PHelper.getInstance().cancelTimeouts();
			playMonitorListener.onPlayStarted(channelLogoUrl, mPlayerType, mDecodeType);

		} else {

			SLog.log("OkListView", "playM3u8Video playProxyUrl=> " + channelTypeName + ":::::mPlayerType=>" + mPlayerType + ":::mDecodeType=>" + mDecodeType);
			// Any other URL needs a channel type name for the P2P path. Without one, nothing is
			// stopped or polled.
			if (channelTypeName == null || channelTypeName.equals("")) {
				return;
			}
			playMonitorListener.onPlayStopped(channelTypeName, mPlayerType, mDecodeType);

			handlerHolder.removeMessages(64);
			// The first P2P state query runs after 10 seconds. Message 64 then repeats every 5
			// seconds until a direct URL plays.
			handlerHolder.sendEmptyMessageDelayed(64, 10000L);
		}
	}

}
