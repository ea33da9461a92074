/*
 * Keeps a table of locked channel ids with one row per id: addLock inserts only when hasLock finds
 * no row, removeLock deletes the matching row if present, and clearLocks empties the table. Every
 * call runs synchronously on the caller's thread.
 */
package com.utils;

import com.database.DBLiveLockDao;
import com.db.DBLiveLock;
import com.db.DbManager;

public class LiveLockDBUtil{
    public static void addLock(String mVoid) {
        if (!hasLock(mVoid)) {
            DBLiveLock dbLiveLock = new DBLiveLock();
            dbLiveLock.setMvoid(mVoid);
            DbManager.getDaoSession().getDBLiveLockDao().insertOrReplace(dbLiveLock);
        }
    }

    public static void removeLock(String mVoid) {
        DBLiveLock dbLiveLock = DbManager.getDaoSession().getDBLiveLockDao().queryBuilder().where(DBLiveLockDao.Properties.mvoidProperty.eq(mVoid)).build().unique();
        if (dbLiveLock != null) {
            DbManager.getDaoSession().getDBLiveLockDao().delete(dbLiveLock);
        }
    }

    public static boolean hasLock(String mVoid) {
        // unique() returns null when no row matches, which gives false.
        DBLiveLock dbLiveLock = DbManager.getDaoSession().getDBLiveLockDao().queryBuilder().where(DBLiveLockDao.Properties.mvoidProperty.eq(mVoid)).build().unique();
        if (dbLiveLock == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void clearLocks() {
        DbManager.getDaoSession().getDBLiveLockDao().deleteAll();
    }

}
