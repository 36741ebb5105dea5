/*
 * Room data access for table_exposure_record, which keeps an exposureCount per serviceId. Inserts
 * use an insertion adapter, the increment and the delete use reusable compiled statements, and a
 * lookup returns the first matching row. Each write runs in its own transaction: it begins after
 * binding, is marked successful only once the statement returns, and ends in finally, so a thrown
 * error rolls it back.
 */
package data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.coloros.sylabex.repository.db.daos.ServerExposureBean;

import java.util.Collections;
import java.util.List;

public final class ServerExposureDao_Impl implements ServerExposureDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ServerExposureBean> insertionAdapter;
    private final SharedSQLiteStatement updateStatement;
    private final SharedSQLiteStatement deleteStatement;

    public ServerExposureDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ServerExposureBean>(database) {
            @Override
            public String createQuery() {
                // nullif writes a bean id of 0 as NULL in the id column. OR ABORT makes a
                // constraint conflict throw from insert instead of replacing the row.
                return "INSERT OR ABORT INTO `table_exposure_record` (`serviceId`,`exposureCount`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ServerExposureBean serverExposureBean) {
                statement.bindLong(1, serverExposureBean.getServiceId());
                statement.bindLong(2, serverExposureBean.getExposureCount());
                statement.bindLong(3, serverExposureBean.getId());
            }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Adds 1 inside SQL, so no read is needed first; a count of 2 becomes 3, and rows
                // with another serviceId are untouched.
                return "UPDATE table_exposure_record SET exposureCount = exposureCount + 1 WHERE serviceId = ?";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_exposure_record WHERE serviceId = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public ServerExposureBean getExposure(int i) {
        // Only the first matching row is read; the result is null when the serviceId has no row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_exposure_record WHERE serviceId = ?", 1);
        query.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int serviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
            int exposureCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exposureCount");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            ServerExposureBean serverExposureBean = null;
            if (cursor.moveToFirst()) {
                ServerExposureBean newBean = new ServerExposureBean(cursor.getInt(serviceIdIndex), cursor.getInt(exposureCountIndex));
                // The bean constructor takes only serviceId and count, so the stored id is set
                // afterwards.
                newBean.setId(cursor.getInt(idIndex));
                serverExposureBean = newBean;
            }
            return serverExposureBean;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteExposure(int i) {
        // Runs updateStatement, so every row whose serviceId is i has its exposureCount raised by
        // 1. When no row matches, nothing changes and no error is raised.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateStatement.acquire();
        statement.bindLong(1, i);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Returns the compiled statement for the next acquire; it sits in finally so it runs
            // even when the update throws.
            this.updateStatement.release(statement);
        }
    }

    @Override
    public void saveExposure(ServerExposureBean serverExposureBean) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A conflicting insert throws here, and endTransaction then rolls back.
            this.insertionAdapter.insert(serverExposureBean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void removeExposure(int i) {
        // Deletes every row whose serviceId is i; a missing row is not an error.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        statement.bindLong(1, i);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }
    }
}
