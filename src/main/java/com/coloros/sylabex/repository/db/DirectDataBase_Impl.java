package com.coloros.sylabex.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import c0.g_2;
import c0.h_2;

import dao.ExposureDao;
import dao.ExposureDao_Impl;
import dao.PrivilegeDao;
import dao.PrivilegeDao_Impl;
import dao.QuestionnaireDao;
import dao.QuestionnaireDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's generated database for three tables: exposure records, ignored questionnaires and
 * privilege market URLs.
 */
public final class DirectDataBase_Impl extends DirectDataBase {
  /**
   * Each DAO field is volatile so the double-checked lazy creation below publishes a fully built
   * instance to other threads.
   */
  private volatile ExposureDao _exposureDao;

  private volatile QuestionnaireDao _questionnaireDao;

  private volatile PrivilegeDao _privilegeDao;

  @Override
  protected InvalidationTracker g() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names passed here must match the CREATE statements below, or change notifications
    // for a table are lost.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_exposure_record","table_questionnaire_ignore","privilege_market_table");
  }

  @Override
  protected h_2 h(DatabaseConfiguration configuration) {
    // Schema version 1; the identity hash passed after the delegate must equal the one written
    // into room_master_table, or Room rejects the open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void a(g_2 _db) {
        _db.q("CREATE TABLE IF NOT EXISTS `table_exposure_record` (`serviceId` INTEGER NOT NULL, `exposureCount` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.q("CREATE TABLE IF NOT EXISTS `table_questionnaire_ignore` (`serviceId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.q("CREATE TABLE IF NOT EXISTS `privilege_market_table` (`id` INTEGER NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the single fixed row Room reads to compare the stored schema hash with the
        // expected one.
        _db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '535764f2d30de05ba18a74269d645607')");
      }

      @Override
      public void b(g_2 _db) {
        // Runs when tables are dropped for a destructive migration; callbacks are told afterwards
        // so they see the emptied schema.
        _db.q("DROP TABLE IF EXISTS `table_exposure_record`");
        _db.q("DROP TABLE IF EXISTS `table_questionnaire_ignore`");
        _db.q("DROP TABLE IF EXISTS `privilege_market_table`");
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(g_2 _db) {
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      // The opened handle is stored before callbacks run so DAO work started from a callback uses
      // this connection.
      @Override
      public void d(g_2 _db) {
        a_5 = _db;
        v(_db);
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        // Runs before any migration step.
        a0.c_2.a(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(g_2 _db) {
        // Validation compares the live schema table by table and stops at the first mismatch,
        // whose message names the expected and found layouts.
        final HashMap<String, a0.f_2.a_2> _columnsTableExposureRecord = new HashMap<String, a0.f_2.a_2>(3);
        _columnsTableExposureRecord.put("serviceId", new a0.f_2.a_2("serviceId", "INTEGER", true, 0, null, 1));
        _columnsTableExposureRecord.put("exposureCount", new a0.f_2.a_2("exposureCount", "INTEGER", true, 0, null, 1));
        // The fourth argument is the primary-key position: 1 for id, 0 for columns outside the
        // key.
        _columnsTableExposureRecord.put("id", new a0.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<a0.f_2.b_2> _foreignKeysTableExposureRecord = new HashSet<a0.f_2.b_2>(0);
        final HashSet<a0.f_2.d_2> _indicesTableExposureRecord = new HashSet<a0.f_2.d_2>(0);
        final a0.f_2 _infoTableExposureRecord = new a0.f_2("table_exposure_record", _columnsTableExposureRecord, _foreignKeysTableExposureRecord, _indicesTableExposureRecord);
        final a0.f_2 _existingTableExposureRecord = a0.f_2.a(_db, "table_exposure_record");
        if (! _infoTableExposureRecord.equals(_existingTableExposureRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "table_exposure_record(com.coloros.sylabex.repository.db.daos.ServerExposureBean).\n"
                  + " Expected:\n" + _infoTableExposureRecord + "\n"
                  + " Found:\n" + _existingTableExposureRecord);
        }
        final HashMap<String, a0.f_2.a_2> _columnsTableQuestionnaireIgnore = new HashMap<String, a0.f_2.a_2>(2);
        _columnsTableQuestionnaireIgnore.put("serviceId", new a0.f_2.a_2("serviceId", "INTEGER", true, 0, null, 1));
        _columnsTableQuestionnaireIgnore.put("id", new a0.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<a0.f_2.b_2> _foreignKeysTableQuestionnaireIgnore = new HashSet<a0.f_2.b_2>(0);
        final HashSet<a0.f_2.d_2> _indicesTableQuestionnaireIgnore = new HashSet<a0.f_2.d_2>(0);
        final a0.f_2 _infoTableQuestionnaireIgnore = new a0.f_2("table_questionnaire_ignore", _columnsTableQuestionnaireIgnore, _foreignKeysTableQuestionnaireIgnore, _indicesTableQuestionnaireIgnore);
        final a0.f_2 _existingTableQuestionnaireIgnore = a0.f_2.a(_db, "table_questionnaire_ignore");
        if (! _infoTableQuestionnaireIgnore.equals(_existingTableQuestionnaireIgnore)) {
          return new RoomOpenHelper.ValidationResult(false, "table_questionnaire_ignore(com.coloros.sylabex.repository.db.daos.ServerIgnoreBean).\n"
                  + " Expected:\n" + _infoTableQuestionnaireIgnore + "\n"
                  + " Found:\n" + _existingTableQuestionnaireIgnore);
        }
        final HashMap<String, a0.f_2.a_2> _columnsPrivilegeMarketTable = new HashMap<String, a0.f_2.a_2>(2);
        _columnsPrivilegeMarketTable.put("id", new a0.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPrivilegeMarketTable.put("url", new a0.f_2.a_2("url", "TEXT", true, 0, null, 1));
        final HashSet<a0.f_2.b_2> _foreignKeysPrivilegeMarketTable = new HashSet<a0.f_2.b_2>(0);
        final HashSet<a0.f_2.d_2> _indicesPrivilegeMarketTable = new HashSet<a0.f_2.d_2>(0);
        final a0.f_2 _infoPrivilegeMarketTable = new a0.f_2("privilege_market_table", _columnsPrivilegeMarketTable, _foreignKeysPrivilegeMarketTable, _indicesPrivilegeMarketTable);
        final a0.f_2 _existingPrivilegeMarketTable = a0.f_2.a(_db, "privilege_market_table");
        if (! _infoPrivilegeMarketTable.equals(_existingPrivilegeMarketTable)) {
          return new RoomOpenHelper.ValidationResult(false, "privilege_market_table(com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean).\n"
                  + " Expected:\n" + _infoPrivilegeMarketTable + "\n"
                  + " Found:\n" + _existingPrivilegeMarketTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "535764f2d30de05ba18a74269d645607", "09230a23c97dd1a621a69d03883e8de5");
    // Builds the open-helper config from the app context and database name carried in the
    // configuration.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public List<z.b_2> j(Map<Class<? extends z.a_2>, z.a_2> autoMigrationSpecs) {
    // No auto-migrations are declared, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends z.a_2>> o() {
    final HashSet<Class<? extends z.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends z.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    // Maps each DAO to the type converters it needs so Room can supply them when the DAO is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ExposureDao.class, ExposureDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuestionnaireDao.class, QuestionnaireDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrivilegeDao.class, PrivilegeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PrivilegeDao privilegeDao() {
    if (_privilegeDao != null) {
      return _privilegeDao;
    } else {
      // Locks only on first access; the second null check keeps two threads from each building a
      // DAO.
      synchronized(this) {
        if(_privilegeDao == null) {
          _privilegeDao = new PrivilegeDao_Impl(this);
        }
        return _privilegeDao;
      }
    }
  }

  @Override
  public ExposureDao exposureDao() {
    if (_exposureDao != null) {
      return _exposureDao;
    } else {
      synchronized(this) {
        if(_exposureDao == null) {
          _exposureDao = new ExposureDao_Impl(this);
        }
        return _exposureDao;
      }
    }
  }

  @Override
  public QuestionnaireDao questionnaireDao() {
    if (_questionnaireDao != null) {
      return _questionnaireDao;
    } else {
      synchronized(this) {
        if(_questionnaireDao == null) {
          _questionnaireDao = new QuestionnaireDao_Impl(this);
        }
        return _questionnaireDao;
      }
    }
  }
}
