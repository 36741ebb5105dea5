/*
 * Room data access for a `rule` table, covering insert, lookup by package and version, and update
 * of Rule rows through methods that take a Kotlin Continuation. Each method wraps its database
 * work in a Callable passed to CoroutinesRoom.execute, which resumes the continuation with the
 * Callable's result. Write statements are prepared once in the constructor and reused, while each
 * read acquires a RoomSQLiteQuery per call and releases it once its cursor is closed. Writes run
 * inside an explicit transaction that is marked successful only after the statement returns, so a
 * throwing statement rolls back.
 */
package app.rule;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.smartanalysis.rule.db.Rule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class RuleDao_Impl implements RuleDao {
    /**
     * Every query, statement and transaction in this class runs against this one database.
     */
    private final RoomDatabase database;

    /**
     * Writes a whole Rule, all seven columns, and is reused by each insertRule call.
     */
    private final EntityInsertionAdapter<Rule> insertionAdapter;

    /**
     * Removes a row matched only by the Rule's id.
     */
    private final EntityDeletionOrUpdateAdapter<Rule> deletionAdapter;

    /**
     * Update keyed by package_name and config_version rather than id; updateRule acquires and
     * releases it around each use.
     */
    private final SharedSQLiteStatement updateAdapter;

    public RuleDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Rule>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL so SQLite assigns the key, while any
                // other id, e.g. 5, is inserted as given; OR ABORT makes a constraint conflict
                // fail the statement with an exception.
                return "INSERT OR ABORT INTO `rule` (`id`,`app_name`,`package_name`,`config_version`,`data`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Rule entity) {
                // Bind positions 1 to 7 follow the column list in createQuery; each string field
                // binds SQL NULL when absent rather than failing.
                statement.bindLong(1, entity.getId());
                if (entity.getApp_name() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getApp_name());
                }
                if (entity.getPackage_name() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPackage_name());
                }
                if (entity.getConfig_version() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getConfig_version());
                }
                if (entity.getData() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getData());
                }
                if (entity.getCreate_time() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCreate_time());
                }
                if (entity.getUpdate_time() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getUpdate_time());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Rule>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `rule` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Rule entity) {
                // Only the id is bound, so the other fields of the passed Rule play no part in
                // choosing the row.
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameters 1 to 4 carry the new values and 5 to 6 pick the rows; id,
                // package_name and config_version are never changed, and every row sharing the
                // pair is updated.
                return "update rule set app_name = ?, data = ?, create_time = ?, update_time = ? where package_name = ? and config_version = ?";
            }
        };
    }

    @Override
    public Object insertRule(final Rule rule, Continuation<? super Long> $completion) {
        // The true flag tells Room that this Callable runs its own transaction.
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // Yields the row id of the inserted row, which is the generated key when the
                    // Rule's id was 0.
                    long _result = insertionAdapter.insertAndReturnId(rule);
                    // Reached only if the insert returns; an exception skips it, so endTransaction
                    // rolls the insert back.
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object queryNames(String packageName, Continuation<? super List<String>> $completion) {
        // Returns the config_version of every row for the package, one entry per row, or an empty
        // list when none match.
        final String _sql = "select config_version from rule where package_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // With a null package the clause becomes `= NULL`, which SQL never treats as true, so the
        // result is then an empty list.
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        // False because this is a read that opens no transaction.
        return CoroutinesRoom.execute(database, false, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // getCount presizes the list to the number of matched rows.
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // Index 0 is config_version, the only selected column.
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Runs even when reading throws; release returns the query to Room's pool, so
                    // _statement must not be touched afterwards.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object findRule(String packageName, String configVersion, Continuation<? super Rule> $completion) {
        // Same null rule as queryNames: a null argument matches no row, so the result is null.
        final String _sql = "select * from rule where package_name = ? and config_version = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        if (configVersion == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, configVersion);
        }
        return CoroutinesRoom.execute(database, false, new Callable<Rule>() {
            @Override
            public Rule call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns of select * are found by name, so a renamed or missing column throws
                    // instead of reading the wrong index.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
                    final int _cursorIndexOfConfigVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "config_version");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    final Rule _result;
                    // Only the first row is read; if several rows share the package and version
                    // the rest are ignored, and with no rows the result is null.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpApp_name;
                        _tmpApp_name = _cursor.getString(_cursorIndexOfAppName);
                        final String _tmpPackage_name;
                        _tmpPackage_name = _cursor.getString(_cursorIndexOfPackageName);
                        final String _tmpConfig_version;
                        _tmpConfig_version = _cursor.getString(_cursorIndexOfConfigVersion);
                        final String _tmpData;
                        _tmpData = _cursor.getString(_cursorIndexOfData);
                        final String _tmpCreate_time;
                        _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
                        final String _tmpUpdate_time;
                        _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
                        // Argument order must match the Rule constructor: id, app_name,
                        // package_name, config_version, data, create_time, update_time.
                        _result = new Rule(_tmpId,_tmpApp_name,_tmpPackage_name,_tmpConfig_version,_tmpData,_tmpCreate_time,_tmpUpdate_time);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateRule(final String app_name, final String package_name, final String config_version,
            final String data, final String create_time, final String update_time,
            Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = updateAdapter.acquire();
                // Indexes follow the placeholders in the UPDATE, not this method's parameter
                // order: 1 to 4 are app_name, data, create_time and update_time, and 5 to 6 are
                // the package_name and config_version filter.
                int _argIndex = 1;
                if (app_name == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, app_name);
                }
                _argIndex = 2;
                if (data == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, data);
                }
                _argIndex = 3;
                if (create_time == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, create_time);
                }
                _argIndex = 4;
                if (update_time == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, update_time);
                }
                _argIndex = 5;
                if (package_name == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, package_name);
                }
                _argIndex = 6;
                if (config_version == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, config_version);
                }
                // Binding happens before the transaction opens; only the execute step runs inside
                // it.
                database.beginTransaction();
                try {
                    // The count of changed rows: 0 when no row has the package and version pair,
                    // more than 1 when several do.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                    // Runs after the transaction ends, even on failure, so the shared statement is
                    // always handed back for reuse.
                    updateAdapter.release(_stmt);
                }
            }
        }, $completion);
    }
}
