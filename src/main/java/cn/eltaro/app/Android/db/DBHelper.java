/*
 * Opens the app's SQLite file eltaro.db and creates its four tables (base settings, search
 * history, logged-in user, delivery points) when the file is first built. getInstance hands out
 * one shared DBHelper. Its constructor opens a second helper on the same file and keeps that
 * helper's writable database in the public db field, which other classes read and write directly.
 * onCreate runs createTable on a new file, and onUpgrade leaves the tables as they are.
 */
package cn.eltaro.app.Android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    //数据库当前版本
    private static final int VERSION = 1;
    //定义SQLiteOpenHelper的变量
    private SQLiteOpenHelper helper;
    //定义数据库的变量
    public SQLiteDatabase db;
    //单例
    private static DBHelper instance = null;
    /**
     * Set only by the one-argument constructor; the other constructors leave it null.
     */
    private Context context;


    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * The this(...) call must come first, so the object becomes a helper for eltaro.db before the
     * inner helper is built; any error while opening is logged and leaves db null.
     */
    public DBHelper(Context context) {
        this(context, "eltaro.db", VERSION);
        this.context = context;
        try {
            //实例化SQLiteOpenHelper对象，当VERSION大于现有版本是执行数据库升级操作
            helper = new DBHelper(context, "eltaro.db", VERSION);
            // getWritableDatabase creates the file if it is absent, which runs the inner helper's
            // onCreate and so createTable.
            db = helper.getWritableDatabase();
            Log.d("System.out", "DBHelper|db path=" + (db == null ? "db is null!" : db.getPath()));
        } catch (Exception e) {
            Log.e("System.out", "DBHelper instance(单例模式错误)|error=" + e);

        }
    }

    /**
     * The context is used only on the first call, or on the first call after close().
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    /**
     * 创建表结构
     *
     * @param mydb
     */
    public void createTable(SQLiteDatabase mydb) {
        // Each table has its own try, so one failing statement does not stop the others; IF NOT
        // EXISTS makes a repeat call on an existing file harmless.
        try {
            //数据库默认值
            mydb.execSQL("CREATE TABLE IF NOT EXISTS t_baseconfig(id INTEGER PRIMARY KEY autoincrement,location VARCHAR,autoupload INTEGER NOT NULL default 0,yd INTEGER NOT NULL default 0,uploadwifi INTEGER NOT NULL default 0,messagereceived INTEGER NOT NULL default 0,pullmessage INTEGER  NOT NULL default 0);");
            Log.d("System.out", "DBHelper.initTable| t_baseconfig ok");
        } catch (Exception e) {
            Log.e("System.out", "DBHelper.initTable|error.");
            e.printStackTrace();
        }
        //搜索历史记录
        try {
            mydb.execSQL("CREATE TABLE IF NOT EXISTS t_history(id INTEGER PRIMARY KEY autoincrement,keyword VARCHAR);");
            Log.d("System.out", "DBHelper.initTable| t_history ok");
        } catch (Exception e) {
            Log.e("System.out", "DBHelper.initTable|error.");
            e.printStackTrace();
        }
        //登录用户
        try {
            mydb.execSQL("CREATE TABLE IF NOT EXISTS t_user(id INTEGER PRIMARY KEY autoincrement,userId VARCHAR,loginId VARCHAR,userName VARCHAR,nickName VARCHAR,avatar VARCHAR,loginPhone VARCHAR,loginEmail VARCHAR,avatarUrl VARCHAR,password VARCHAR,isdefault INTEGER,comId VARCHAR);");
            Log.d("System.out", "DBHelper.initTable| t_user ok");
        } catch (Exception e) {
            Log.e("System.out", "DBHelper.initTable|error.");
            e.printStackTrace();
        }
        //配送点
        try {
            mydb.execSQL("CREATE TABLE IF NOT EXISTS t_prefecture(id INTEGER PRIMARY KEY autoincrement,distAmount VARCHAR,comId VARCHAR,servicePhone VARCHAR,onlineService VARCHAR,comName VARCHAR);");
            Log.d("System.out", "DBHelper.initTable| t_prefecture ok");
        } catch (Exception e) {
            Log.e("System.out", "DBHelper.initTable|error.");
            e.printStackTrace();
        }
    }

    /**
     * 清空table中的数据
     *
     * @return
     */
    public boolean deleteAllData(String tableName) {
        // A null where clause deletes every row; the result is true whenever no exception is
        // thrown, even if the table was already empty.
        boolean res = false;
        try {
            db.delete(tableName, null, null);
            res = true;
        } catch (Exception e) {
            Log.e("System.out", "DBHelper.deleteAllData|t_sc err:" + e);
        }
        return res;
    }

    @Override
    public void close() {
        // Clearing instance as well makes the next getInstance build a new helper and reopen the
        // file.
        if (db != null) {
            db.close();
        }
        Log.d("System.out", "DBHelper.close|success");
        db = null;
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 检查某表列是否存在（法一）
     * @param db
     * @param tableName
     * @param columnName
     * @return
     */
    private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName){
        Cursor cursor = null;
        boolean result = false;
        try {
            //查询一行
            cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null );
            result = (cursor != null && cursor.getColumnIndex(columnName) != -1) ;
        }catch (Exception e){
            Log.e("DBHelper", "checkColumnExists1..." + e.getMessage());
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return result ;
    }

    /**
     * 检查某表列是否存在  （法二）
     * @param db
     * @param tableName
     * @param columnName
     * @return
     */
    private boolean checkColumnExists2(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false ;
        Cursor cursor = null ;
        try{
            // Matches the table's stored CREATE statement in sqlite_master with % on both sides,
            // so the column counts as present wherever its name appears as text in that statement.
            cursor = db.rawQuery( "select * from sqlite_master where name = ? and sql like ?"
                    , new String[]{tableName , "%" + columnName + "%"} );
            result = null != cursor && cursor.moveToFirst() ;
        }catch (Exception e){
            Log.e("DBHelper", "checkColumnExists2..." + e.getMessage());
        }finally{
            if(null != cursor && !cursor.isClosed()){
                cursor.close();
            }
        }

        return result ;
    }


}
