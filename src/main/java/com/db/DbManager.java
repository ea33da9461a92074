/*
 * Lazily opens the iptvlive.db database through a DaoMaster.DevOpenHelper and shares one DaoMaster
 * and one DaoSession through static fields. getDaoSession is the only public entry. It calls
 * getDaoMaster, which needs a writable database, and getWritableDatabase builds the private
 * singleton when the helper is still missing.
 */
package com.db;

import android.database.sqlite.SQLiteDatabase;

import com.database.DaoMaster;
import com.database.DaoSession;
import com.brivetor.stv.application.BaseApplication;

/**
 * 数据库管理
 */

public class DbManager {
    private static DbManager instance;
    private static DaoMaster.DevOpenHelper devOpenHelper;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;


    /**
     * The constructor calls getDaoMaster and getDaoSession itself, so on the first use they run
     * nested inside the outer calls. The class-level locks are reentrant, so this nesting does not
     * block.
     */
    private DbManager() {
        devOpenHelper = new DaoMaster.DevOpenHelper(BaseApplication.mContext,"iptvlive.db");
        getDaoMaster();
        getDaoSession();
    }

    private static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    private static SQLiteDatabase getWritableDatabase() {
        if (devOpenHelper == null) {
            getInstance();
        }
        return devOpenHelper.getWritableDatabase();
    }

    private static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            synchronized (DbManager.class) {
                if (daoMaster == null) {
                    daoMaster = new DaoMaster(getWritableDatabase());
                }
            }
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (DbManager.class) {
                daoSession = getDaoMaster().newSession();
            }
        }
        return daoSession;
    }
}
