/*
 * Base SQLiteOpenHelper whose create, upgrade and downgrade hooks all do nothing; subclasses
 * supply the schema work.
 */
package com.valradex.aloha.framework.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类基类；子类在 onCreate/onUpgrade 中建表、升级，降级时保留现有数据
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade, so opening
     * with a lower version keeps the existing data.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
