/*
 * Maps DBLiveVideoSubscribe objects to a fourteen-column table for greenDAO: an _id key, twelve
 * nullable text columns and one NOT NULL integer flag. bindValues writes an entity into a
 * statement, and readEntity rebuilds one from a cursor row. The key methods tie the entity's id to
 * the row id that SQLite assigns on insert. Each column is found by position, so Properties, the
 * CREATE statement, the value array in bindValues and the offsets in readEntity must list the
 * columns in the same order.
 */
package com.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.db.DBLiveVideoSubscribe;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 直播预约: table "DBLIVE_VIDEO_SUBSCRIBE", key _id.
 * String values are bound in the order of the Properties below; a null stays NULL.
 */
public class DBLiveVideoSubscribeDao extends AbstractDao<DBLiveVideoSubscribe, Long> {

    public static final String TABLENAME = "DBLIVE_VIDEO_SUBSCRIBE";

    public static class Properties {
        /**
         * Each ordinal is the column's position in a row and one less than its bind index; for
         * example, ordinal 13, PLAY_STATE, binds at 14.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property weekProperty = new Property(1, String.class, "week", false, "WEEK");
        public final static Property nameProperty = new Property(2, String.class, "name", false, "NAME");
        public final static Property extraInfoProperty = new Property(3, String.class, "extraInfo", false, "EXTRA_INFO");
        public final static Property timeProperty = new Property(4, String.class, "time", false, "TIME");
        public final static Property columnIdProperty = new Property(5, String.class, "columnId", false, "COLUMN_ID");
        public final static Property channelIdProperty = new Property(6, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property keyidProperty = new Property(7, String.class, "keyid", false, "KEYID");
        public final static Property startTimeProperty = new Property(8, String.class, "startTime", false, "START_TIME");
        public final static Property endTimeProperty = new Property(9, String.class, "endTime", false, "END_TIME");
        public final static Property descriptionProperty = new Property(10, String.class, "description", false, "DESCRIPTION");
        public final static Property oneIdProperty = new Property(11, String.class, "oneId", false, "ONE_ID");
        public final static Property savaStateProperty = new Property(12, String.class, "savaState", false, "SAVA_STATE");
        /**
         * The only primitive property, so it is never null and must always be bound.
         */
        public final static Property playStateProperty = new Property(13, boolean.class, "playState", false, "PLAY_STATE");
    }

    public DBLiveVideoSubscribeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // PLAY_STATE is NOT NULL and has no default, so every insert has to bind it.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DBLIVE_VIDEO_SUBSCRIBE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"WEEK\" TEXT ," +
                "\"NAME\" TEXT ," +
                "\"EXTRA_INFO\" TEXT ," +
                "\"TIME\" TEXT ," +
                "\"COLUMN_ID\" TEXT ," +
                "\"CHANNEL_ID\" TEXT ," +
                "\"KEYID\" TEXT ," +
                "\"START_TIME\" TEXT ," +
                "\"END_TIME\" TEXT ," +
                "\"DESCRIPTION\" TEXT ," +
                "\"ONE_ID\" TEXT ," +
                "\"SAVA_STATE\" TEXT ," +
                "\"PLAY_STATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBLIVE_VIDEO_SUBSCRIBE\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBLiveVideoSubscribe entity) {
        // Clears values left on a reused statement by the previous entity; without this, a null
        // text field would keep the old value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound _id goes in as NULL and SQLite assigns the row id, which updateKeyAfterInsert
        // then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The twelve strings follow ordinals 1 to 12, so values[i] binds at i + 2: getWeek() at 2,
        // getSavaState() at 13. A new text column has to be added here, in createTable and in
        // readEntity, and it would move the fixed index used below.
        String[] values = {entity.getWeek(), entity.getName(), entity.getExtraInfo(), entity.getTime(), entity.getColumnId(), entity.getChannelId(), entity.getKeyid(), entity.getStartTime(), entity.getEndTime(), entity.getDescription(), entity.getOneId(), entity.getSavaState()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
        // Bound on every call, as 1 for true and 0 for false, because the column is NOT NULL.
        stmt.bindLong(14, entity.isSubscribed() ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBLiveVideoSubscribe entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected DBLiveVideoSubscribe readEntity(Cursor cursor, int offset) {
        DBLiveVideoSubscribe entity = new DBLiveVideoSubscribe();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBLiveVideoSubscribe entity, int offset) {
        // offset is the cursor index of _id, and each later column sits at offset plus its
        // ordinal.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setWeek(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setExtraInfo(cursor.getString(offset + 3));
        entity.setTime(cursor.getString(offset + 4));
        entity.setColumnId(cursor.getString(offset + 5));
        entity.setChannelId(cursor.getString(offset + 6));
        entity.setKeyid(cursor.getString(offset + 7));
        entity.setStartTime(cursor.getString(offset + 8));
        entity.setEndTime(cursor.getString(offset + 9));
        entity.setDescription(cursor.getString(offset + 10));
        entity.setOneId(cursor.getString(offset + 11));
        entity.setSavaState(cursor.getString(offset + 12));
        // Any nonzero value reads back as true, so the 1 written by bindValues comes back as true.
        entity.setPlayState(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(DBLiveVideoSubscribe entity, long rowId) {
        // Keeps the entity's id equal to the new row id, so later updates and deletes by key reach
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DBLiveVideoSubscribe entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(DBLiveVideoSubscribe entity) {
        // False for an object that has been neither inserted nor read from the table.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
