/*
 * Base for one table's schema logic: DatabaseHelper calls create on a new database and upgrade
 * when the stored version is lower than the configured one.
 */
package cn.renberix.free.anteater.common.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * <p>DB表基类</p>
 */

public abstract class DbTable {

    public abstract void create(SQLiteDatabase db);
    public abstract void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
