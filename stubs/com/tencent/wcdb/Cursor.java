// Stand-in for WCDB's Cursor (see database/SQLiteDatabase).
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
