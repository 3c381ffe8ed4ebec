/*
 * Copies a bundled SQLite database from the app's assets into the app's database directory when it
 * is not there yet, then reads article rows from it. openDatabase returns the existing file if
 * present; otherwise it streams the asset into place and calls itself again, which now finds the
 * file and opens it. loadArticles opens the database through that path with the application
 * instance, maps up to 80 rows to ArticleModel objects, and closes both the cursor and the
 * database before returning.
 */
package com.syderia.rnine.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syderia.rnine.App;
import com.syderia.rnine.entity.ArticleModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ArticleDbHelper {

    /**
     * 打开库文件，不存在时先从assets复制
     */
    public SQLiteDatabase openDatabase(Context context) {
        //这是应用程序中库应该存放的路径
        String pathStr = context.getDatabasePath("data.db").getParent();
        //数据库文件，须与assets中的数据库名称一致
        String dataFilePathStr = pathStr + "/data.db";

        //组件数据库文件
        File databaseFile = new File(dataFilePathStr);

        if (databaseFile.exists()) {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        }
        //存放数据库文件的目录
        File pathFile = new File(pathStr);

        Log.i("test", "pathStr=" + pathFile);
        // mkdir creates only the last directory level, and it also returns false when the
        // directory already exists, so the copy is attempted whatever the result.
        boolean mkdir = pathFile.mkdir();
        if (mkdir) {
            Log.i("test", "创建成功");
        } else {
            Log.i("test", "创建失败");
        }
        try {
            //得到资源
            AssetManager assetManager = context.getAssets();
            // 第一个参数写asset中的库文件名
            InputStream is = assetManager.open("data.db");
            Log.i("test", is + "");
            //用输出流写到应用程序的路径
            FileOutputStream fos = new FileOutputStream(databaseFile);
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly copied file is removed so the next open copies again. Returns null on copy
            // failure, so callers must check before using the database.
            databaseFile.delete();
            return null;
        }
        // The recursive call takes the exists branch, so it opens the freshly copied file.
        return openDatabase(context);
    }

    public static List<ArticleModel> loadArticles() {
        SQLiteDatabase db = new ArticleDbHelper().openDatabase(App.getInstance());
        // A null database, from a failed copy, yields an empty list instead of an exception.
        if (db == null) {
            return new ArrayList<>();
        }
        Cursor cursor = db.rawQuery("select * from novelmodel  limit 80", null);
        List<ArticleModel> list = new ArrayList<>();
        // moveToFirst is false for an empty result, so no model is built and the list stays empty.
        if (cursor.moveToFirst()) {
            do {
                ArticleModel model = new ArticleModel();
                model.title = cursor.getString(cursor.getColumnIndex("title"));
                model.img = cursor.getString(cursor.getColumnIndex("img"));
                model.content = cursor.getString(cursor.getColumnIndex("content"));
                list.add(model);

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Each call opens and closes its own database, so no connection is kept between calls.
        db.close();
        return list;
    }
}
