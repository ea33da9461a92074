/*
 * Saves, checks, lists and clears live-channel favorites in a table reached through
 * DbManager.getDaoSession().getLiveFavDao(), where each row is looked up by the channel id stored
 * as voId. addFavorite flattens one ChannelListBean into a DBLiveFav row on an IO thread. It joins
 * the tag ids and the per-link fields into '#'-terminated strings, and calls removeFavorite before
 * inserting. queryAllFavorites reverses that flattening, splitting the strings back into
 * TagListBean and LinksBean lists and wrapping every channel in a single CategorysBean. isFavorite
 * and removeFavorite both find the row with a unique() query on voId.
 */
package com.utils;

import com.database.DBLiveFavDao;
import com.db.DBLiveFav;
import com.db.DbManager;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.CatagoryListBean;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.LinksBean;
import com.brivetor.stv.bean.TagListBean;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.library_db.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static helpers and no fields, so the favorite state lives entirely in the database
 * table.
 */
public class LiveFavDBUtil {
    /**
     * 收藏直播节目
     *
     * @param categoryMap    所在目录集合 用来查找当前频道对应的一级目录
     * @param channelList    频道集合 用来获取频道 对应目录下的所有频道
     * @param position       频道在对应目录下的 位置 用来获取当前频道
     * @param isFavorite     是否为收藏状态
     * @param categoryName   当前列表所在目录
     */
    public static void addFavorite(final HashMap<String, CategorysBean> categoryMap,
                                   final ArrayList<ChannelListBean> channelList,
                                   final int position,
                                   final boolean isFavorite,
                                   final String categoryName) {
        // The database work runs inside an Observable subscribed on Schedulers.io(), so this call
        // returns before the row is written.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // A null or empty list, or a position at or past the end, makes the call do
                // nothing at all: no row is added or removed.
                if (channelList != null && channelList.size() > 0 && position < channelList.size()) {
                    if (isFavorite) {
                        DBLiveFav dbLiveFav = new DBLiveFav();
                        //对于频道所在目录的“历史分区” 频道的对应目录并不存在 需要从频道直接获取
                        if (categoryName.equals(BaseApplication.mContext.getString(R.string.area_history))) {
                            dbLiveFav.setCategory(channelList.get(position).getCategoryId());
                        }
                        //处理筛选的收藏
                        ArrayList<TagListBean> tagList = channelList.get(position).getTagList();
                        String filter = "";
                        if (tagList != null && tagList.size() > 0) {
                            for (int i = 0; i < tagList.size(); i++) {
                                // Each tag id is followed by '#', so ids 3 and 7 give "3#7#";
                                // queryAllFavorites splits this string back into tags.
                                filter = filter + tagList.get(i).getId() + "#";
                            }
                            if (!filter.equals("")) {
                                dbLiveFav.setFilter(filter);
                            }
                        }
                        //处理一级目录的收藏
                        //对于非筛选的频道列表，频道的二级目录取自categoryList成员
                        ArrayList<CatagoryListBean> catagoryList = channelList.get(position).getCatagoryList();
                        if (null != catagoryList) {
                            for (int i = 0; i < catagoryList.size(); i++) {
                                String mCategoryId = catagoryList.get(i).getId();
                                SLog.log("LiveFavDBUtil", "mCategoryId@@@@" + mCategoryId);
                                // The first catagoryList id that maps to a non-null entry in
                                // categoryMap becomes the category, and the loop stops there. If
                                // no id matches, the category keeps the history-partition value or
                                // stays unset.
                                if (null != categoryMap && null != categoryMap.get(mCategoryId)) {
                                    dbLiveFav.setCategory(mCategoryId);
                                    SLog.log("LiveFavDBUtil", "mCategoryId 555=>" + mCategoryId);
                                    break;
                                }
                            }
                        }
                        //设置指定类型的收藏
                        dbLiveFav.setProType(channelList.get(position).getProType());
                        dbLiveFav.setVoId(channelList.get(position).getId());
                        dbLiveFav.setImg(channelList.get(position).getImg());
                        dbLiveFav.setName(channelList.get(position).getName());
                        ArrayList<LinksBean> linksBeen = channelList.get(position).getLinksBeen();
                        if (linksBeen != null && linksBeen.size() > 0) {
                            // The links are joined only when the first link is non-null. The four
                            // fields are joined in the same order, so two links give, for example,
                            // "u1#u2#" and "c1#c2#", and a null field is written as the text
                            // "null" by string concatenation.
                            if (linksBeen.get(0) != null) {
                                String httpurl = "";
                                String filmid = "";
                                String codec = "";
                                String server = "";
                                for (int i = 0; i < linksBeen.size(); i++) {
                                    httpurl = httpurl + linksBeen.get(i).getHttpurl() + "#";
                                    filmid = filmid + linksBeen.get(i).getFilmid() + "#";
                                    codec = codec + linksBeen.get(i).getCodec() + "#";
                                    server = server + linksBeen.get(i).getServer() + "#";
                                }
                                if (!httpurl.equals("")) {
                                    dbLiveFav.setHttpurl(httpurl);
                                }
                                if (!filmid.equals("")) {
                                    dbLiveFav.setFilmid(filmid);
                                }
                                if (!codec.equals("")) {
                                    dbLiveFav.setCodec(codec);
                                }
                                if (!server.equals("")) {
                                    dbLiveFav.setServer(server);
                                }
                            }
                        }
                        // Any earlier row for this channel id is deleted first, so the later
                        // unique() lookups by voId find just the row written here.
                        removeFavorite(dbLiveFav.getVoId());
                        DbManager.getDaoSession().getLiveFavDao().insertOrReplace(dbLiveFav);
                    } else {
                        // Clearing the favorite deletes by the channel's own id; no row is built.
                        removeFavorite(channelList.get(position).getId());
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 取消频道收藏
     */
    public static void removeFavorite(String voId) {
        try {
            // The lookup expects at most one row per voId.
            DBLiveFav dbLiveFav = DbManager.getDaoSession().getLiveFavDao().
                    queryBuilder().
                    where(DBLiveFavDao.
                            Properties.VoId.
                            eq(voId))
                    .build()
                    .unique();
            if (dbLiveFav != null) {
                DbManager.getDaoSession().getLiveFavDao().delete(dbLiveFav);
            }
        } catch (Exception e) {
            // Any failure is only printed, so callers cannot tell whether a row was actually
            // deleted.
            e.printStackTrace();
        }
    }

    /**
     * 查询某个视频是否收藏
     */
    public static boolean isFavorite(String voId) {
        DBLiveFav dbLiveFav;
        try {
            dbLiveFav = DbManager.getDaoSession().getLiveFavDao().
                    queryBuilder().
                    where(DBLiveFavDao.
                            Properties.VoId.
                            eq(voId))
                    .build()
                    .unique();
            // The method returns false only when the query succeeds and finds nothing. If the
            // query throws, execution falls through to the final true.
            if (dbLiveFav == null) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 查询所有直播收藏
     */
    public static CategorysBean queryAllFavorites() {
        // Reads every stored favorite. The lock-switch filter below is applied in memory rather
        // than in the query.
        List<DBLiveFav> list = DbManager.getDaoSession().getLiveFavDao()
                .queryBuilder()
                .build()
                .list();
        CategorysBean categorysVo = new CategorysBean();
        ArrayList<ChannelListBean> channelListBeans = new ArrayList<>();
        String lockSwitch = SharedPreferencesUtil.getString(BaseApplication.mContext, "lock_switch", "");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList<LinksBean> linksVoArrayList = new ArrayList<>();
                // When the "lock_switch" preference is empty or equals the lock_switch_on string,
                // rows whose proType is "2" are left out of the result.
                if (lockSwitch != null && (lockSwitch.equals("") || lockSwitch.equals(BaseApplication.mContext.getString(R.string.lock_switch_on)))) {
                    String proType = list.get(i).getProType();
                    if (null != proType && proType.equals("2")) {
                        continue;
                    }
                }
                ChannelListBean channelListBean = new ChannelListBean();
                channelListBean.setCategoryId(list.get(i).getCategory());
                channelListBean.setId(list.get(i).getVoId());
                channelListBean.setProType(list.get(i).getProType());
                channelListBean.setImg(list.get(i).getImg());
                channelListBean.setName(list.get(i).getName());
                // "Fav" is set as ftype here and as the link type below, marking entries built
                // from stored favorites.
                channelListBean.setFtype("Fav");
                String filter = list.get(i).getFilter();
                if (filter != null && !filter.equals("")) {
                    SLog.log("LiveFavDBUtil", "queryVodFavAll filter=>" + filter);
                    // split("#") drops trailing empty strings, so "3#7#" becomes two tags, "3" and
                    // "7".
                    String[] filteridArray = filter.split("#");
                    ArrayList<TagListBean> countryList = new ArrayList<>();
                    for (int j = 0; j < filteridArray.length; j++) {
                        TagListBean tagListBean = new TagListBean();
                        tagListBean.setId(filteridArray[j]);
                        countryList.add(tagListBean);
                    }
                    channelListBean.setTagList(countryList);
                }
                String httpurl = list.get(i).getHttpurl();
                String filmid = list.get(i).getFilmid();
                String codec = list.get(i).getCodec();
                String server = list.get(i).getServer();
                if (httpurl != null && !httpurl.equals("")) {
                    SLog.log("LiveFavDBUtil", "queryVodFavAll httpurl=>" + httpurl);
                    // httpurl is split without a limit, which drops the trailing empty string,
                    // while the other three fields use -1 and keep it. So "u1#u2#" gives two urls
                    // and "c1#c2#" gives ["c1","c2",""]. Because the loop runs over the url count,
                    // the indexes stay aligned and the extra empty element is never read.
                    String[] httpurlArray = httpurl.split("#");
                    String[] codecArray = codec.split("#", -1);
                    String[] serverArray = server.split("#", -1);
                    String[] filmidArray = filmid.split("#", -1);
                    for (int j = 0; j < httpurlArray.length; j++) {
                        LinksBean linksVo = new LinksBean();
                        linksVo.setHttpurl(httpurlArray[j]);
                        linksVo.setCodec(codecArray[j]);
                        linksVo.setServer(serverArray[j]);
                        linksVo.setFilmid(filmidArray[j]);
                        linksVo.setType("Fav");
                        linksVoArrayList.add(linksVo);
                    }
                }
                // Every channel gets a links list, which is empty when no httpurl was stored.
                channelListBean.setLinks(linksVoArrayList);
                channelListBeans.add(channelListBean);
            }
        }
        categorysVo.setChannelListBeen(channelListBeans);
        return categorysVo;
    }

    /**
     * 清除所有直播收藏
     */
    public static void clearFavorites() {
        // Removes every row, including those the lock-switch filter would hide from
        // queryAllFavorites.
        DbManager.getDaoSession().getLiveFavDao().deleteAll();
    }
}
