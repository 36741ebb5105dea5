/*
 * Room data access for table_questionnaire_ignore, which records serviceIds. saveIgnore inserts
 * one row inside a transaction, and getIgnore returns the row for a serviceId or null. A caller
 * can test whether a serviceId was recorded by checking getIgnore's result for null.
 */
package data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.coloros.sylabex.repository.db.daos.ServerIgnoreBean;

import java.util.Collections;
import java.util.List;

public final class ServerIgnoreDao_Impl implements ServerIgnoreDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ServerIgnoreBean> insertionAdapter;

    public ServerIgnoreDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ServerIgnoreBean>(database) {
            @Override
            public String createQuery() {
                // A bean id of 0 is written as NULL. OR ABORT makes a constraint conflict throw
                // rather than overwrite the existing row.
                return "INSERT OR ABORT INTO `table_questionnaire_ignore` (`serviceId`,`id`) VALUES (?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ServerIgnoreBean serverIgnoreBean) {
                statement.bindLong(1, serverIgnoreBean.getServiceId());
                statement.bindLong(2, serverIgnoreBean.getId());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public ServerIgnoreBean getIgnore(int i) {
        // Only the first matching row is mapped; any later rows with the same serviceId are
        // ignored.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_questionnaire_ignore WHERE serviceId = ?", 1);
        query.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int serviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            ServerIgnoreBean serverIgnoreBean = null;
            if (cursor.moveToFirst()) {
                ServerIgnoreBean newBean = new ServerIgnoreBean(cursor.getInt(serviceIdIndex));
                // The constructor takes only serviceId, so the stored id is copied in afterwards.
                newBean.setId(cursor.getInt(idIndex));
                serverIgnoreBean = newBean;
            }
            return serverIgnoreBean;
        } finally {
            // Runs even when a column is missing and getColumnIndexOrThrow throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void saveIgnore(ServerIgnoreBean serverIgnoreBean) {
        // Room's check, run before any blocking database work begins.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(serverIgnoreBean);
            // Reached only if insert returned; otherwise endTransaction rolls the insert back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
