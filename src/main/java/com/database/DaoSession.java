/*
 * Creates one DAO per table for a session and registers each one under its entity class, so the
 * session can route generic entity calls to the right DAO. Each DAO's config is initialized with
 * the identity scope type given to the session.
 */
package com.database;

import com.db.DBLiveFav;
import com.db.DBLiveHis;
import com.db.DBLiveLock;
import com.db.DBLiveVideoSubscribe;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 数据库会话: one DAO per table, each with its own copy of the master's config.
 */
public class DaoSession extends AbstractDaoSession {
    private final DBLiveFavDao liveFavDao;
    private final DBLiveHisDao dBLiveHisDao;
    private final DBLiveLockDao dBLiveLockDao;
    private final DBLiveVideoSubscribeDao dBLiveVideoSubscribeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // All four DAOs receive this session, so they share its database and its registry of DAOs.
        liveFavDao = new DBLiveFavDao(config(daoConfigMap, DBLiveFavDao.class, type), this);
        dBLiveHisDao = new DBLiveHisDao(config(daoConfigMap, DBLiveHisDao.class, type), this);
        dBLiveLockDao = new DBLiveLockDao(config(daoConfigMap, DBLiveLockDao.class, type), this);
        dBLiveVideoSubscribeDao = new DBLiveVideoSubscribeDao(config(daoConfigMap, DBLiveVideoSubscribeDao.class, type), this);
        // Maps each entity class to its DAO; the getters below return these same instances for the
        // whole life of the session.
        registerDao(DBLiveFav.class, liveFavDao);
        registerDao(DBLiveHis.class, dBLiveHisDao);
        registerDao(DBLiveLock.class, dBLiveLockDao);
        registerDao(DBLiveVideoSubscribe.class, dBLiveVideoSubscribeDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning gives this session its own identity scope instead of writing one into the
        // master's shared config. A class missing from the map makes get return null, and this
        // line then throws.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public DBLiveFavDao getLiveFavDao() {
        return liveFavDao;
    }

    public DBLiveHisDao getDBLiveHisDao() {
        return dBLiveHisDao;
    }

    public DBLiveLockDao getDBLiveLockDao() {
        return dBLiveLockDao;
    }

    public DBLiveVideoSubscribeDao getDBLiveVideoSubscribeDao() {
        return dBLiveVideoSubscribeDao;
    }
}
