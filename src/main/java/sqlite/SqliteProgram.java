/*
 * Adapts an Android SQLiteProgram to SqlProgram, forwarding each bind call and close unchanged to
 * the wrapped program.
 */
package sqlite;

import android.database.sqlite.SQLiteProgram;

import sqlitedb.SqlProgram;

class SqliteProgram implements SqlProgram {

  private final SQLiteProgram program;

  SqliteProgram(SQLiteProgram program) {
    this.program = program;
  }

  /**
   * Indexes pass through as they are, so they follow SQLite's 1-based parameter numbering.
   */
  @Override public void bindNull(int index) {
    program.bindNull(index);
  }

  @Override public void bindDouble(int index, double value) {
    program.bindDouble(index, value);
  }

  @Override public void bindLong(int index, long value) {
    program.bindLong(index, value);
  }

  @Override public void bindString(int index, String value) {
    program.bindString(index, value);
  }

  @Override public void bindBlob(int index, byte[] value) {
    program.bindBlob(index, value);
  }

  @Override public void close() {
    program.close();
  }
}
