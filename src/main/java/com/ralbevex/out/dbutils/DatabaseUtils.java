/*
 * Keeps one shared DBHelper whose database file is named after a store id, either the logged-in
 * user's business id or an id passed in. initHelper sets the helper ahead of time, and getReadDB
 * and getWriteDB build one on demand when none is set. releaseHelper drops the helper, so the next
 * access opens one for the store that is current then.
 */
package com.ralbevex.out.dbutils;

import android.app.Application;
import android.content.Context;

import com.ralbevex.out.utils.UserHelper;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Description: DatabaseUtils
 */
public class DatabaseUtils {
    private static DatabaseUtils databaseUtils;
    private DBHelper mHelper;

    private DatabaseUtils() {
    }

    public static DatabaseUtils getInstance() {
        synchronized (DatabaseUtils.class) {
            if (null == databaseUtils) {
                databaseUtils = new DatabaseUtils();
            }
        }
        return databaseUtils;
    }

    /**
     * Sets the helper only when user info exists and its business id is non-empty; otherwise any
     * helper already held stays in place.
     */
    public void initHelper(Application application) {
        if (UserHelper.getUserInfo(application) != null) {
            String storeId = UserHelper.getUserInfo(application).shopdetail.business_id;
            if (storeId != null && !storeId.isEmpty()) {
                mHelper = new DBHelper(application, getDbName(application));
            }
        }
    }


    public void initHelper(Application application,String storeId) {
        mHelper = new DBHelper(application, formatDbName(storeId));
    }

    /**
     * Building on demand needs user info with a shopdetail, because getDbName reads its business
     * id without a null check.
     */
    protected SQLiteDatabase getReadDB(Context context) {
        if (null == mHelper) {
            mHelper = new DBHelper(context, getDbName(context));
        }
        return mHelper.getReadableDatabase();
    }

    protected SQLiteDatabase getWriteDB(Context context) {
        if (null == mHelper) {
            mHelper = new DBHelper(context, getDbName(context));
        }
        return mHelper.getWritableDatabase();
    }


    private String getDbName(Context context) {
        String storeId = UserHelper.getUserInfo(context).shopdetail.business_id;
        StringBuilder sb = new StringBuilder();
        sb.append(storeId).append(".db");
        return sb.toString();
    }

    /**
     * For example, a store id of 1234 gives the file name 1234.db, so each store's data lives in
     * its own database file.
     */
    private String formatDbName(String storeId) {
        StringBuilder sb = new StringBuilder();
        sb.append(storeId).append(".db");
        return sb.toString();
    }

    /**
     * Only drops the reference; the next getReadDB or getWriteDB call builds a new helper from the
     * current user.
     */
    public void releaseHelper() {
        mHelper = null;
    }
}
