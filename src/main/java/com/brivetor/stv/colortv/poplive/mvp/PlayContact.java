package com.brivetor.stv.colortv.poplive.mvp;

import com.brivetor.stv.bean.ChannelBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.ColumnBean;
import com.brivetor.stv.bean.DevicesBean;
import com.brivetor.stv.bean.TagTypesBean;
import com.brivetor.stv.mvp.BasePresenter;

import java.util.ArrayList;

public class PlayContact {

    /**
     * Presenter for the playback screen.
     */
    public interface IPlayPresenter extends BasePresenter {

        /**
         * 加载节目单
         *
         * @param type "OKLIST" or "EPGVIEW", the list that asked
         */
        void loadEpgList(String type, String channelId, String date, String clientTime, boolean autoPlay);

        /**
         * 搜索频道
         *
         * @param keyword
         */
        void searchChannels(String keyword);

        void loadCategories();

        /**
         * 加载栏目的缓存频道
         *
         * @param columnCode
         */
        void loadCachedChannels(String columnCode);

        /**
         * 加载栏目的频道
         *
         * @param columnCode
         */
        void loadLiveList(String columnCode);

        void loadSearchKeys();

        void loadMenuItems();

        /**
         * Takes the device's MAC and code, and its index in the device list.
         */
        void unbindDevice(String mac, String code, int index);

        void loadPlayKey();

        void loadFccsAddress();

        void checkNetState();

        void loadSubdevices();

        void loadTagTypes();

        void loadApkInfo();

        void loadIpAddress();
    }

    /**
     * Playback screen callbacks.
     */
    public interface IPlayView {
        /**
         * 显示搜索软键盘按键
         *
         * @param keys
         */
        void showSearchInput(ArrayList<String> keys);

        /**
         * 设备解绑成功
         *
         * @param index
         */
        void showUnbindSuccess(int index);

        /**
         * 栏目请求失败
         *
         * @param error
         */
        void showColumnError(String error);

        /**
         * 播放key
         *
         * @param key
         */
        void showPlayKey(String key);

        /**
         * 显示channel列表
         *
         * @param channelBean
         */
        void showChannelList(ArrayList<ChannelListBean> channelBean);

        /**
         * 显示缓存的channel列表
         *
         * @param channelBean
         */
        void showCachedLiveList(ChannelBean channelBean, String columnCode);

        /**
         * 显示epg
         *
         * @param type
         */
        void showEpg(String type, ChannelEpgBean epgBean, String channelId, String date, boolean autoPlay);

        /**
         * 显示channel列表
         *
         * @param channelBean
         */
        void showLiveList(ChannelBean channelBean, String columnCode);

        /**
         * 显示网络状态
         *
         * @param isConnected
         */
        void showNetState(boolean isConnected);

        /**
         * 显示TagType
         *
         * @param tagTypesBean
         */
        void showTagTypes(TagTypesBean tagTypesBean);

        /**
         * 显示Column
         *
         * @param columnBean
         */
        void showColumn(ColumnBean columnBean);

        void showDevicesError(String error);

        /**
         * Takes the same parameters, in the same order, as showEpg, with the error in place of the
         * EPG.
         */
        void showEpgError(String type, String error, String channelId, String date, boolean autoPlay);

        void showUnbindError(String error);

        void showFccsAddress(ArrayList<String> servers);

        void showMenuItems(ArrayList<String> items);

        void showDevices(ArrayList<DevicesBean> devicesList);

        /**
         * isClear is handed on to the channel list with the error.
         */
        void showLiveListError(String error, String columnCode, boolean isClear);

        void showSearchError(String error);
    }
}
