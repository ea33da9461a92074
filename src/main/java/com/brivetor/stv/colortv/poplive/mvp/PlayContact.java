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
         * 显示任务栏的Title
         *
         * @param columnName
         */
        void showSearchInput(ArrayList<String> columnName);

        /**
         * 任务栏的位置索引
         *
         * @param index
         */
        void showIndex(int index);

        /**
         * 对话框顶部的标题
         *
         * @param msg
         */
        void showTitle(String msg);

        /**
         * 对话框底部的标题
         *
         * @param msg
         */
        void showTip(String msg);

        /**
         * 显示channel列表
         *
         * @param channelBean
         */
        void showChannelList(ArrayList<ChannelListBean> channelBean);

        /**
         * 显示channel信息
         *
         * @param channelBean
         */
        void showChannel(ChannelBean channelBean, String noticeJsp);

        /**
         * 显示epg
         *
         * @param date
         */
        void showEpg(String date, ChannelEpgBean epgBean, String name, String desc, boolean noticeJsp);

        /**
         * 显示channel的信息
         *
         * @param channelBean
         */
        void showChannelInfo(ChannelBean channelBean, String noticeJsp);

        /**
         * 显示loading
         *
         * @param loading
         */
        void showLoading(boolean loading);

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

        void showNotice(String noticeText);

        /**
         * Takes the same parameters, in the same order, as IPlayPresenter.loadEpgList.
         */
        void showPlayUrl(String url, String name, String desc, String cover, boolean noticeJsp);

        void showMessage(String msg);

        void showTags(ArrayList<String> tags);

        void showSources(ArrayList<String> sources);

        void showDevices(ArrayList<DevicesBean> devicesList);

        /**
         * Here noticeJsp is a boolean, while showChannel and showChannelInfo take it as a String.
         */
        void showSource(String name, String channelId, boolean isNoticeJsp);

        void showSubtitle(String subtitle);
    }
}
