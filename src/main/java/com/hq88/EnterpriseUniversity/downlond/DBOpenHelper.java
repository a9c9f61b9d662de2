/*
 * Opens the SQLite file download.db at version 1 through one helper shared by the whole process.
 * onCreate and onUpgrade create and change nothing, so callers must create every table before they
 * use it.
 */
package com.hq88.EnterpriseUniversity.downlond;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载和上传记录的数据库。
 * 表按用户分开：filedownlog + 用户uuid（去掉 -）记下载，fileuploadlog + 用户uuid 记上传，
 * 由使用的页面按 CourseDetailUtil.createtable / createtableFileUpLoad 在需要时创建。
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DBNAME = "download.db";
    private static final int VERSION = 1;

    private static DBOpenHelper instance;

    private DBOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    /**
     * 全进程共用一个实例，所有页面和服务读写的是同一个数据库连接
     */
    public static synchronized DBOpenHelper getinstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the process-wide
            // instance does not keep an Activity that passed itself in.
            instance = new DBOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 表按登录用户建立，见类说明
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
