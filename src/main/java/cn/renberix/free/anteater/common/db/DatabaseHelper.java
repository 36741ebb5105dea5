/*
 * Wraps SQLiteOpenHelper so that database creation and version upgrades are passed on to each
 * table object in turn. Tables are held in a map keyed by their class, and onCreate and onUpgrade
 * both walk that map's values.
 */
package cn.renberix.free.anteater.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.renberix.free.anteater.common.db.table.DbTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Sqlite帮助类</p>
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    private Map<Class<? extends DbTable>, DbTable> tables = new HashMap<>();

    public DatabaseHelper(Context context, String name, int version, List<DbTable> dbTables) {
        super(context, name, null, version);
        for (DbTable table : dbTables) {
            // Keying by runtime class makes two table objects of the same class share one entry,
            // the later replacing the earlier; HashMap keeps no fixed order, so create and upgrade
            // reach the tables in no guaranteed order.
            tables.put(table.getClass(), table);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DbTable table : tables.values()) {
            table.create(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DbTable table : tables.values()) {
            table.upgrade(db, oldVersion, newVersion);
        }
    }

}
