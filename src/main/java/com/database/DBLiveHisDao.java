/*
 * greenDAO data access object for the live-channel watch history. It maps a DBLiveHis entity to
 * the DBLIVE_HIS table: one auto-increment key, nine nullable text columns and a required integer
 * NUMBER. The Properties ordinals, createTable column order, bindValues indexes and readEntity
 * offsets must stay in step. NUMBER is bound separately after the text loop, so a new text column
 * changes its index as well.
 */
package com.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.db.DBLiveHis;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 直播历史: table "DBLIVE_HIS", key _id.
 * String values are bound in the order of the Properties below; a null stays NULL.
 */
public class DBLiveHisDao extends AbstractDao<DBLiveHis, Long> {

    public static final String TABLENAME = "DBLIVE_HIS";

    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key, stored as a nullable Long so that an unsaved entity
         * has none.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property voIdProperty = new Property(1, String.class, "voId", false, "VO_ID");
        public final static Property nameProperty = new Property(2, String.class, "name", false, "NAME");
        public final static Property imgProperty = new Property(3, String.class, "img", false, "IMG");
        public final static Property categoryIdProperty = new Property(4, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property filterProperty = new Property(5, String.class, "filter", false, "FILTER");
        public final static Property httpurlProperty = new Property(6, String.class, "httpurl", false, "HTTPURL");
        public final static Property filmidProperty = new Property(7, String.class, "filmid", false, "FILMID");
        public final static Property codecProperty = new Property(8, String.class, "codec", false, "CODEC");
        public final static Property serverProperty = new Property(9, String.class, "server", false, "SERVER");
        /**
         * A primitive int property, so this column can never be NULL. It matches the INTEGER NOT
         * NULL column declared in createTable.
         */
        public final static Property numberProperty = new Property(10, int.class, "number", false, "NUMBER");
    }

    public DBLiveHisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists, so it is
        // safe to repeat on every start.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DBLIVE_HIS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"VO_ID\" TEXT ," +
                "\"NAME\" TEXT ," +
                "\"IMG\" TEXT ," +
                "\"CATEGORY_ID\" TEXT ," +
                "\"FILTER\" TEXT ," +
                "\"HTTPURL\" TEXT ," +
                "\"FILMID\" TEXT ," +
                "\"CODEC\" TEXT ," +
                "\"SERVER\" TEXT ," +
                "\"NUMBER\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBLIVE_HIS\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBLiveHis entity) {
        // The statement may be reused. Clearing it first makes sure a skipped null becomes NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The array order must match Properties 1 to 9, with nine text values before NUMBER.
        String[] values = {entity.getVoId(), entity.getName(), entity.getImg(), entity.getCategoryId(), entity.getFilter(), entity.getHttpurl(), entity.getFilmid(), entity.getCodec(), entity.getServer()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // i + 2 maps the array to statement indexes. For example, voId at i = 0 binds to
                // index 2, and server at i = 8 binds to index 10.
                stmt.bindString(i + 2, values[i]);
            }
        }
        // Index 11 follows the last text index, 10. Because the number is a primitive, it is
        // always bound, which satisfies the NOT NULL column.
        stmt.bindLong(11, entity.getNumber());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBLiveHis entity) {
        // Wraps the raw SQLite statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the row, at the given offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected DBLiveHis readEntity(Cursor cursor, int offset) {
        DBLiveHis entity = new DBLiveHis();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBLiveHis entity, int offset) {
        // Cursor offsets start at 0: _id is at offset + 0, and the text columns run from offset +
        // 1 to offset + 9.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setVoId(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setImg(cursor.getString(offset + 3));
        entity.setCategoryId(cursor.getString(offset + 4));
        entity.setFilter(cursor.getString(offset + 5));
        entity.setHttpurl(cursor.getString(offset + 6));
        entity.setFilmid(cursor.getString(offset + 7));
        entity.setCodec(cursor.getString(offset + 8));
        entity.setServer(cursor.getString(offset + 9));
        // NUMBER is read with getInt at offset + 10, which matches its ordinal 10.
        entity.setNumber(cursor.getInt(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(DBLiveHis entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so later updates and
        // deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DBLiveHis entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(DBLiveHis entity) {
        // A null id marks the entity as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing history rows.
        return true;
    }
}
