package com.ralbevex.out.dbutils;

import android.content.Context;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Database access for the managers: the current store's database through DatabaseUtils.
 */
public class BaseDbManager {

    protected SQLiteDatabase getReadDB(Context context) {
        return DatabaseUtils.getInstance().getReadDB(context);
    }

    protected SQLiteDatabase getWriteDB(Context context) {
        return DatabaseUtils.getInstance().getWriteDB(context);
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Ends a write. The helper's connection is shared by every thread (the UI reads while the
     * socket thread writes), so it stays open until DatabaseUtils.releaseHelper drops the helper.
     */
    protected void closeDataBase(SQLiteDatabase database) {
    }
}
