/*
 * Opens a WCDB SQLite database under a name chosen by the caller and maintains its schema. The
 * message and rconversation tables are created on first open. When an older version is opened, the
 * upgrade recreates any missing table and adds the nickname, avatar and status columns that are
 * absent. Each column check reads a table's column names through an empty query, so an ALTER runs
 * only when the column is missing.
 */
package com.ralbevex.out.dbutils;

import android.content.Context;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * Description: DBHelper
 */
public class DBHelper extends SQLiteOpenHelper {
  /**
   * Raising this number makes the framework run onUpgrade on databases stored under a lower
   * version.
   */
  private static int DATABASE_VERSION = 3;

  public DBHelper(Context context, String dbname) {
    // context上下文 dbname数据名称  DATABASE_VERSION 数据库版本号 factory 提供一个游标---为null 使用系统默认
    super(context, dbname, null, DATABASE_VERSION, null);
  }

  @Override public void onCreate(SQLiteDatabase db) {
    createTables(db);
  }

  private void createTables(SQLiteDatabase db) {
    db.execSQL(CREATE_MESSAGE);
    db.execSQL(CREATE_CONVERSATION);
  }

  /**
   * Safe to run from any older version: CREATE TABLE IF NOT EXISTS skips tables already present,
   * and each ALTER is guarded by a column check, so a rerun adds nothing twice; status is added to
   * message only, since rconversation has none.
   */
  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    createTables(db);
    if (!checkColumnExist(db, "message", "nickname")) {
      db.execSQL("ALTER TABLE 'message' ADD 'nickname' TEXT DEFAULT '';");
    }
    if (!checkColumnExist(db, "message", "avatar")) {
      db.execSQL("ALTER TABLE 'message' ADD 'avatar' TEXT DEFAULT '';");
    }
    if (!checkColumnExist(db, "message", "status")) {
      db.execSQL("ALTER TABLE 'message' ADD 'status' INT DEFAULT 0;");
    }
    if (!checkColumnExist(db, "rconversation", "nickname")) {
      db.execSQL("ALTER TABLE 'rconversation' ADD 'nickname' TEXT DEFAULT '';");
    }
    if (!checkColumnExist(db, "rconversation", "avatar")) {
      db.execSQL("ALTER TABLE 'rconversation' ADD 'avatar' TEXT DEFAULT '';");
    }
  }

  /**
   * The table name is joined straight into the SQL, so it must be a fixed table name rather than
   * outside input; getColumnIndex returns -1 when the column is absent.
   */
  private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
    Cursor cursor = null;
    try {
      // LIMIT 0 只读取列信息
      cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
      // LIMIT 0 returns no rows, but the cursor still carries the table's column names, which is
      // all this check needs.
      return cursor != null && cursor.getColumnIndex(columnName) != -1;
    } finally {
      if (null != cursor && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  private static final String CREATE_MESSAGE = "CREATE TABLE IF NOT EXISTS message(msg_id TEXT PRIMARY KEY, msg_content TEXT default ''"
      + ", msg_type INT default 0, app_poi_code TEXT default '' "
      + ", open_user_id TEXT default '', avatar TEXT default '', nickname TEXT default ''"
      + ", app_id LONG default 0, msg_source INT default 0, order_id LONG default 0"
      + ", cts LONG default 0, isSend INT default 0, img_path TEXT default '', status INT default 0);";

  private static final String CREATE_CONVERSATION = "CREATE TABLE IF NOT EXISTS rconversation(open_user_id TEXT PRIMARY KEY"
      + ", msg_content TEXT default '', msg_id TEXT default '', msg_type INT default 0, app_poi_code TEXT default '' "
      + ", avatar TEXT default '', nickname TEXT default ''"
      + ", app_id LONG default 0, msg_source INT default 0, order_id LONG default 0"
      + ", cts LONG default 0, isSend INT default 0, img_path TEXT default '', unread INT default 0);";
}
