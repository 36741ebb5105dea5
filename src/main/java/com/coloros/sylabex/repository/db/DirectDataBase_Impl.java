/*
 * Room database implementation for three tables: exposure counts per service, ignored
 * questionnaire service ids, and privilege market URLs keyed by id. The open helper built in
 * createOpenHelper drives the lifecycle: Room creates the tables on a fresh file, checks the
 * stored identity hash, validates each table's columns against the expected shape, then onOpen
 * stores the handle and starts the invalidation tracker. The DAO accessors lazily create one DAO
 * instance each per database object, passing this object as their backing database.
 * clearAllTables, the tracker and the schema checks all list the same three table names, so a new
 * table must be added to each.
 */
package com.coloros.sylabex.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import data.dao.PrivilegeMarketDao;
import data.dao.PrivilegeMarketDao_Impl;
import data.dao.ServerExposureDao;
import data.dao.ServerExposureDao_Impl;
import data.dao.ServerIgnoreDao;
import data.dao.ServerIgnoreDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DirectDataBase_Impl extends DirectDataBase {
  /**
   * Volatile so the unlocked first read in the accessor sees a fully constructed DAO published by
   * another thread.
   */
  private volatile ServerExposureDao _exposureDao;

  private volatile ServerIgnoreDao _questionnaireDao;

  private volatile PrivilegeMarketDao _privilegeDao;

  /**
   * Empties all three tables in one transaction; if a delete throws, endTransaction runs without
   * the success mark and the deletions roll back. assertNotMainThread rejects calls from the main
   * thread unless the builder allowed main-thread queries.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_exposure_record`");
      _db.execSQL("DELETE FROM `table_questionnaire_ignore`");
      _db.execSQL("DELETE FROM `privilege_market_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * The tracker watches the three table names for changes; there are no shadow (FTS) tables or
   * views, so both maps are empty.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_exposure_record","table_questionnaire_ignore","privilege_market_table");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version Room compares with the file's stored version to
    // decide whether migrations or destructive recreation apply.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is an autoincrementing primary key here and in the ignore table, while
        // privilege_market_table takes its id from the caller.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_exposure_record` (`serviceId` INTEGER NOT NULL, `exposureCount` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_questionnaire_ignore` (`serviceId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `privilege_market_table` (`id` INTEGER NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash that Room compares on later opens with the first hash passed
        // to RoomOpenHelper below; the two must stay equal.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '535764f2d30de05ba18a74269d645607')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `table_exposure_record`");
        _db.execSQL("DROP TABLE IF EXISTS `table_questionnaire_ignore`");
        _db.execSQL("DROP TABLE IF EXISTS `privilege_market_table`");
        // mCallbacks holds callbacks added through the database builder and is null when none were
        // added; after the drop each callback is told the data was destroyed.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialised and before callbacks run, so both
        // find a usable database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS content-sync triggers before migrations run; none of these three tables
        // is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Each table is rebuilt as expected column metadata and compared with what TableInfo.read
      // finds in the file; the first mismatch returns a failure naming the entity class with both
      // descriptions, and later tables are not checked. In each Column the third argument marks
      // NOT NULL and the fourth is the primary-key position, 1 for the id columns and 0 for the
      // rest.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTableExposureRecord = new HashMap<String, TableInfo.Column>(3);
        _columnsTableExposureRecord.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, 1));
        _columnsTableExposureRecord.put("exposureCount", new TableInfo.Column("exposureCount", "INTEGER", true, 0, null, 1));
        _columnsTableExposureRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableExposureRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableExposureRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableExposureRecord = new TableInfo("table_exposure_record", _columnsTableExposureRecord, _foreignKeysTableExposureRecord, _indicesTableExposureRecord);
        final TableInfo _existingTableExposureRecord = TableInfo.read(_db, "table_exposure_record");
        // Example: a file whose table_exposure_record lacks exposureCount reads back with two
        // columns instead of three, equals is false, and validation fails here.
        if (! _infoTableExposureRecord.equals(_existingTableExposureRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "table_exposure_record(com.coloros.sylabex.repository.db.daos.ServerExposureBean).\n"
                  + " Expected:\n" + _infoTableExposureRecord + "\n"
                  + " Found:\n" + _existingTableExposureRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsTableQuestionnaireIgnore = new HashMap<String, TableInfo.Column>(2);
        _columnsTableQuestionnaireIgnore.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, 1));
        _columnsTableQuestionnaireIgnore.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableQuestionnaireIgnore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableQuestionnaireIgnore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableQuestionnaireIgnore = new TableInfo("table_questionnaire_ignore", _columnsTableQuestionnaireIgnore, _foreignKeysTableQuestionnaireIgnore, _indicesTableQuestionnaireIgnore);
        final TableInfo _existingTableQuestionnaireIgnore = TableInfo.read(_db, "table_questionnaire_ignore");
        if (! _infoTableQuestionnaireIgnore.equals(_existingTableQuestionnaireIgnore)) {
          return new RoomOpenHelper.ValidationResult(false, "table_questionnaire_ignore(com.coloros.sylabex.repository.db.daos.ServerIgnoreBean).\n"
                  + " Expected:\n" + _infoTableQuestionnaireIgnore + "\n"
                  + " Found:\n" + _existingTableQuestionnaireIgnore);
        }
        final HashMap<String, TableInfo.Column> _columnsPrivilegeMarketTable = new HashMap<String, TableInfo.Column>(2);
        _columnsPrivilegeMarketTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPrivilegeMarketTable.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrivilegeMarketTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrivilegeMarketTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrivilegeMarketTable = new TableInfo("privilege_market_table", _columnsPrivilegeMarketTable, _foreignKeysPrivilegeMarketTable, _indicesPrivilegeMarketTable);
        final TableInfo _existingPrivilegeMarketTable = TableInfo.read(_db, "privilege_market_table");
        if (! _infoPrivilegeMarketTable.equals(_existingPrivilegeMarketTable)) {
          return new RoomOpenHelper.ValidationResult(false, "privilege_market_table(com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean).\n"
                  + " Expected:\n" + _infoPrivilegeMarketTable + "\n"
                  + " Found:\n" + _existingPrivilegeMarketTable);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "535764f2d30de05ba18a74269d645607", "09230a23c97dd1a621a69d03883e8de5");
    // Uses the file name from the builder configuration and the factory it supplies, so opening
    // the file and the callback above both go through that factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * No automatic migrations are declared, so the list is empty and the map argument is unused.
   */
  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Empty, as no automatic migration needs a spec instance.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO interface to the type converters its implementation reports needing, so Room can
   * check that required converters were supplied.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ServerExposureDao.class, ServerExposureDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ServerIgnoreDao.class, ServerIgnoreDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrivilegeMarketDao.class, PrivilegeMarketDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked creation: the fast path returns the cached DAO without locking; otherwise the
   * check repeats under this object's monitor so concurrent first calls build a single
   * PrivilegeMarketDao_Impl.
   */
  @Override
  public PrivilegeMarketDao privilegeDao() {
    if (_privilegeDao != null) {
      return _privilegeDao;
    } else {
      synchronized(this) {
        if(_privilegeDao == null) {
          _privilegeDao = new PrivilegeMarketDao_Impl(this);
        }
        return _privilegeDao;
      }
    }
  }

  /**
   * Same locked lazy creation as privilegeDao, producing one ServerExposureDao_Impl.
   */
  @Override
  public ServerExposureDao noteWebDao() {
    if (_exposureDao != null) {
      return _exposureDao;
    } else {
      synchronized(this) {
        if(_exposureDao == null) {
          _exposureDao = new ServerExposureDao_Impl(this);
        }
        return _exposureDao;
      }
    }
  }

  /**
   * Same pattern again, producing one ServerIgnoreDao_Impl shared by all callers of this database.
   */
  @Override
  public ServerIgnoreDao toolCardDao() {
    if (_questionnaireDao != null) {
      return _questionnaireDao;
    } else {
      synchronized(this) {
        if(_questionnaireDao == null) {
          _questionnaireDao = new ServerIgnoreDao_Impl(this);
        }
        return _questionnaireDao;
      }
    }
  }
}
