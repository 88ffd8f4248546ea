/*
 * Maps UserInfoBean to the USER_INFO_BEAN table for greenDAO. The Property ordinals 0 to 3, the
 * column order in createTable, the bind indexes 1 to 4 and the cursor offsets 0 to 3 all follow
 * one field order: id, imname, userid, name. Changing one without the others shifts values into
 * the wrong fields. Writes go through bindValues and reads through readKey and readEntity, and an
 * insert without an id gets the new row id through updateKeyAfterInsert.
 */
package com.sc.hanfumenbusiness.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sc.hanfumenbusiness.bean.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_BEAN".
 */
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, Long> {

    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Imname = new Property(1, String.class, "imname", false, "IMNAME");
        public final static Property Userid = new Property(2, int.class, "userid", false, "USERID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IMNAME is UNIQUE, so inserting a second row with the same imname breaks the constraint.
        // USERID is NOT NULL because it comes from a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMNAME\" TEXT UNIQUE ," + // 1: imname
                "\"USERID\" INTEGER NOT NULL ," + // 2: userid
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // Clearing matters because null fields are skipped below; without it, a reused statement
        // would keep the previous entity's value in that slot instead of SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite assigns the AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String imname = entity.getImname();
        if (imname != null) {
            stmt.bindString(2, imname);
        }
        // userid is a primitive and is always bound, so a value that was never set is stored as 0.
        stmt.bindLong(3, entity.getUserid());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        // Binds the same values as the DatabaseStatement form above, but for the platform
        // SQLiteStatement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String imname = entity.getImname();
        if (imname != null) {
            stmt.bindString(2, imname);
        }
        stmt.bindLong(3, entity.getUserid());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, and id sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // getLong on a NULL column returns 0, so the isNull checks keep a missing id or a missing
        // text as null; USERID is NOT NULL, so it is read directly.
        return new UserInfoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imname
                cursor.getInt(offset + 2), // userid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Fills an existing object in place, using the same offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // Writes the SQLite row id back into the entity so that hasKey becomes true and a later
        // update or delete finds the row; the first insert into an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfoBean entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoBean entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on rows that are already stored.
        return true;
    }
}
