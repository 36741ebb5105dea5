/*
 * Room data access for privilege_market_table, which holds an id and a url per row. Inserts go
 * through a reusable insertion adapter inside a transaction, and reads map every row of the table
 * into a list of beans. Both methods run blocking on the calling thread against the same database.
 */
package data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PrivilegeMarketDao_Impl implements PrivilegeMarketDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PrivilegeMarketBean> insertionAdapter;

    public PrivilegeMarketDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PrivilegeMarketBean>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts on any unique constraint is deleted and
                // the new one written, so saving the same bean twice does not throw.
                return "INSERT OR REPLACE INTO `privilege_market_table` (`id`,`url`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PrivilegeMarketBean privilegeMarketBean) {
                statement.bindLong(1, privilegeMarketBean.getId());
                // A null url needs bindNull, so the url column stores SQL NULL for it.
                if (privilegeMarketBean.getUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, privilegeMarketBean.getUrl());
                }
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertPrivilegeMarket(PrivilegeMarketBean privilegeMarketBean) {
        this.database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // leaving the table unchanged.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(privilegeMarketBean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<PrivilegeMarketBean> getAllPrivilegeMarkets() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM privilege_market_table", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Throws if the result lacks either column; the indices are looked up once rather than
            // per row.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            // Sized from the row count; an empty table gives an empty list, never null.
            ArrayList<PrivilegeMarketBean> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new PrivilegeMarketBean(cursor.getInt(idIndex), cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex)));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
