/*
 * greenDAO data access object for live-channel favourites. It maps a DBLiveFav entity to the
 * DBLIVE_FAV table: one auto-increment key plus ten nullable text columns. The Properties
 * ordinals, the column order in createTable, the bind indexes in bindValues and the cursor offsets
 * in readEntity must all stay aligned. Adding or moving a column means changing all four together.
 */
package com.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.db.DBLiveFav;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 直播收藏: table "DBLIVE_FAV", key _id.
 * String values are bound in the order of the Properties below; a null stays NULL.
 */
public class DBLiveFavDao extends AbstractDao<DBLiveFav, Long> {

    public static final String TABLENAME = "DBLIVE_FAV";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id, stored as a nullable Long so that an unsaved
         * entity has no id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VoId = new Property(1, String.class, "voId", false, "VO_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Category = new Property(4, String.class, "category", false, "CATEGORY");
        public final static Property ProType = new Property(5, String.class, "proType", false, "PRO_TYPE");
        public final static Property Filter = new Property(6, String.class, "filter", false, "FILTER");
        public final static Property Httpurl = new Property(7, String.class, "httpurl", false, "HTTPURL");
        public final static Property Filmid = new Property(8, String.class, "filmid", false, "FILMID");
        public final static Property Codec = new Property(9, String.class, "codec", false, "CODEC");
        /**
         * Ordinal 10 is the last column. The cursor reads it at offset + 10, and bindValues binds
         * it at statement index 11.
         */
        public final static Property Server = new Property(10, String.class, "server", false, "SERVER");
    }

    public DBLiveFavDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists, so it can
        // run on every start.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DBLIVE_FAV\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"VO_ID\" TEXT ," +
                "\"NAME\" TEXT ," +
                "\"IMG\" TEXT ," +
                "\"CATEGORY\" TEXT ," +
                "\"PRO_TYPE\" TEXT ," +
                "\"FILTER\" TEXT ," +
                "\"HTTPURL\" TEXT ," +
                "\"FILMID\" TEXT ," +
                "\"CODEC\" TEXT ," +
                "\"SERVER\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBLIVE_FAV\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBLiveFav entity) {
        // The statement may be reused. Without clearing, a null value that is skipped below would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The array order must match Properties 1 to 10. Statement indexes start at 1 and _id
        // takes index 1.
        String[] values = {entity.getVoId(), entity.getName(), entity.getImg(), entity.getCategory(), entity.getProType(), entity.getFilter(), entity.getHttpurl(), entity.getFilmid(), entity.getCodec(), entity.getServer()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // i + 2 maps the array to statement indexes. For example, voId at i = 0 binds to
                // index 2 (VO_ID), and server at i = 9 binds to index 11.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBLiveFav entity) {
        // Wraps the raw SQLite statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the row, at the given offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected DBLiveFav readEntity(Cursor cursor, int offset) {
        DBLiveFav entity = new DBLiveFav();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBLiveFav entity, int offset) {
        // Cursor offsets start at 0, while statement indexes start at 1. Here _id is at offset + 0
        // and VO_ID at offset + 1.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setVoId(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setImg(cursor.getString(offset + 3));
        entity.setCategory(cursor.getString(offset + 4));
        entity.setProType(cursor.getString(offset + 5));
        entity.setFilter(cursor.getString(offset + 6));
        entity.setHttpurl(cursor.getString(offset + 7));
        entity.setFilmid(cursor.getString(offset + 8));
        entity.setCodec(cursor.getString(offset + 9));
        entity.setServer(cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(DBLiveFav entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so later updates and
        // deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DBLiveFav entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(DBLiveFav entity) {
        // A null id marks the entity as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }
}
