/*
 * Builds the greenDAO entry point for one SQLite database. The constructor registers the four DAO
 * classes, and newSession hands their configs to a new DaoSession. DevOpenHelper creates or
 * rebuilds the four tables when the database file is opened.
 */
package com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据库主类: registers the four DAOs of the schema and opens sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes onUpgrade run the next time an older database is
     * opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Each registered class gets a config in daoConfigMap, which both newSession overloads pass
     * on; a DAO left out here has no config in any session.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(DBLiveFavDao.class);
        registerDaoClass(DBLiveHisDao.class);
        registerDaoClass(DBLiveLockDao.class);
        registerDaoClass(DBLiveVideoSubscribeDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope hands back one object per loaded row within a session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; a schema version change drops all tables and so loses
     * the stored favorites, history, locks and reservations.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is right here because onCreate only runs on a database that has no tables yet.
            DBLiveFavDao.createTable(db, false);
            DBLiveHisDao.createTable(db, false);
            DBLiveLockDao.createTable(db, false);
            DBLiveVideoSubscribeDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DBLiveFavDao.dropTable(db, true);
            DBLiveHisDao.dropTable(db, true);
            DBLiveLockDao.dropTable(db, true);
            DBLiveVideoSubscribeDao.dropTable(db, true);
            // Rebuilds all four tables empty after dropping them; the true flag above tolerates a
            // table that is already missing.
            onCreate(db);
        }
    }
}
