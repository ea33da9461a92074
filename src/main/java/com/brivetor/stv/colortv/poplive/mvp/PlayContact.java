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
         * 播放指定的url。
         *
         * @param url
         */
        void loadPlayUrl(String url, String name, String desc, String cover, boolean noticeJsp);

        /**
         * 加载节目单
         *
         * @param liveChannelId
         */
        void loadEpg(String liveChannelId);

        void loadCategories();

        /**
         * 加载TagType
         *
         * @param type
         */
        void loadTagType(String type);

        /**
         * 加载Column
         *
         * @param typeId
         */
        void loadColumn(String typeId);

        void loadChannels();

        void loadSources();

        /**
         * Takes a column ID, a tag type ID and a page index named current.
         */
        void loadChannelPage(String columnId, String tagTypeId, int current);

        void loadTags();

        void loadDevices();

        void loadFavorites();

        void loadNotice();

        void loadHistory();

        void loadSettings();

        void loadRecommend();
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
         * Takes the same parameters, in the same order, as IPlayPresenter.loadPlayUrl.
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
