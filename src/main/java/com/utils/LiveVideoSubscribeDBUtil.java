/*
 * Stores subscription entries, each with a week, start and end times, channel and oneId, and
 * reads, updates and prunes them. Single lookups and deletes go by oneId, daily lists by week, and
 * updates by primary key. updateSubscribeAsync and removeExpiredSubscribe hand their database work
 * to the shared thread pool and return at once; the other methods run on the calling thread.
 * removeExpiredSubscribe reads week as a dashed date and drops rows dated before today.
 */
package com.utils;

import com.database.DBLiveVideoSubscribeDao;
import com.db.DBLiveVideoSubscribe;
import com.db.DbManager;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.ThreadPoolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveVideoSubscribeDBUtil {

    /**添加*/
    public static void addSubscribe(String extraInfo, String week, String name, String startTime,
                                    String endTime, String columnId, String channelId, String keyid, String oneId,
                                    String description, boolean playState, String savaState) {
        // The entity is built from the arguments with no id set and written with insertOrReplace;
        // the week stored here is what queryWeekSubscribe and removeExpiredSubscribe later read.
        DBLiveVideoSubscribe dBLiveVideoSubscribe = new DBLiveVideoSubscribe();
        dBLiveVideoSubscribe.setExtraInfo(extraInfo);
        dBLiveVideoSubscribe.setWeek(week);
        dBLiveVideoSubscribe.setName(name);
        dBLiveVideoSubscribe.setStartTime(startTime);
        dBLiveVideoSubscribe.setEndTime(endTime);
        dBLiveVideoSubscribe.setColumnId(columnId);
        dBLiveVideoSubscribe.setChannelId(channelId);
        dBLiveVideoSubscribe.setKeyid(keyid);
        dBLiveVideoSubscribe.setOneId(oneId);
        dBLiveVideoSubscribe.setDescription(description);
        dBLiveVideoSubscribe.setPlayState(playState);
        dBLiveVideoSubscribe.setSavaState(savaState);
        SLog.k("LiveVideoSubscribeDBUtil", "addSubscribe 根据星期添加数据=>" + week);
        SLog.k("NNNN", "addSubscribe==>" + dBLiveVideoSubscribe.toString());
        DbManager.getDaoSession().getDBLiveVideoSubscribeDao().insertOrReplace(dBLiveVideoSubscribe);
    }


    /**查询*/
    public static DBLiveVideoSubscribe querySubscribe(String oneId) {
        // unique() yields null when no row has this oneId, and that null is returned to the
        // caller.
        DBLiveVideoSubscribe dBLiveVideoSubscribe = DbManager.getDaoSession().getDBLiveVideoSubscribeDao().queryBuilder().where(DBLiveVideoSubscribeDao.Properties.oneIdProperty.eq(oneId)).unique();
        if(dBLiveVideoSubscribe != null){
            SLog.k("LiveVideoSubscribeDBUtil","querySubscribeData=>"+dBLiveVideoSubscribe.getName());
        }else{
            dBLiveVideoSubscribe = null;
        }
        return dBLiveVideoSubscribe;
    }

    /**根据星期查询预约*/
    public static ArrayList<DBLiveVideoSubscribe> queryWeekSubscribe(String week) {

        SLog.k("LiveVideoSubscribeDBUtil","queryWeekSubscribe 根据星期获取数据=>"+week);
        // like gets week with no wildcards added, so unless week contains % or _ it matches whole
        // values only, with SQLite LIKE ignoring ASCII case. The cast assumes list() returns an
        // ArrayList.
        ArrayList<DBLiveVideoSubscribe> dBLiveVideoSubscribes = (ArrayList<DBLiveVideoSubscribe>) DbManager.getDaoSession().getDBLiveVideoSubscribeDao().queryBuilder()
                .where(DBLiveVideoSubscribeDao.Properties.weekProperty.like(week)).list();
        if(dBLiveVideoSubscribes!= null && dBLiveVideoSubscribes.size()>0){
            SLog.k("LiveVideoSubscribeDBUtil","queryWeekSubscribe=>"+dBLiveVideoSubscribes.size());
        }
        return dBLiveVideoSubscribes;

    }

    /**删除 以oneId */
    public static void removeSubscribe(String oneId) {
        try {

            // Any exception from the lookup or the delete, including more than one row with this
            // oneId, is printed and swallowed, so callers never see a failure.
            DBLiveVideoSubscribe dBLiveVideoSubscribe = DbManager.getDaoSession().getDBLiveVideoSubscribeDao().queryBuilder().where(DBLiveVideoSubscribeDao.Properties.oneIdProperty.eq(oneId)).build().unique();
            if (dBLiveVideoSubscribe != null) {
                DbManager.getDaoSession().getDBLiveVideoSubscribeDao().delete(dBLiveVideoSubscribe);
            }
        }catch (Exception e){
            if(e != null){
                e.printStackTrace();
            }
        }
    }



    /**异步修改*/
    public static void updateSubscribeAsync(DBLiveVideoSubscribe dBLiveVideoSubscribe) {
        // Returns immediately while the pool runs the update, which targets the row with the
        // entity's primary key; failures are only printed.
        ThreadPoolUtil.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbManager.getDaoSession().getDBLiveVideoSubscribeDao().update(dBLiveVideoSubscribe);
                }catch (Exception e){
                    if(e != null){
                        e.printStackTrace();
                    }
                }

            }
        });

    }


    /**修改*/
    public static void updateSubscribe(String extraInfo, Long id, String week, String name, String startTime,
                                       String endTime, String columnId, String channelId, String keyid, String oneId,
                                       String description, boolean playState, String savaState) {
        // Unlike addSubscribe, the given id is set so that update rewrites that existing row, and
        // every column is replaced with these arguments, including any nulls.
        DBLiveVideoSubscribe dBLiveVideoSubscribe = new DBLiveVideoSubscribe();
        dBLiveVideoSubscribe.setExtraInfo(extraInfo);
        dBLiveVideoSubscribe.setId(id);
        dBLiveVideoSubscribe.setWeek(week);
        dBLiveVideoSubscribe.setName(name);
        dBLiveVideoSubscribe.setStartTime(startTime);
        dBLiveVideoSubscribe.setEndTime(endTime);
        dBLiveVideoSubscribe.setColumnId(columnId);
        dBLiveVideoSubscribe.setChannelId(channelId);
        dBLiveVideoSubscribe.setKeyid(keyid);
        dBLiveVideoSubscribe.setOneId(oneId);
        dBLiveVideoSubscribe.setDescription(description);
        dBLiveVideoSubscribe.setPlayState(playState);
        dBLiveVideoSubscribe.setSavaState(savaState);
        SLog.k("LiveVideoSubscribeDBUtil","updateSubscribeData=>"+dBLiveVideoSubscribe.toString());
        DbManager.getDaoSession().getDBLiveVideoSubscribeDao().update(dBLiveVideoSubscribe);
    }


    /**
     * Swallows delete failures so the expiry loop carries on to the next row.
     */
    private static void deleteSubscribe(DBLiveVideoSubscribe dBLiveVideoSubscribe) {
        try {
            DbManager.getDaoSession().getDBLiveVideoSubscribeDao().delete(dBLiveVideoSubscribe);
        }catch (Exception e){
            if(e != null){
                e.printStackTrace();
            }
        }
    }


    /**默认清除过时的数据*/
   public static void removeExpiredSubscribe(){

       // Today is formatted as year and month, a dash, then day, and the dash is removed, giving
       // eight digits that compare as a number in date order.
       String currentDate = new SimpleDateFormat("yyyyMM-dd").format(new Long(System.currentTimeMillis())).replaceAll("-","");
       SLog.k("LiveVideoSubscribeDBUtil", "移除过期的数据 当前时间=>"+currentDate);
        // currentDate is fixed before the task is queued; the scan itself runs on a pool thread.
        ThreadPoolUtil.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DBLiveVideoSubscribe live;
                String week;
                List<DBLiveVideoSubscribe> dBLiveVideoSubscribes = DbManager.getDaoSession().getDBLiveVideoSubscribeDao().queryBuilder().build().list();
                if(dBLiveVideoSubscribes!= null && dBLiveVideoSubscribes.size()>0){
                    for(int i=0; i<dBLiveVideoSubscribes.size(); i++){
                        live = dBLiveVideoSubscribes.get(i);
                        week = live.getWeek();
                        // week must hold only digits and dashes in year, month, day order. Dashes
                        // are stripped and the number compared, so a row dated today is kept and
                        // only earlier ones are deleted. A week that does not parse throws inside
                        // the task and ends the scan.
                        if(week != null && week.length()>0){
                            if(Long.parseLong(week.replaceAll("-","")) < Long.parseLong(currentDate)){
                                SLog.k("LiveVideoSubscribeDBUtil","查询到过期数据，从数据库中移除...移除的时间是=>"+week+"####当前的日期是=>"+currentDate);
                                deleteSubscribe(live);
                            }

                        }
                    }
                }
            }
        });
   }

    /**清除所有预约事件*/
    public static void clearSubscribe() {
        // Deletes every row on the calling thread.
        DbManager.getDaoSession().getDBLiveVideoSubscribeDao().deleteAll();
    }

}
