/*
 * Maps DBLiveLock objects to and from rows of a two-column table through greenDAO. createTable and
 * dropTable manage the table, and bindValues fills an insert or update statement from an entity.
 * readEntity fills an entity from a cursor row, while readKey, getKey, hasKey and
 * updateKeyAfterInsert keep the entity's id equal to the row's _id. Every column is addressed by
 * position, so the Properties ordinals, the CREATE column order, the bind indexes and the read
 * offsets must stay in step.
 */
package com.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.db.DBLiveLock;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 直播锁: table "DBLIVE_LOCK", key _id.
 * String values are bound in the order of the Properties below; a null stays NULL.
 */
public class DBLiveLockDao extends AbstractDao<DBLiveLock, Long> {

    public static final String TABLENAME = "DBLIVE_LOCK";

    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes _id the Long key that readKey and getKey work
         * with.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property mvoidProperty = new Property(1, String.class, "mvoid", false, "MVOID");
    }

    public DBLiveLockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error if the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DBLIVE_LOCK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MVOID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBLIVE_LOCK\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBLiveLock entity) {
        // Clearing first stops a reused statement from carrying the previous entity's values into
        // this one when id or MVOID is null.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving _id unbound sends NULL, so SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = {entity.getMvoid()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Parameter 1 belongs to _id, so values[0], MVOID, goes to parameter 2.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBLiveLock entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected DBLiveLock readEntity(Cursor cursor, int offset) {
        DBLiveLock entity = new DBLiveLock();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBLiveLock entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMvoid(cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(DBLiveLock entity, long rowId) {
        // Copies the new row id into the entity, so the same object can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DBLiveLock entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(DBLiveLock entity) {
        // False until an insert or a read has set the id.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
