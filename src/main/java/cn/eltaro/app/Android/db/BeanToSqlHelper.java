/*
 * Maps plain Java objects to SQLite tables through reflection: a class's table is named by the
 * text after the last dot of its full name, and each declared field becomes a column unless it
 * carries IgnoreField or is named id in any letter case. BeanToTable is static and only builds
 * CREATE TABLE text. The instance methods run through the db handle of the DBHelper fetched in the
 * constructor to insert, update, query, delete, drop and check tables. Every method picks a branch
 * from the field's generic type string against the same list of type names, so the writing and
 * reading branches must stay aligned. Every method skips a class whose name has no dot.
 */
package cn.eltaro.app.Android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/** 
 * Class  BeanToSqlHelper 
 * bean与sqlite 转换助手
 */
public class  BeanToSqlHelper {
    
    /**
     * Gets the DBHelper from DBHelper.getInstance and keeps it in dbhelper, which every instance
     * method dereferences through its db field, so an object built this way is ready for all calls
     * at once.
     */
    public  BeanToSqlHelper(Context context){
       
        dbhelper=DBHelper.getInstance(context);

    }

    /** 
     * bean 转 sqlit建表语句 
     */
    public static String BeanToTable(Class<?> model) {
        // sqls stays empty unless the class name contains a dot, so a class with no package yields
        // an empty string rather than a statement.
        String sqls="";
        String sql="";
        // getDeclaredFields covers only fields declared in this class, not inherited ones, and
        // reflection gives no fixed order, so column order follows whatever order it returns.
        Field[] fields = model.getDeclaredFields();
        
        int index= model.getName().lastIndexOf(".");
        if(index!=-1){
            // The table name is the simple part of the class name, e.g. com.x.Note gives Note. The
            // id column is always declared here as an autoincrement primary key, which is why
            // fields named id are skipped below.
            sql=String.format("CREATE TABLE IF NOT EXISTS %s ( id INTEGER PRIMARY KEY autoincrement, ",model.getName().substring(index+1));
            
            for (int i = 0; i < fields.length; i++) {
                // Static fields are not filtered in this loop, unlike in DataToBean and
                // DataToBeanList, so a static field also gets a column.
                IgnoreField ignore= fields[i].getAnnotation(IgnoreField.class); //忽略字段
                if(ignore==null){//非忽略字段
                    fields[i].setAccessible(true);
                    
                    String name= fields[i].getName();
                    // The comparison lowercases the name, so fields called ID or Id are skipped
                    // just like id.
                    if(name.toLowerCase().equals("id")){ //ID字段忽略
                        continue;
                    }
                    System.out.println("attribute name:"+name);
                    // For a class type, toString gives "class " plus the full name; for a
                    // primitive it gives the bare keyword such as int. A generic type such as
                    // List<String> gives neither form, so it reaches the final else branch.
                    String type=fields[i].getGenericType().toString();
                    // Strings get NOT NULL with an empty default, which matches BeanToInsert
                    // putting an empty string for a null value.
                    if(type.equals("class java.lang.String")||type.equals("String")){
                        sql=sql+String.format(" %s VARCHAR NOT NULL default '' ,", name);
                        continue;
                    }
                    if(type.equals("class java.lang.Integer")||type.equals("int")){
                        sql=sql+String.format(" %s INTEGER NOT NULL default 0 ,", name);
                        continue;
                    }
                    if(type.equals("class java.lang.Short")||type.equals("short")){
                        sql=sql+String.format(" %s INTEGER NOT NULL default 0 ,", name);
                        continue;
                    }
                    if(type.equals("class java.lang.Double")||type.equals("double")){
                        sql=sql+String.format(" %s REAL NOT NULL default 0.0,", name);
                        continue;
                    }
                    // SQLite has no boolean type, so booleans are INTEGER columns holding the 1 or
                    // 0 written by BeanToInsert and BeanToUpdate.
                    if(type.equals("class java.lang.Boolean")||type.equals("boolean")||type.equals("bool")){
                        sql=sql+String.format(" %s INTEGER NOT NULL default 0 ,", name);
                        continue;
                    }
                    // Dates are INTEGER columns holding milliseconds since the epoch, as produced
                    // by getTime on insert and update.
                    if(type.equals("class java.util.Date")||type.equals("Date")||type.equals("class java.sql.Date")){
                        sql=sql+String.format(" %s INTEGER NOT NULL default 0 ,", name);
                        continue;
                    }
                    if(type.equals("class java.lang.Float")||type.equals("float")){
                        sql=sql+String.format(" %s REAL NOT NULL default 0 ,", name);
                        continue;
                    }
                    if(type.equals("class java.lang.Long")||type.equals("Long")||type.equals("long")){
                        sql=sql+String.format(" %s INTEGER NOT NULL default 0 ,", name);
                        continue;
                    }else{
                        // Any other type becomes a nullable VARCHAR with no default; the writers
                        // store the value's toString text there.
                        sql=sql+String.format(" %s VARCHAR,", name);
                    }
                    

                }
            }
            // Every column fragment ends with a comma, so the last one is cut before closing. For
            // com.x.Note with String title then int count this yields CREATE TABLE IF NOT EXISTS
            // Note ( id INTEGER PRIMARY KEY autoincrement,  title VARCHAR NOT NULL default '' ,
            // count INTEGER NOT NULL default 0  );
            if(sql.endsWith(",")){
                sql=sql.substring(0, sql.length()-1);
            }
            sql=sql+" );";
            sqls=sql;
            sql="";
        }
        
        return sqls;
    }
    
    /**
     * Collects each non-ignored, non-id field into ContentValues and inserts one row. Null values
     * are replaced by type defaults so NOT NULL columns accept the row. It returns true only when
     * the insert yields a row id.
     */
    public Boolean BeanToInsert(Object  model) {
        Boolean resultstate=false;
        // -1 is the value SQLiteDatabase.insert returns on failure; it also stands when the insert
        // is never reached, which makes the result false.
        long rowid=-1;
        
        int index= model.getClass().getName().lastIndexOf(".");
        if(index!=-1){
            ContentValues values = new ContentValues();
            Field[] fields = model.getClass().getDeclaredFields();
                // A failing reflection read or cast anywhere aborts the whole row. The exception
                // is only printed, and the method returns false.
                try {
                    for (int i = 0; i < fields.length; i++) {//遍历字段
                        IgnoreField ignore= fields[i].getAnnotation(IgnoreField.class); //忽略字段
                        if(ignore!=null){//忽略字段
                            continue;
                        }
                        fields[i].setAccessible(true);
                        String name= fields[i].getName();                    
                        System.out.println("attribute name:"+name);
                        if(name.toLowerCase().equals("id")){ //ID字段忽略
                            continue;
                        }
                        String type=fields[i].getGenericType().toString();
                            
                        if(type.equals("class java.lang.String")||type.equals("String")){
                            // A null string is written as an empty string, the same value the
                            // column default from BeanToTable would give.
                            String value= (String) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }else {values.put(name, "");}
                            
                        }else if(type.equals("class java.lang.Integer")||type.equals("int")){
                            Integer value= (Integer) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }else {values.put(name, Integer.valueOf(0));}
                            
                        }else if(type.equals("class java.lang.Short")||type.equals("short")){
                            Short value= (Short) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }else {values.put(name, Integer.valueOf(0));}
                            
                        }else if(type.equals("class java.lang.Double")||type.equals("double")){
                            Double value= (Double) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }else {values.put(name, Float.valueOf("0.0"));}
                            
                        }else if(type.equals("class java.lang.Boolean")||type.equals("boolean")||type.equals("bool")){
                            Boolean value= (Boolean) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                // true is stored as 1 and false as 0; the readers turn any nonzero
                                // value back into true.
                                values.put(name, value?1:0);
                            }else {values.put(name, Integer.valueOf(0));}
                            
                        }else if(type.equals("class java.util.Date")||type.equals("Date")||type.equals("class java.sql.Date")){
                            java.util.Date value= (java.util.Date) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                // Dates are stored as epoch milliseconds from getTime; the readers
                                // rebuild them with that same number.
                                values.put(name, value.getTime());
                            }else {values.put(name, Integer.valueOf(0));}
                            
                        }else if(type.equals("class java.lang.Float")||type.equals("float")){
                            Float value= (Float) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }else {values.put(name, Float.valueOf("0"));}
                            
                        }else if(type.equals("class java.lang.Long")||type.equals("Long")||type.equals("long")){
                            Long value= (Long) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }else {values.put(name, Float.valueOf(0));}
                            
                        }else{
                            // Any other type is stored as its toString text.
                            Object value= fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value.toString());
                            }else {values.put(name, Integer.valueOf(0));}
                        }
                    }
                    // The insert runs only when at least one column was collected, so a class
                    // whose fields are all ignored or named id inserts nothing and returns false.
                    if(values.size()>0){
                        // The table name is cut from the class name the same way as in
                        // BeanToTable, so the table must have been created from the same class.
                        rowid= dbhelper.db.insert(model.getClass().getName().substring(index+1), "id", values);                   
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            
            resultstate=rowid!=-1?true:false;
        }
        return resultstate;
    
    }
    
    /**
     * Writes the model's non-ignored, non-id fields to the rows chosen by whereClause and
     * whereArgs, which go unchanged to SQLiteDatabase.update. Unlike BeanToInsert, null fields are
     * left out, so their columns keep their stored values. No row count or error is given back.
     */
    public void BeanToUpdate(Object  model,String whereClause, String[] whereArgs) {
        int index= model.getClass().getName().lastIndexOf(".");
        if(index!=-1){
            ContentValues values = new ContentValues();
            Field[] fields = model.getClass().getDeclaredFields();
                try {
                    for (int i = 0; i < fields.length; i++) {//遍历字段
                        IgnoreField ignore= fields[i].getAnnotation(IgnoreField.class); //忽略字段
                        if(ignore!=null){//忽略字段
                            continue;
                        }
                        fields[i].setAccessible(true);
                        String name= fields[i].getName();                    
                        System.out.println("attribute name:"+name);
                        if(name.toLowerCase().equals("id")){ //ID字段忽略
                            continue;
                        }
                        String type=fields[i].getGenericType().toString();
                            
                        if(type.equals("class java.lang.String")||type.equals("String")){
                            String value= (String) fields[i].get(model);
                            // A null value is not put at all, so the update leaves that column
                            // unchanged rather than clearing it.
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }
                            
                        }else if(type.equals("class java.lang.Integer")||type.equals("int")){
                            Integer value= (Integer) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }
                            
                        }else if(type.equals("class java.lang.Short")||type.equals("short")){
                            Short value= (Short) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }
                            
                        }else if(type.equals("class java.lang.Double")||type.equals("double")){
                            Double value= (Double) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }
                            
                        }else if(type.equals("class java.lang.Boolean")||type.equals("boolean")||type.equals("bool")){
                            Boolean value= (Boolean) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                // The same 1/0 encoding as BeanToInsert keeps updated booleans
                                // readable by the != 0 test in the readers.
                                values.put(name, value?1:0);
                            }
                            
                        }else if(type.equals("class java.util.Date")||type.equals("Date")||type.equals("class java.sql.Date")){
                            java.util.Date value= (java.util.Date) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value.getTime());
                            }
                            
                        }else if(type.equals("class java.lang.Float")||type.equals("float")){
                            Float value= (Float) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }
                            
                        }else if(type.equals("class java.lang.Long")||type.equals("Long")||type.equals("long")){
                            Long value= (Long) fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value);
                            }
                            
                        }else{
                            Object value= fields[i].get(model);
                            if(value!=null){
                                System.out.println(String.format("column name: %s value:%s", name,value));
                                values.put(name, value.toString());
                            }
                        }
                    }
                    // If every field is null, ignored or named id, no update call is made.
                    if(values.size()>0){
                        dbhelper.db.update(model.getClass().getName().substring(index+1), values,whereClause,whereArgs);
                    }
                } catch (Exception e) {
                    // Failures are only printed; the caller cannot tell whether any row changed.
                    e.printStackTrace();
                }
            
        }
    
    }
    
    /**
     * Reads rows from the table named after the model's simple class name and maps columns to
     * fields by name. Each row replaces the previous result, so the last matching row is returned.
     * It returns null when nothing matches, a row cannot be mapped, or the class has no package.
     */
    public <T> T DataToBean(Class<T> model,String whereClause, String[] whereArgs) {        
        T newbean = null;
        int index= model.getName().lastIndexOf(".");
        if(index!=-1){             
            Cursor cursor=null;
            try {  
                // The query selects all columns, so each field below is looked up by name in the
                // full row.
                String sql="SELECT * FROM " + model.getName().substring(index+1);
                // whereClause is appended as given after " where ", and rawQuery binds its ?
                // placeholders from whereArgs; e.g. "name = ?" with {"bob"} runs SELECT * FROM
                // Note where name = ? with bob bound.
                if(whereClause!=null)
                        {sql+=" where ";sql+=whereClause;}
                
                cursor=dbhelper.db.rawQuery(sql,whereArgs);
                while (cursor.moveToNext()) {
                    // A fresh instance is built for each row through the no-arg constructor, so
                    // the class needs one that can be reached; otherwise InstantiationException or
                    // IllegalAccessException ends in a null result.
                    newbean=(T) Class.forName(model.getName()).newInstance();
                    Field[] fields = newbean.getClass().getDeclaredFields();                    
                    for (int i = 0; i < fields.length; i++) {//遍历字段
                        IgnoreField ignore= fields[i].getAnnotation(IgnoreField.class); //忽略字段
                        // Static fields are skipped so that reading rows never overwrites
                        // class-wide values. Unlike the writing methods, id is not skipped here,
                        // so an id field receives the autoincrement key.
                        if(ignore!=null||Modifier.isStatic(fields[i].getModifiers())){//忽略字段、静态字段
                            continue;
                        }
                        fields[i].setAccessible(true);
                        String name= fields[i].getName();
                        System.out.println("attribute name:"+name);                    
                        String type=fields[i].getGenericType().toString();
                                          
                        if(type.equals("class java.lang.String")||type.equals("String")){
                            fields[i].set(newbean, cursor.getString(cursor.getColumnIndex(name)));
                            
                        }else if(type.equals("class java.lang.Integer")||type.equals("int")){
                            fields[i].set(newbean, cursor.getInt(cursor.getColumnIndex(name)));
                            
                        }else if(type.equals("class java.lang.Short")||type.equals("short")){
                            // The column is read as an int and cast to short, so a stored value
                            // outside the short range wraps, e.g. 40000 becomes -25536.
                            fields[i].set(newbean, (short) cursor.getInt(cursor.getColumnIndex(name)));
                            
                        }else if(type.equals("class java.lang.Double")||type.equals("double")){
                            fields[i].set(newbean, cursor.getDouble(cursor.getColumnIndex(name)));
                            
                        }else if(type.equals("class java.lang.Boolean")||type.equals("boolean")||type.equals("bool")){
                            // Any nonzero value gives true, which matches the 1/0 written by the
                            // insert and update methods.
                            fields[i].set(newbean, cursor.getInt(cursor.getColumnIndex(name))!=0);
                            
                        }else if(type.equals("class java.util.Date")||type.equals("Date")||type.equals("class java.sql.Date")){
                            // The field always receives a java.sql.Date, which a java.util.Date
                            // field accepts as a subclass. A column left at its default of 0 gives
                            // the epoch start.
                            fields[i].set(newbean, new Date(cursor.getLong(cursor.getColumnIndex(name))));
                            
                        }else if(type.equals("class java.lang.Float")||type.equals("float")){
                            fields[i].set(newbean, cursor.getFloat(cursor.getColumnIndex(name)));
                            
                        }else if(type.equals("class java.lang.Long")||type.equals("Long")||type.equals("long")){
                            fields[i].set(newbean, cursor.getLong(cursor.getColumnIndex(name)));
                            
                        }else{
                            // Other types are filled with the stored string, so this works only
                            // when the field can hold a String; otherwise set throws and the catch
                            // below returns null.
                            fields[i].set(newbean, cursor.getString(cursor.getColumnIndex(name)));
                        }
                    }  
                    
            }              
                
            } catch (InstantiationException e) {
                // Any failure drops the bean, so the result is null even if earlier rows were
                // mapped.
                newbean=null;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                newbean=null;
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                newbean=null;
                e.printStackTrace();
            }catch (Exception e) {
                newbean=null;
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after a caught exception.
                if(cursor!=null)
                    {cursor.close();}
            }
            
                                
               
        }
        
        return newbean;
    }
    
    /**
     * Maps rows with the same type rules as DataToBean, but appends one new bean per row in cursor
     * order instead of keeping only the last. It returns an empty list when no row matches. If a
     * row fails, the beans added before it are still returned.
     */
    public <T> List<T> DataToBeanList(Class<T> model,String whereClause, String[] whereArgs) {
        List<T> beanlist=new ArrayList<T>();
        int index= model.getName().lastIndexOf(".");
        if(index!=-1){
            Cursor cursor=null;
            // newbean is reassigned for every row, and each new instance is added to the list, so
            // list entries are never shared.
            T newbean = null;
            try {
                String sql="SELECT * FROM " + model.getName().substring(index+1);
                if(whereClause!=null)
                        {sql+=" where ";sql+=whereClause;}
                cursor=dbhelper.db.rawQuery(sql,whereArgs);
                
                while (cursor.moveToNext()) {
                    newbean=(T) Class.forName(model.getName()).newInstance();
                    Field[] fields = newbean.getClass().getDeclaredFields();
                    
                    for (int i = 0; i < fields.length; i++) {//遍历字段
                        IgnoreField ignore= fields[i].getAnnotation(IgnoreField.class); //忽略字段
                        // As in DataToBean, static and ignored fields are skipped, but id is
                        // filled from the table's key column.
                        if(ignore!=null||Modifier.isStatic(fields[i].getModifiers())){//忽略字段、静态字段
                            continue;
                        }
                        fields[i].setAccessible(true);
                        String name= fields[i].getName();
                        System.out.println("attribute name:"+name);                    
                        String type=fields[i].getGenericType().toString();
                                            
                        if(type.equals("class java.lang.String")||type.equals("String")){
                            fields[i].set(newbean, cursor.getString(cursor.getColumnIndex(name)));
                            
                        }else if(type.equals("class java.lang.Integer")||type.equals("int")){
                            fields[i].set(newbean, cursor.getInt(cursor.getColumnIndex(name)));
                            
                        }else if(type.equals("class java.lang.Short")||type.equals("short")){
                            // The same narrowing cast as in DataToBean applies, so stored values
                            // outside the short range wrap.
                            fields[i].set(newbean, (short) cursor.getInt(cursor.getColumnIndex(name)));
                            
                        }else if(type.equals("class java.lang.Double")||type.equals("double")){
                            fields[i].set(newbean, cursor.getDouble(cursor.getColumnIndex(name)));
                            
                        }else if(type.equals("class java.lang.Boolean")||type.equals("boolean")||type.equals("bool")){
                            fields[i].set(newbean, cursor.getInt(cursor.getColumnIndex(name))!=0);
                            
                        }else if(type.equals("class java.util.Date")||type.equals("Date")||type.equals("class java.sql.Date")){
                            fields[i].set(newbean, new Date(cursor.getLong(cursor.getColumnIndex(name))));
                            
                        }else if(type.equals("class java.lang.Float")||type.equals("float")){
                            fields[i].set(newbean, cursor.getFloat(cursor.getColumnIndex(name)));
                            
                        }else if(type.equals("class java.lang.Long")||type.equals("Long")||type.equals("long")){
                            fields[i].set(newbean, cursor.getLong(cursor.getColumnIndex(name)));
                            
                        }else{
                            fields[i].set(newbean, cursor.getString(cursor.getColumnIndex(name)));
                        }
                    }                
                    // The bean is added only after all its fields are set, so a row that throws
                    // partway is never added.
                    beanlist.add(newbean);
                }        
            } catch (InstantiationException e) {
                // Exceptions are only printed and the partial list is still returned, so a short
                // list can mean a failed row as well as fewer matches.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(cursor!=null)
                    {cursor.close();}
            }       
        }else
                {beanlist=null;}
        
        // Null is returned only for a class name without a dot, which lets callers tell that case
        // apart from an empty result.
        return beanlist;
        
    }
    
    
    /**
     * Passes whereClause and whereArgs to SQLiteDatabase.delete on the class's table; a null
     * whereClause deletes every row there. True means no exception was thrown, not that any row
     * was removed, and errors are discarded.
     */
    public boolean DeleteData(Class<?> model,String whereClause, String[] whereArgs) {
        boolean resultstate=false;
        int index= model.getName().lastIndexOf(".");
        if(index!=-1){            
            try {
                dbhelper.db.delete(model.getName().substring(index+1), whereClause, whereArgs);
                resultstate=true;
            } catch (Exception e) {
            
            }
        }else
                {resultstate=false;}
        
        return resultstate;
    }
    
    /**
     * Drops the class's table. IF EXISTS makes a missing table no error, so true comes back either
     * way, and BeanToTable must run again before rows can be inserted.
     */
    public boolean DropTable(Class<?> model) {
        boolean resultstate=false;
        int index= model.getName().lastIndexOf(".");
        if(index!=-1){   
            try {
                dbhelper.db.execSQL(String.format("DROP TABLE IF EXISTS %s", model.getName().substring(index+1)));
                resultstate=true;
            } catch (Exception e) {
            
            }
        }else
                {resultstate=false;}
        
        return resultstate;
    }
    
    
    
    /**
     * Reports whether sqlite_master lists a table whose name equals the class's simple name. Any
     * query error is discarded and read as false.
     */
    public boolean ExistTable(Class<?> model) {
        Cursor cursor=null;
        boolean resultstate=false;
        int index= model.getName().lastIndexOf(".");
        if(index==-1){            
                {resultstate=false;}
        }else{
            try {  
                    // The simple class name is placed inside the quoted literal, so the match
                    // follows how SQLite compares that name.
                    String sql=String.format("SELECT * FROM sqlite_master WHERE type='table' and  name='%s' order by name ",model.getName().substring(index+1));
                    
                    cursor=dbhelper.db.rawQuery(sql,null);
                    // One matching row is enough; the cursor is closed in the finally block
                    // whether or not a row was found.
                    if (cursor.moveToNext()) {
                    resultstate=true;
                    }
                }catch (Exception e) {
                
                }finally {
                    if(cursor!=null)
                    {cursor.close();}
                }
            }        
        
        return resultstate;
    }
    
    
    /**忽略字段标注*/
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public  @interface IgnoreField{} 

    /**
     * Set by the constructor; each instance method calls through its db field, so it must not be
     * replaced with null while this object is in use.
     */
    public DBHelper dbhelper;
    
   
}
