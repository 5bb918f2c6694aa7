/*
 * Reads and writes rows in the four tables DBHelper creates, always through the shared helper's
 * public db field. getExecSql hands out one ExecSql built on DBHelper.getInstance, so every caller
 * works on the same open database. Settings and the logged-in user are handled as single-row
 * tables: their updates have no where clause and so change every row, and addUser empties t_user
 * before it inserts. Search keywords and delivery points are added only when no row with the same
 * keyword or comId exists yet. Each method catches its own exceptions and falls back to null, an
 * empty model or list, or false.
 */
package cn.eltaro.app.Android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.eltaro.app.Android.models.AppSettings_Model;
import cn.eltaro.app.Android.models.Prefecture_Model;
import cn.eltaro.app.Android.models.UserInfo_Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecSql {
    private static ExecSql instance;
    /**
     * The DBHelper instance that existed when this object was built; it is kept for the object's
     * whole life.
     */
    private DBHelper dbhelper;
    private SimpleDateFormat formatDate;


    private ExecSql(Context context) {
        dbhelper = DBHelper.getInstance(context);
    }

    /**
     * 执行SQL对象
     *
     * @param context
     * @return
     */
    public static ExecSql getExecSql(Context context) {
        // The context matters only on the first call; later calls return the existing object and
        // ignore it.
        if (instance == null) {
            instance = new ExecSql(context);
        }
        return instance;
    }


    // region 基础设置

//////基础设置：


    /**
     * 添加初始化设置
     *
     * @param model
     */
    public void addBaseConfig(AppSettings_Model model) {
        try {
            // Inserts without any check, so a second call adds a second settings row;
            // getBaseConfig then returns the last row read, and updateBaseConfig overwrites all of
            // them.
            ContentValues cv = new ContentValues();
            cv.put("location", model.getLocation());
            cv.put("autoupload", model.getAutoupload());
            cv.put("pullmessage", model.getPullmessage());
            cv.put("yd", model.getYd());
            cv.put("messagereceived", model.getMessagereceived()); //接收系统推送的新消息
            cv.put("uploadwifi", model.getUploadwifi());
            dbhelper.db.insert("t_baseconfig", "id", cv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 返回基础配置
     *
     * @return
     */
    public AppSettings_Model getBaseConfig() {
        AppSettings_Model myModel = null;
        try {
            Cursor myCur = dbhelper.db.rawQuery("SELECT * FROM t_baseconfig", null);
            // Each pass replaces myModel, so with several rows the last one read is returned; with
            // no rows the result stays null.
            while (myCur.moveToNext()) {
                myModel = new AppSettings_Model();
                myModel.setId(myCur.getInt(myCur.getColumnIndex("id")));
                myModel.setLocation(myCur.getString(myCur.getColumnIndex("location")));
                myModel.setUploadwifi(myCur.getInt(myCur.getColumnIndex("uploadwifi")));
                myModel.setYd(myCur.getInt(myCur.getColumnIndex("yd")));
                myModel.setAutoupload(myCur.getInt(myCur.getColumnIndex("autoupload")));
                myModel.setPullmessage(myCur.getInt(myCur.getColumnIndex("pullmessage")));
                myModel.setMessagereceived(myCur.getInt(myCur.getColumnIndex("messagereceived")));
            }
            myCur.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return myModel;
    }

    /**
     * 更新基础配置
     *
     * @param model
     * @return
     */
    public Boolean updateBaseConfig(AppSettings_Model model) {
        int res = 0;
        try {
            ContentValues cv = new ContentValues();
            // A null location keeps the stored value, while the five integer flags are always
            // written.
            if (model.getLocation() != null) {
                cv.put("location", model.getLocation());
            }
            cv.put("autoupload", model.getAutoupload());
            cv.put("yd", model.getYd());
            cv.put("uploadwifi", model.getUploadwifi());
            cv.put("messagereceived", model.getMessagereceived());
            cv.put("pullmessage", model.getPullmessage());
            // No where clause, so every row in t_baseconfig is updated; the result is true when at
            // least one row changed, and false on an empty table because res stays 0.
            res = dbhelper.db.update("t_baseconfig", cv, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res > 0 ? true : false;
    }


    // endregion


    // region 历史记录
//////历史记录：
    /**
     * 插入搜索记录
     *
     * @param keyWord
     */
    public void addSearchHistory(String keyWord) {

        try {
            boolean exist = false;
            ContentValues cv = new ContentValues();
            cv.put("keyword", keyWord);
            // 判断历史是否存在
            Cursor myCur = dbhelper.db.rawQuery("SELECT id,keyword FROM t_history WHERE keyword = ?", new String[]{keyWord});
            int count = myCur.getCount();
            if (count > 0) {
                exist = true;
            }
            myCur.close();
            // 数据插入到数据库中
            if (!exist) {
                dbhelper.db.insert("t_history", "id", cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询搜索历史
     *
     * @return List<Map < String, String>>
     */
    public List<Map<String, String>> getSearchHistoryList() {
        List<Map<String, String>> mymaplist = new ArrayList<Map<String, String>>();
        Map<String, String> mymap;
        try {
            // Newest first by id; the integer id is read with getString, so the map holds it as
            // text.
            Cursor myCur = dbhelper.db.rawQuery("SELECT id,keyword FROM t_history Order BY id DESC", null);
            while (myCur.moveToNext()) {
                mymap = new HashMap();
                mymap.put("id", myCur.getString(myCur.getColumnIndex("id")));
                mymap.put("keyword", myCur.getString(myCur.getColumnIndex("keyword")));
                mymaplist.add(mymap);
            }
            myCur.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mymaplist;
    }

    /**
     * 清除搜索历史
     *
     * @return
     */
    public boolean clearSearchHistory() {
        boolean res = false;
        try {
            // Returns true whenever delete does not throw, however many rows it removed.
            dbhelper.db.delete("t_history", null, null);
            res = true;
        } catch (Exception ex) {

        }
        return res;
    }


    // endregion

    // region 登录用户


    /**
     * 添加登录用户
     *
     * @param userinfo
     */
    public void addUser(UserInfo_Model userinfo) {
        try {
            // 删除所有
            dbhelper.db.delete("t_user", null, null);
            // 数据添加
            ContentValues cv = new ContentValues();
            cv.put("userId", userinfo.getUserId());
            cv.put("userName", userinfo.getUserName());
            cv.put("nickName", userinfo.getNickName());
            cv.put("loginPhone", userinfo.getLoginPhone());
            cv.put("loginId", userinfo.getLoginId());
            cv.put("comId", userinfo.getComId());
            cv.put("avatar", userinfo.getAvatar());
            cv.put("loginPhone", userinfo.getLoginPhone());
            cv.put("loginEmail", userinfo.getLoginEmail());
            cv.put("avatarUrl", userinfo.getAvatarUrl());
            cv.put("password", userinfo.getPassword());
            // getIsdefault() is unboxed here. A null value throws, the catch absorbs it, and
            // t_user is left empty because the delete above has already run.
            cv.put("isdefault", userinfo.getIsdefault().intValue());


            // 判断登录用户是否存在
            boolean exist = false;
            Cursor myCur = dbhelper.db.rawQuery("SELECT id FROM t_user WHERE userId = ?", new String[]{userinfo.getUserId()});
            int count = myCur.getCount();
            if (count > 0) {
                exist = true;
            }
            myCur.close();
            // 数据插入到数据库中
            if (!exist) {
                dbhelper.db.insert("t_user", "id", cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询登录用户
     *
     * @return
     */
    public UserInfo_Model getUser() {
        UserInfo_Model userinfo = new UserInfo_Model();
        try {
            // Only rows with isdefault = 1 are read. The loop keeps the last row, which under
            // descending order has the lowest id: ids 5 and 3 give the user with id 3. With no
            // match, or on an error, a new empty model is returned rather than null.
            Cursor myCur = dbhelper.db.rawQuery("SELECT * FROM  t_user where isdefault=1 Order BY id DESC ", null);
            while (myCur.moveToNext()) {
                userinfo = new UserInfo_Model();
                userinfo.setId(myCur.getInt(myCur.getColumnIndex("id")));
                userinfo.setUserId(myCur.getString(myCur.getColumnIndex("userId")));
                userinfo.setUserName(myCur.getString(myCur.getColumnIndex("userName")));
                userinfo.setNickName(myCur.getString(myCur.getColumnIndex("nickName")));
                userinfo.setLoginPhone(myCur.getString(myCur.getColumnIndex("loginPhone")));
                userinfo.setLoginId(myCur.getString(myCur.getColumnIndex("loginId")));
                userinfo.setComId(myCur.getString(myCur.getColumnIndex("comId")));
                userinfo.setAvatar(myCur.getString(myCur.getColumnIndex("avatar")));
                userinfo.setLoginPhone(myCur.getString(myCur.getColumnIndex("loginPhone")));
                userinfo.setLoginEmail(myCur.getString(myCur.getColumnIndex("loginEmail")));
                userinfo.setAvatarUrl(myCur.getString(myCur.getColumnIndex("avatarUrl")));
                userinfo.setPassword(myCur.getString(myCur.getColumnIndex("password")));
                userinfo.setIsdefault((double) myCur.getInt(myCur.getColumnIndex("isdefault")));
            }
            myCur.close();
        } catch (Exception ex) {
            userinfo = new UserInfo_Model();
            ex.printStackTrace();
        }
        return userinfo;


    }

    /**
     * 更新登录用户
     *
     * @return
     */
    public Boolean updateUser(UserInfo_Model userinfo) {

        int res = 0;//false
        try {
            ContentValues cv = new ContentValues();
            // Only non-null fields are put, so any field left null keeps its stored value.
            if (userinfo.getUserId() != null) {
                cv.put("userId", userinfo.getUserId());
            }
            if (userinfo.getUserName() != null) {
                cv.put("userName", userinfo.getUserName());
            }
            if (userinfo.getNickName() != null) {
                cv.put("nickName", userinfo.getNickName());
            }
            if (userinfo.getLoginPhone() != null) {
                cv.put("loginPhone", userinfo.getLoginPhone());
            }
            if (userinfo.getLoginId() != null) {
                cv.put("loginId", userinfo.getLoginId());
            }
            if (userinfo.getComId() != null) {
                cv.put("comId", userinfo.getComId());
            }
            if (userinfo.getAvatar() != null) {
                cv.put("avatar", userinfo.getAvatar());
            }
            if (userinfo.getLoginPhone() != null) {
                cv.put("loginPhone", userinfo.getLoginPhone());
            }
            if (userinfo.getLoginEmail() != null) {
                cv.put("loginEmail", userinfo.getLoginEmail());
            }
            if (userinfo.getAvatarUrl() != null) {
                cv.put("avatarUrl", userinfo.getAvatarUrl());
            }
            if (userinfo.getPassword() != null) {
                cv.put("password", userinfo.getPassword());
            }
            if (userinfo.getIsdefault() != null) {
                cv.put("isdefault", userinfo.getIsdefault().intValue());
            }

            // No where clause, so every row in t_user is updated. If every field was null, the
            // values are empty, update throws IllegalArgumentException, and the method returns
            // false; otherwise it returns true once at least one row changed.
            res = dbhelper.db.update("t_user", cv, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res > 0 ? true : false;
    }

    /**
     *退出登录
     * @param userinfo
     * @return
     */
    public boolean UserLogOut(UserInfo_Model userinfo)
    {
        // Changes the caller's object. The empty string is non-null, so updateUser writes it,
        // together with every other non-null field of userinfo.
        userinfo.setPassword("");
        return updateUser(userinfo);
    }

    /**
     * 删除登录用户
     *
     * @return
     */
    public boolean removeUser() {
        boolean res = false;
        try {
            // Returns true unless delete throws, even when no user was stored.
            dbhelper.db.delete("t_user", null, null);
            res = true;
        } catch (Exception ex) {

        }
        return res;
    }


    /**t_prefecture
     * 添加配送点
     *
     * @param model
     */
    public void addPrefecture(Prefecture_Model model) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("distAmount", model.getDistAmount());
            cv.put("comId", model.getComId());
            cv.put("servicePhone", model.getServicePhone());
            cv.put("onlineService", model.getOnlineService());
            cv.put("comName", model.getComName());

            boolean exist = false;
            // Duplicates are found by comId only; an existing row is left untouched even if its
            // other fields differ from model. A null comId makes rawQuery throw on its bind
            // argument, so nothing is inserted.
            Cursor myCur = dbhelper.db.rawQuery("SELECT comId FROM t_prefecture WHERE comId = ?", new String[]{model.getComId()});
            int count = myCur.getCount();
            if (count > 0) {
                exist = true;
            }
            myCur.close();
            // 数据插入到数据库中
            if (!exist) {
                dbhelper.db.insert("t_prefecture", "id", cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取指定的配送点对象
     *
     * @param comId
     * @return
     */
    public Prefecture_Model getPrefectureInfo(String comId) {
        Prefecture_Model myModel = null;
        try {
            // LIMIT 0,1 means offset 0 and one row, so at most one match is read; the result is
            // null when comId is not stored.
            Cursor myCur = dbhelper.db.rawQuery("SELECT id,distAmount,comId,servicePhone,onlineService,comName FROM  t_prefecture WHERE comId=? limit 0,1", new String[]{comId});
            while (myCur.moveToNext()) {
                myModel = new Prefecture_Model();
                myModel.setId(myCur.getInt(myCur.getColumnIndex("id")));
                myModel.setDistAmount(myCur.getString(myCur.getColumnIndex("distAmount")));
                myModel.setComId(myCur.getString(myCur.getColumnIndex("comId")));
                myModel.setServicePhone(myCur.getString(myCur.getColumnIndex("servicePhone")));
                myModel.setOnlineService(myCur.getString(myCur.getColumnIndex("onlineService")));
                myModel.setComName(myCur.getString(myCur.getColumnIndex("comName")));
            }
            myCur.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return myModel;
    }

    /**
     * t_prefecture
     * 获取配送点列表
     *
     * @return
     */
    public List<Prefecture_Model> getPrefectureList() {
        List<Prefecture_Model> mylist = new ArrayList<Prefecture_Model>();
        Prefecture_Model myModel;
        try {
            // Newest first by id, the same order as the search history.
            Cursor myCur = dbhelper.db.rawQuery("SELECT id,distAmount,comId,servicePhone,onlineService,comName FROM  t_prefecture Order BY id DESC", null);
            while (myCur.moveToNext()) {
                myModel = new Prefecture_Model();
                myModel.setId(myCur.getInt(myCur.getColumnIndex("id")));
                myModel.setDistAmount(myCur.getString(myCur.getColumnIndex("distAmount")));
                myModel.setComId(myCur.getString(myCur.getColumnIndex("comId")));
                myModel.setServicePhone(myCur.getString(myCur.getColumnIndex("servicePhone")));
                myModel.setOnlineService(myCur.getString(myCur.getColumnIndex("onlineService")));
                myModel.setComName(myCur.getString(myCur.getColumnIndex("comName")));
                mylist.add(myModel);
            }
            myCur.close();
        } catch (Exception ex) {
            // An error discards any rows already read and returns a new empty list, so callers
            // never receive null.
            mylist = new ArrayList<Prefecture_Model>();
            ex.printStackTrace();
        }
        return mylist;
    }


    /**
     * 清除配送点
     *
     * @return
     */
    public boolean clearPrefecture() {
        boolean res = false;
        try {
            // Returns true whenever delete does not throw, even if no delivery points were stored.
            dbhelper.db.delete("t_prefecture", null, null);
            res = true;
        } catch (Exception ex) {

        }
        return res;
    }

    /* ************************配送点 END ******************************/

}
