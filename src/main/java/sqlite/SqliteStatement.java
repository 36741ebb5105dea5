/*
 * Extends the program adapter for a compiled SQLiteStatement: binding and close go through the
 * parent, while insert and update/delete execution forward to the same statement held here.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

import sqlitedb.ResourceHelper;

class SqliteStatement extends SqliteProgram implements ResourceHelper {

  private final SQLiteStatement statement;

  SqliteStatement(SQLiteStatement statement) {
    super(statement);
    this.statement = statement;
  }

  @Override public long executeInsert() {
    return statement.executeInsert();
  }

  @Override public int executeUpdateDelete() {
    return statement.executeUpdateDelete();
  }
}
