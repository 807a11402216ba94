/*
 * Provides the single SQLite helper for the app's local database, created on first use with the
 * application from AlohaApplication at schema version 1. The create, upgrade and downgrade
 * callbacks only delegate to DBHelper, so schema handling lives in that base class.
 */
package com.ralsario.app.yuesao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.framework.storage.db.DBHelper;

public final class YuesaoDbHelper extends DBHelper {

    //数据库名称
    private static String databaseName = "ralsario_yuesao.db";
    /**
     * Assigned once in getInstance and reused for the life of the process.
     */
    private static volatile YuesaoDbHelper instance = null;

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param databaseName 数据库名称
     */
    private YuesaoDbHelper(Context context, String databaseName) {
        // Version 1 is the schema version SQLite compares on open to choose between onUpgrade and
        // onDowngrade.
        super(context, databaseName, null, 1);
    }

    /**
     * 方法: 获取实例
     */
    public static synchronized YuesaoDbHelper getInstance() {
        // AlohaApplication.getInstance must already return the application when this first runs;
        // AppApplication.onCreate calls this early to open the database.
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    AlohaApplication application = AlohaApplication.getInstance();
                    instance = new YuesaoDbHelper(application, databaseName);
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
