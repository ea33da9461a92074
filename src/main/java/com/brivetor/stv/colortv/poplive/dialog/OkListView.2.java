package com.brivetor.stv.colortv.poplive.dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brivetor.stv.autologin.AutoLogin;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.EpgBean;
import com.brivetor.stv.bean.ProgrammesBean;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.adapter.AreaAdapter;
import com.brivetor.stv.colortv.poplive.adapter.EpgAdapter;
import com.brivetor.stv.colortv.poplive.adapter.LeftWeekAdapter;
import com.brivetor.stv.colortv.poplive.adapter.ProgramAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SearchAdapter;
import com.brivetor.stv.colortv.poplive.adapter.SubscribeAdapter;
import com.brivetor.stv.colortv.poplive.adapter.WeekAdapter;
import com.brivetor.stv.colortv.poplive.mvp.LoadqueryContact;
import com.brivetor.stv.playline.TrainingListener;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.view.MyListView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Controller for the overlay's area, channel, search, EPG and week/subscribe panels. mContext and
 * contentView2 must be set before initViews, which finds every view and attaches the adapters.
 */
public class OkListView implements View.OnClickListener,View.OnFocusChangeListener ,View.OnKeyListener, AdapterView.OnItemSelectedListener,LoadqueryContact.ILoadqueryView, TrainingListener,
        HandlerUtils.OnReceiveMessageListener {

    private HandlerUtils.HandlerHolder  handlerHolder;
    private RelativeLayout  bgLayout;
    private RelativeLayout areaLayout;
    private ImageView areaArrowIcon;

    private RelativeLayout areaLayout2;
    private MyListView areaListView;
    private int areaIndex ; /**左侧显示的长度**/
    private AreaAdapter areaAdapter;
    private ChildLockView childLockView;//儿童锁
    private String livePlayParams ;

    private ImageView filterIcon;
    private ImageView focusIcon;
    private ImageView arrowLeftIcon;
    private ImageView arrowRightIcon;
    private boolean autoLoginEnabled;


    private RelativeLayout searchLayout;
    private RelativeLayout clearAllLayout;//清除all部分
    private EditText searchEditText; /**搜索关键字**/
    private TvRecyclerView channelRecyclerView;
    private MyListView searchListView;
    private SearchAdapter searchAdapter;

    private RelativeLayout bottomLayout;
    private TextView hintText;

    private TextView searchNameText;//Search
    private TextView countText;
    private ImageView closeIcon;

    private RelativeLayout categoryPanel;
    private TextView areaNameView; /**频道分组名称**/
    private MyListView programListView;
    private ProgramAdapter programAdapter;
    private RelativeLayout leftPanelLayout;
    private RelativeLayout dateLayout;
    private int baseLeftMargin;


    private TextView channelEmptyText;
    private ImageView channelLoadingIcon;
    private AnimationDrawable channelLoadingAnim;
    private AnimationDrawable epgLoadingAnim;
    private AnimationDrawable scrollAnim;
    private CategorysBean currentCategory;


    private TextView epgDetailTitleText;
    private TextView epgDetailTimeText; /**节目时间**/
    private TextView epgDetailContentText; /**节目内容**/

    private RelativeLayout hintLayout;
    private RelativeLayout epgLayout;
    private RelativeLayout epgPanel;
    private MyListView leftWeekListView; /**左侧星期列表**/

    private ImageView delSubscribeIcon;
    private TextView delSubscribeText;
    private RelativeLayout epgTopLayout;
    private RelativeLayout epgBottomLayout;
    private TextView subscribeEmptyText;
    private MyListView subscribeListView;
    private SubscribeAdapter subscribeAdapter; /**订阅列表适配器**/

    private TextView epgSubscribeText;
    private ImageView epgRecIcon;
    private ImageView epgRemindIcon;

    private TextView channelNameView;
    private TextView epgEmptyText;
    private ImageView epgLoadingIcon;
    private MyListView epgListView;
    private EpgAdapter epgAdapter;
    private RelativeLayout epgLayout2;



    private RelativeLayout epgOverlay;
    private MyListView weekListView; // 星期列表
    private RelativeLayout epgHintLayout;
    private int epgSlideOffset;
    private int dayPos;
    private ArrayList<String> epgTimeSlots= new ArrayList<>();
    private int screenHeight;
    private WeekAdapter weekAdapter;
    private LeftWeekAdapter leftWeekAdapter;
    private RelativeLayout epgDetailLayout;//节目单详情弹框
    private RelativeLayout epgDetailBgLayout;//节目单详情背景

    private boolean isFirstLoad = true;

    /**
     * Starts at 3, the position that opens the week/subscribe panel in onColumnFocused.
     */
    private int selectedAreaIndex = 3;
    private String categoryId = "";
    private String clickCategoryId = "";

    private HashMap<String, CategorysBean> categoryMap = new HashMap<>();/**所有的分组**/
    private ArrayList<ChannelListBean> channelList = new ArrayList<>();

    private int playIndex = 0 ;
    private String changeDirection = ""; /**切换节目的方向**/
    private String playChannelId = "";
    private int searchClickPos = 0 ;
    private boolean isSearchPlaying = false ;
    private int currentProgramIndex = 0 ; /**当前显示详情的节目索引**/

    private Context mContext;
    private View contentView2 ;

    /**
     * Only areaLayout2 is checked; initViews must have run first, or this throws
     * NullPointerException.
     */
    public  boolean isAreaShowing(){
        return areaLayout2.getVisibility() == View.VISIBLE;
    }


    /**显示节目单详情弹框
     * @param index 下标
     * @param listViewItem 当前选中的item条目View
     * @param listViewContainer 节目单详情弹框
     * **/
    private void showEpgDetail(int index,View listViewItem,RelativeLayout listViewContainer,ArrayList<EpgBean> list) {
        // Text is refreshed only when the first EPG entry exists and index is below its programme
        // count; any other input leaves the previous title, time and description on screen.
        if(list!=null&&list.size()>0){
            if(list.get(0)!=null){
                if(index<list.get(0).getProgrammes().size()){
                    ProgrammesBean bean = (ProgrammesBean) list.get(0).getProgrammes().get(index);
                    if(bean!=null) {
                        epgDetailTitleText.setText(bean.getTitle());
                        String start = "";
                        String end = "";
                        if(bean.getStart()!=null){
                            // Start and end must be numeric strings; Long.parseLong throws
                            // NumberFormatException on anything else, and the popup is then not
                            // repositioned.
                            start =  DateUtil.formatHourMinute(Long.parseLong(bean.getStart()));
                        }
                        if(bean.getEnd()!=null){
                            end = DateUtil.formatHourMinute(Long.parseLong(bean.getEnd()));
                        }
                        // A missing start or end leaves that side empty, so a null start with an
                        // end of 22:30 shows as "-22:30".
                        epgDetailTimeText.setText(start+"-"+end);
                        if(bean.getDescription()!=null){
                            epgDetailContentText.setText("Description: "+bean.getDescription());
                        }else{
                            epgDetailContentText.setText("Description: ");
                        }
                    }
                }
            }
        }

        // The popup is moved only when it fits below the row on screen, or when the row is the
        // adapter's last one; otherwise it keeps its previous top margin. getY() is relative to
        // the list while screenHeight is in screen pixels, so the test assumes the list starts
        // near the top of the screen.
        if(listViewItem.getY()+listViewItem.getHeight()+listViewContainer.getHeight()<screenHeight|| index==epgAdapter.getCount()-1){
            int[] location = {-1, -1};
            listViewItem.getLocationOnScreen(location);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listViewContainer.getLayoutParams();
            layoutParams.topMargin = location[1];
            // On the last row the popup is lifted by the _60px dimension above the row's screen
            // top, even when there would be room below.
            if(index==epgAdapter.getCount()-1){/**是最后一项**/
                layoutParams.topMargin = location[1] - (int) mContext.getResources().getDimension(R.dimen._60px_in720p);
            }
            listViewContainer.setLayoutParams(layoutParams);
        }
        // The index is recorded even when the text fields above were not refreshed, so it can
        // point at a row whose details were never shown.
        currentProgramIndex = index;
    }

    /**
     * 焦点在分类列表上的回调
     *
     * @param lastCheckedPosition 选中的列表索引
     */
    private void onColumnFocused(int lastCheckedPosition) {
        isFirstLoad = true;
        handlerHolder.sendEmptyMessage(1005);
        SLog.log("OkListView","当前焦点在选中栏目列表=>"+lastCheckedPosition);
        // Position 0 shows the name in the search title, position 3 opens the week/subscribe panel
        // with no area name, and every other position shows the name in the area title. Only
        // positions above 3 also switch the area, after resetPanels has run.
        if (lastCheckedPosition==0) {
            searchNameText.setText(areaAdapter.getCategory(lastCheckedPosition).getName());
        } else if (lastCheckedPosition == 3) {
            areaNameView.setText("");
            epgTopLayout.setVisibility(View.VISIBLE);
            epgBottomLayout.setVisibility(View.GONE);
            bgLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams epgLayoutLayoutParams = (RelativeLayout.LayoutParams) hintLayout.getLayoutParams();
            // areaIndex is a pixel width read from the _200px dimension, used here as the panel's
            // left offset.
            epgLayoutLayoutParams.leftMargin = areaIndex;
            hintLayout.setLayoutParams(epgLayoutLayoutParams);
            hintLayout.setVisibility(View.VISIBLE);
            epgLayout.setVisibility(View.VISIBLE);
        } else {
            searchNameText.setText("");
            areaNameView.setText(areaAdapter.getCategory(lastCheckedPosition).getName());
        }
        resetPanels(lastCheckedPosition);
        if (lastCheckedPosition > 3) {
            selectedAreaIndex = lastCheckedPosition;
            switchArea();
        }
    }

    /**清空搜索结果**/
    private void resetSearch() {
        searchAdapter.setChannels(null);
        hintText.setVisibility(View.GONE);
        handlerHolder.sendEmptyMessage(1039);
        handlerHolder.sendEmptyMessage(1019);
        handlerHolder.sendEmptyMessage(1010);
        // Removing the pending message first means repeated calls restart the one second delay
        // instead of queuing several messages.
        handlerHolder.removeMessages(1101);
        handlerHolder.sendEmptyMessageDelayed(1101, 1000L);
    }

    /**获取左侧星期和订阅列表的控件**/
    private void initLeftWeekViews() {
        epgPanel = (RelativeLayout) contentView2.findViewById(R.id.rl_left_week_enter);
        hintLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_week_bg);
        epgLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_left_week);
        leftWeekListView = (MyListView) contentView2.findViewById(R.id.lv_left_week);
        epgTopLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_left_week_prompt);
        epgBottomLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_left_subscribe_list);
        subscribeEmptyText = (TextView) contentView2.findViewById(R.id.tv__subscribenot_data);
        subscribeListView = (MyListView) contentView2.findViewById(R.id.lv_subscribe_list);
        // The seven days are taken once, at the moment this method runs.
        leftWeekAdapter = new LeftWeekAdapter(mContext, DateUtil.getNext7Days());
        SLog.log("OkListView","mLeftWeekAdapter.size: "+leftWeekAdapter.getCount());
        leftWeekListView.setAdapter(leftWeekAdapter);
        subscribeAdapter = new SubscribeAdapter(mContext);
        subscribeListView.setAdapter(subscribeAdapter);
    }


    private void initViews() {
        autoLoginEnabled = AutoLogin.isStandardPlatform();
        screenHeight = mContext.getResources().getDisplayMetrics().heightPixels; /**获取屏幕高度**/
        // lock_switch is cleared every time the views are built.
        SharedPreferencesUtil.putString(mContext, "lock_switch", "");
        categoryId = SharedPreferencesUtil.getString(mContext, "play_category_id", "");/**本地保存的分组Id**/
        playChannelId = SharedPreferencesUtil.getString(mContext, "play_channel_id", "");
        livePlayParams = SharedPreferencesUtil.getString(mContext, "live_play_params", "");
        String isLockAdult = SharedPreferencesUtil.getString(mContext, "play_lock_adult", "");
        // When the adult lock value is "2", the saved category is dropped; clickCategoryId is
        // copied only after this so both start from the same value.
        if (isLockAdult!=null&&isLockAdult.equals("2")){
            categoryId="";
        }
        clickCategoryId = categoryId;
        // Casting getDimension truncates the fraction, so these offsets can differ by a pixel from
        // getDimensionPixelSize, which rounds.
        areaIndex = (int) mContext.getResources().getDimension(R.dimen._200px_in720p);
        baseLeftMargin = (int) mContext.getResources().getDimension(R.dimen._20px_in720p);
        epgSlideOffset = (int) mContext.getResources().getDimension(R.dimen._166px_in720p);
        dayPos = (int) mContext.getResources().getDimension(R.dimen._486px_in720p);

        areaLayout2 = (RelativeLayout) contentView2.findViewById(R.id.rl_area);
        epgDetailBgLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_epg_detail_bg);
        epgHintLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_next_channel_list);

        epgOverlay = (RelativeLayout) contentView2.findViewById(R.id.rl_week);
        weekListView = (MyListView) contentView2.findViewById(R.id.lv_week);

        // The dashed time slots and the week adapter come from two separate DateUtil calls over
        // the same past seven and next seven day range.
        epgTimeSlots = DateUtil.getPast7AndNext7DaysDashed();

        weekAdapter = new WeekAdapter(mContext, DateUtil.getPast7AndNext7Days());
        SLog.log("OkListView","mWeekAdapter.size: "+weekAdapter.getCount());
        weekListView.setAdapter(weekAdapter);
        clearAllLayout =  (RelativeLayout) contentView2.findViewById(R.id.rl_clear_all);
        clearAllLayout.setOnClickListener(this);
        clearAllLayout.setOnFocusChangeListener(this);

        delSubscribeIcon = (ImageView) contentView2.findViewById(R.id.iv_del_subscribe);
        delSubscribeText = (TextView) contentView2.findViewById(R.id.tv_del_subscribe);
        epgSubscribeText = (TextView) contentView2.findViewById(R.id.tv_epg_subscribe);
        epgRecIcon = (ImageView) contentView2.findViewById(R.id.iv_epg_rec);
        epgRemindIcon = (ImageView) contentView2.findViewById(R.id.iv_epg_remind);
        epgDetailLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_epg_detail);
        epgDetailTitleText = (TextView) contentView2.findViewById(R.id.tv_detail_title);
        epgDetailTimeText = (TextView) contentView2.findViewById(R.id.tv_detail_time);
        epgDetailContentText = (TextView) contentView2.findViewById(R.id.tv_detail_content);
        filterIcon = (ImageView) contentView2.findViewById(R.id.tv_filter);
        focusIcon = (ImageView) contentView2.findViewById(R.id.tv_lock);
        arrowLeftIcon = (ImageView) contentView2.findViewById(R.id.tv_fav);
        countText = (TextView) contentView2.findViewById(R.id.tv_search_result);
        arrowRightIcon = (ImageView) contentView2.findViewById(R.id.tv_recall);
        areaArrowIcon = (ImageView) contentView2.findViewById(R.id.iv_search_del);
        searchNameText = (TextView) contentView2.findViewById(R.id.tv_search_name);
        closeIcon = (ImageView) contentView2.findViewById(R.id.iv_search_loading);

        epgLoadingIcon = (ImageView) contentView2.findViewById(R.id.iv_epg_loading);
        channelLoadingIcon = (ImageView) contentView2.findViewById(R.id.iv_channel_loading);
        areaNameView = (TextView) contentView2.findViewById(R.id.tv_area_name);
        areaLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_root);
        leftPanelLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_next_area);
        dateLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_next_epg);


        epgEmptyText = (TextView) contentView2.findViewById(R.id.tv_epg_not_data);
        channelEmptyText = (TextView) contentView2.findViewById(R.id.tv_channel_not_data);

        areaLayout.setAlpha(0.95f);
        dateLayout.setAlpha(0.8f);
        leftPanelLayout.setAlpha(0.8f);
        dateLayout.setOnClickListener(this);
        leftPanelLayout.setOnClickListener(this);
        hintText = (TextView) contentView2.findViewById(R.id.tv_search_not_data);
        bottomLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_search_list);

        epgLayout2 = (RelativeLayout) contentView2.findViewById(R.id.rl_epg);
        bgLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_bg);
        areaListView = (MyListView) contentView2.findViewById(R.id.lv_area);
        categoryPanel = (RelativeLayout) contentView2.findViewById(R.id.rl_channel);
        programListView = (MyListView) contentView2.findViewById(R.id.lv_program);

        searchLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_search);
        searchEditText = (EditText) contentView2.findViewById(R.id.et_search);
        channelRecyclerView = (TvRecyclerView) contentView2.findViewById(R.id.rv_search);
        searchListView = (MyListView) contentView2.findViewById(R.id.lv_search_list);
        channelRecyclerView.aX(mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p),mContext.getResources().getDimensionPixelSize(R.dimen._3px_in720p));
        // The backgrounds of these three icons must be animation-list drawables, otherwise the
        // casts throw ClassCastException.
        channelLoadingAnim = (AnimationDrawable) channelLoadingIcon.getBackground();
        epgLoadingAnim = (AnimationDrawable) epgLoadingIcon.getBackground();
        scrollAnim = (AnimationDrawable) closeIcon.getBackground();

        channelNameView = (TextView) contentView2.findViewById(R.id.tv_channel_name);
        epgListView = (MyListView) contentView2.findViewById(R.id.lv_epg);

        childLockView = new ChildLockView(mContext);
        areaAdapter = new AreaAdapter(mContext);
        programAdapter = new ProgramAdapter(mContext);
        epgAdapter = new EpgAdapter(mContext);
        searchAdapter = new SearchAdapter(mContext);

        searchListView.setAdapter(searchAdapter);
        areaListView.setAdapter(areaAdapter);
        programListView.setAdapter(programAdapter);
        epgListView.setAdapter(epgAdapter);

        // Runs last because it uses mContext and contentView2 just as the lookups above do.
        initLeftWeekViews();
    }


    /**播放分组的第一个**/
    private void playFirstChannel(){
        if(categoryMap!=null&&categoryMap.size()>0){
            CategorysBean categorysBean = categoryMap.get(clickCategoryId);
            if(categorysBean!=null&&categorysBean.getChannelListBeen()!=null&&categorysBean.getChannelListBeen().size()>0){
                // clickCategoryId is overwritten with the first channel's id; when the map is
                // empty or the category has no channels it keeps the previous value.
                clickCategoryId = ((ChannelListBean) categorysBean.getChannelListBeen().get(0)).getId();
                SLog.log("OkListView","数据正常不为空mCategoryIdClick=>"+clickCategoryId);
            }else{
                SLog.log("OkListView","数据空mCategoryIdClick=>NULL !!!!!!!!!");
            }
        }
        isFirstLoad= false;
        // playIndex is set to 1, not 0, before changeChannel(true) runs.
        playIndex = 1;
        changeChannel(true);
        SLog.log("OkListView","播放当前分组第一个节目 index=>"+playIndex);
    }

    /**
     * isUnLockPlayUrl picks between replaying after an unlock, which uses the search list or a
     * category, and normal playback from channelList.
     */
    private void playCurrentChannel(boolean isUnLockPlayUrl){
        if(isUnLockPlayUrl){
            // The flag is cleared before playing, so an unlocked search result is replayed once
            // and later calls fall through to the category branch.
            if(isSearchPlaying){
                isSearchPlaying = false;
                if(searchAdapter!=null){
                    ArrayList<ChannelListBean> searchList = searchAdapter.getChannels();
                    if(searchList!=null){
                        SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay55555");
                        playChannel(searchClickPos, null, searchList,"tag_play_search");
                    }
                }

            }else{
                SLog.log("OkListView","当解锁后播放的mCategoryId ID=》"+categoryId);
                clickCategoryId = categoryId;
                if(categoryMap!=null&&categoryMap.size()>0){
                    // The source list is picked by comparing the shown area name with the history
                    // and favourite string resources, so areaNameView must already hold the
                    // current area's name when this runs.
                    if(areaNameView.getText().toString().trim().equals(mContext.getString(R.string.area_history))){
                        currentCategory = categoryMap.get("his");
                        SLog.log("OkListView","XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换的是his数据");
                    }else if(areaNameView.getText().toString().trim().equals(mContext.getString(R.string.area_fav))){
                        currentCategory = categoryMap.get("fav");
                        SLog.log("OkListView","XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换的是fav数据");
                    }else{
                        currentCategory = categoryMap.get(clickCategoryId);
                        SLog.log("OkListView","XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX上下切换的是正常数据");
                    }
                    // Stepping happens before the bounds check, so playIndex is already moved when
                    // the check fails and nothing plays.
                    if(changeDirection.equals("up")){
                        playIndex--;
                        SLog.log("OkListView","**************************====222");

                    }else if(changeDirection.equals("down")){
                        SLog.log("OkListView","**************************====33333");
                        playIndex++;
                    }
                    // "notOnline" keeps playIndex unchanged. Only the upper bound is checked here,
                    // and nothing plays when the category lookup fails.
                    if(changeDirection.equals("up")||changeDirection.equals("down")||changeDirection.equals("notOnline")){
                        if(currentCategory!=null&&playIndex<currentCategory.getChannelListBeen().size()){
                            SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay6666");
                            playChannel(playIndex, currentCategory.getChannelListBeen(), null,"tag_play_oklist");
                        }
                    }else{
                        SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay7777");
                        playChannel(playIndex, programAdapter.getChannels(), null,"tag_play_oklist");
                    }
                }else{
                    SLog.log("OkListView","正在播的节目(加锁情况下)所在分组被下架后,需要默认播放第一个分组的第一个节目");
                    playFirstChannel();
                }
            }
        }else{
            clickCategoryId = categoryId;
            SLog.log("OkListView","setPlayData mCategoryId ID=》"+categoryId);
            if(channelList!=null&&channelList.size()>0&&playIndex<channelList.size()){
                String favResponse = channelList.get(playIndex).getFtype();
                if(favResponse!=null){
                    if(favResponse.equals("History")){
                        SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay888");
                        playChannel(playIndex, channelList, null,"tag_play_his");
                    }else if(favResponse.equals("Fav")){
                        SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay999");
                        playChannel(playIndex, channelList, null,"tag_play_fav");
                    }else{
                        SLog.log("checkPlayUrl","checkPlayUrl=>checkPlay@@@@@");
                        playChannel(playIndex, channelList, null,"tag_play_oklist");
                    }
                }
            }
        }
    }
}
