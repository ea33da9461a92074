/*
 * Records watched live channels in a local history table and reads them back as one category of
 * channels. addHistory skips channels whose proType is "2" or whose id already has a row. It then
 * builds a single DBLiveHis row on an io thread from the channel's tags, category and stream
 * links, joining list values with "#". queryAllHistory splits each "#" string back into tag and
 * link beans marked "History". hasHistory and deleteHistory look rows up by channel id, which
 * expects at most one row per id; clearHistory empties the table.
 */
package com.utils;

import com.database.DBLiveHisDao;
import com.db.DBLiveHis;
import com.db.DbManager;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.CatagoryListBean;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.LinksBean;
import com.brivetor.stv.bean.TagListBean;
import com.brivetor.stv.utils.SLog;
import com.lib_icon.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveHisDBUtil {

    /**
     * 添加直播历史记录.如果区域是收藏，则记录分类Id
     */
    public static void addHistory(HashMap<String, CategorysBean> mCategoryMap, ArrayList<ChannelListBean> channelList, int position, String area) {
        // A null or empty list, or a position at or past the end, returns without writing
        // anything.
        if(channelList == null){
            return;
        }

        if(channelList.size() <= 0){
            return;
        }

        if(position >= channelList.size()){
            return;
        }

        //当前频道无数据时不记录
        if (channelList.get(position) == null) {
            return;
        }


        // hasHistory runs here on the calling thread, so a database read happens before any work
        // is handed off.
        String proType = channelList.get(position).getProType();

        /*成人节目或已存在的节目不存入数据库*/
        if((proType != null && proType.equals("2")) ||  hasHistory(channelList.get(position).getId())){
            SLog.k("LiveHisDBUtil","成人或者已存在历史节目不需要添加到播放历史=>" + proType);
            return;
        }
        //异步回调的Observable
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                // The list is read again on the worker thread, so the element is re-fetched and
                // re-checked for null rather than reusing the earlier read.
                ChannelListBean channelListBean = channelList.get(position);
                if(channelListBean == null){
                    return;
                }
                DBLiveHis dbLiveHis = new DBLiveHis();
                // A null or empty name, id or image is left unset on the row rather than stored as
                // an empty string.
                String mName = channelListBean.getName();
                //频道名字
                if (mName != null && !(mName.equals(""))) { dbLiveHis.setName(mName); }
                //频道id
                String mVoid = channelList.get(position).getId();
                if (mVoid != null && !(mVoid.equals(""))) { dbLiveHis.setVoId(mVoid); }
                //频道图片
                String mImg = channelList.get(position).getImg();
                if (mImg != null && !(mImg.equals(""))) { dbLiveHis.setImg(mImg); }

                ArrayList<TagListBean> tagList = channelListBean.getTagList();
                if (tagList != null && tagList.size() > 0) {
                    // Each tag id is followed by "#", so ids a and b give "a#b#".
                    String tagIds = "";
                    for (int i1 = 0; i1 < tagList.size(); i1++) {
                        tagIds = tagIds + tagList.get(i1).getId() + "#";
                    }
                    if (!(tagIds.equals(""))) {  dbLiveHis.setFilter(tagIds); }

                }

                //收藏区域记录分类id
                if(area.equals(BaseApplication.mContext.getString(R.string.area_fav))){
                    // When area equals the string looked up for area_fav through
                    // BaseApplication.mContext, the channel's own categoryId is stored first and
                    // the loop below may overwrite it; area must be non-null here.
                    dbLiveHis.setCategoryId(channelListBean.getCategoryId());
                }
                ArrayList<CatagoryListBean> categoryLists = channelListBean.getCatagoryList();
                //如果分类列表有值，则取第一个在分类集合中存在的分类
                if (categoryLists != null) {
                    String mId;
                    // Stores the first listed category id that has a non-null entry in
                    // mCategoryMap. With list ids 5 then 9 and only 9 in the map, 9 is stored; if
                    // none match, the earlier value, or nothing, stays.
                    for (int i = 0; i < categoryLists.size(); i++) {
                        mId = categoryLists.get(i).getId();
                        SLog.k("LiveHisDBUtil", "mCategoryId@@@@" + mId);
                        if (mCategoryMap != null && mCategoryMap.get(mId) != null) {
                            dbLiveHis.setCategoryId(mId);
                            SLog.k("LiveHisDBUtil", "mCategoryId 555=>" + mId);
                            break;
                        }
                    }
                }

                ArrayList<LinksBean> linkList = channelListBean.getLinks();
                // The four link fields are joined in list order with "#" after each entry, so they
                // stay index-aligned: two links give "u1#u2#", "c1#c2#" and so on, which
                // queryAllHistory splits back by position.
                if (linkList != null && linkList.size() > 0
                        && linkList.get(0) != null) {
                    String httpurl = "";
                    String filmid = "";
                    String codec = "";
                    String server = "";
                    for (int i = 0; i < linkList.size(); i++) {
                        httpurl = httpurl + linkList.get(i).getHttpurl() + "#";
                        filmid = filmid + linkList.get(i).getFilmid() + "#";
                        codec = codec + linkList.get(i).getCodec() + "#";
                        server = server + linkList.get(i).getServer() + "#";
                    }
                    if (!(httpurl.equals(""))) {  dbLiveHis.setHttpurl(httpurl); }
                    if (!(filmid.equals(""))) {  dbLiveHis.setFilmid(filmid); }
                    if (!(codec.equals(""))) {  dbLiveHis.setCodec(codec); }
                    if (!(server.equals(""))) {  dbLiveHis.setServer(server); }
                    // number keeps the channel's position in the given list and is set only when
                    // the channel has links.
                    dbLiveHis.setNumber(position);
                }


                /* 已存在则先删除旧记录再插入*/
                if(hasHistory(mVoid)){
                    deleteHistory(dbLiveHis.getVoId());
                }
                DbManager.getDaoSession().getDBLiveHisDao().insertOrReplace(dbLiveHis);
            }
        }).subscribeOn(Schedulers.io()).subscribe();


    }


    /**
     * unique() returns null when no row has this voId, so the result is true only when a matching
     * row exists.
     */
    public static boolean hasHistory(String  mVid) {
        DBLiveHis dbLiveHis = DbManager.getDaoSession().getDBLiveHisDao().queryBuilder().where(DBLiveHisDao.Properties.voIdProperty.eq(mVid)).build().unique();
        if (dbLiveHis == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Deletes the row whose voId equals channelId, or does nothing when there is none; runs on the
     * calling thread.
     */
    public static void deleteHistory(String channelId) {
        DBLiveHis dbLiveHis = DbManager.getDaoSession().getDBLiveHisDao().queryBuilder().where(DBLiveHisDao.Properties.voIdProperty.eq(channelId)).build().unique();
        if (dbLiveHis != null) {
            DbManager.getDaoSession().getDBLiveHisDao().delete(dbLiveHis);
        }
    }


    /**
     * 查询所有历史记录
     */
    public static CategorysBean queryAllHistory() {
        // All rows are read with no ordering clause; each becomes a ChannelListBean with ftype
        // "History", and every bean gets a links list, which is empty when the row has no httpurl.
        List<DBLiveHis> dBLiveHisList = DbManager.getDaoSession().getDBLiveHisDao().queryBuilder().build().list();
        ArrayList<LinksBean> linkList;
        ArrayList<TagListBean> tagList;
        String httpurlS;
        String codecS;
        String serverS;
        String filmidS;

        String filter;
        CategorysBean mQueryCategoryBean = new CategorysBean();
        ArrayList<ChannelListBean> channelListBeanList = new ArrayList<>();
        if (dBLiveHisList != null) {
            for (int i = 0; i < dBLiveHisList.size(); i++) {
                linkList = new ArrayList<>();
                ChannelListBean channelListBean = new ChannelListBean();
                channelListBean.setCategoryId(dBLiveHisList.get(i).getCategoryId());
                channelListBean.setId(dBLiveHisList.get(i).getVoId());
                channelListBean.setImg(dBLiveHisList.get(i).getImg());
                channelListBean.setName(dBLiveHisList.get(i).getName());
                channelListBean.setFtype("History");
                filter = dBLiveHisList.get(i).getFilter();
                if (filter != null && !(filter.equals(""))) {
                    SLog.k("LiveHisDBUtil", "queryLiveHisAll filter=>" + filter);
                    // split drops trailing empty strings, so a stored "a#b#" yields two tag beans,
                    // a and b, each holding only an id.
                    String[] tagSAttr = filter.split("#");
                    tagList = new ArrayList<>();
                    for (int i1 = 0; i1 < tagSAttr.length; i1++) {
                        TagListBean tagListBean = new TagListBean();
                        tagListBean.setId(tagSAttr[i1]);
                        tagList.add(tagListBean);
                    }
                    channelListBean.setTagList(tagList);
                }
                httpurlS = dBLiveHisList.get(i).getHttpurl();
                codecS = dBLiveHisList.get(i).getCodec();
                serverS = dBLiveHisList.get(i).getServer();
                filmidS = dBLiveHisList.get(i).getFilmid();
                if (httpurlS != null && !(httpurlS.equals(""))) {
                    SLog.k("LiveHisDBUtil", "queryLiveHisAll httpurl=>" + httpurlS);
                    SLog.k("LiveHisDBUtil", "queryLiveHisAll codec=>" + codecS);
                    SLog.k("LiveHisDBUtil", "queryLiveHisAll server=>" + serverS);
                    SLog.k("LiveHisDBUtil", "queryLiveHisAll filmid=>" + filmidS);
                    // httpurl drives the loop, and its split drops the trailing empty entry, while
                    // the other three keep it with limit -1. For "u1#u2#" and "c1#c2#" that gives
                    // 2 urls and 3 codecs, so indexes 0 and 1 line up and the extra trailing entry
                    // goes unused.
                    String[] httpurlSAttr = httpurlS.split("#");
                    String[] codecSAttr = codecS.split("#", -1);
                    String[] serverSAttr = serverS.split("#", -1);
                    String[] filmidSAttr = filmidS.split("#", -1);
                    for (int i1 = 0; i1 < httpurlSAttr.length; i1++) {
                        LinksBean linksBean = new LinksBean();
                        linksBean.setHttpurl(httpurlSAttr[i1]);
                        linksBean.setCodec(codecSAttr[i1]);
                        linksBean.setServer(serverSAttr[i1]);
                        linksBean.setFilmid(filmidSAttr[i1]);
                        linksBean.setType("History");
                        linkList.add(linksBean);
                    }
                }
                channelListBean.setLinks(linkList);
                channelListBeanList.add(channelListBean);

            }
        }
        // An empty table yields a bean with an empty channel list, not null.
        mQueryCategoryBean.setChannelListBeen(channelListBeanList);
        return mQueryCategoryBean;
    }


    /**
     * 删除所有历史记录
     */
    public static void clearHistory() {
        DbManager.getDaoSession().getDBLiveHisDao().deleteAll();
    }


}
