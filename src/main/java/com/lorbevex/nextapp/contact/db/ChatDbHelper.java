/*
 * Creates and upgrades the schema of the per-account database that ChatDatabase opens. The helper
 * is built with a file name and schema version 23; SQLiteOpenHelper calls onCreate for a new file
 * and onUpgrade when the file's stored version is lower, and both run createTables. Because every
 * statement uses CREATE TABLE IF NOT EXISTS, running them on an existing file adds only the
 * missing tables and leaves existing tables and their rows unchanged. onUpgrade then adds the
 * columns that files older than version 22 lack.
 */
package com.lorbevex.nextapp.contact.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorbevex.nextapp.dbschema.ColumnNames;

public class ChatDbHelper extends SQLiteOpenHelper {

    /**
     * name is the database file name; the null factory gives the default cursors. Raising 23 makes
     * the next open of an existing file run onUpgrade with its old version.
     */
    public ChatDbHelper(Context context, String name) {
        super(context, name, null, 23);
    }

    /**
     * Every table starts with an autoincrement primary key named by ColumnNames.idColumn, which is
     * BaseColumns._ID ("_id"). Types follow SQLite affinity rules: "text" and "integer" map
     * directly, while "long" matches no affinity keyword and so gets NUMERIC affinity, which still
     * stores whole-number times as integers.
     */
    private void createTables(SQLiteDatabase db) {
        // Holds one cached info string per uid; the schema does not enforce unique uids, so
        // ChatDatabase checks before inserting.
        String sql_userinfo = "CREATE TABLE IF NOT EXISTS userinfo(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_uid text," +
                "_info text)";

        // _data1 to _data11 are spare text columns. Because of their text affinity, the 0 or 1
        // that ChatDatabase writes into _data3 is stored as the text "0" or "1", which is why its
        // queries bind those values as strings; the unread count in _data4 is likewise stored as
        // text and read back with getInt.
        String sql_user = "CREATE TABLE IF NOT EXISTS friend(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_uid text," +
                "_uname text," +
                "_distance text," +
                "_time long," +
                "_sightml text," +
                "_age integer," +
                "_gender integer," +
                "_pic text," +
                "_thumb text," +
                "_note text," +
                "_gid integer," +
                "_data1 text," +
                "_data2 text," +
                "_data3 text," +
                "_data4 text," +
                "_data5 text," +
                "_data6 text," +
                "_data7 text," +
                "_data8 text," +
                "_data9 text," +
                "_data10 text," +
                "_data11 text)";

        // _gid is the group number used by the app, separate from the autoincrement id; nothing in
        // the schema keeps it unique.
        String sql_group = "CREATE TABLE IF NOT EXISTS _group(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_gid integer," +
                "_name text," +
                "_data1 text," +
                "_data2 text," +
                "_data3 text)";

        // Chat rows mix text fields with integer columns such as _unread and _send; _groupimage
        // and _object at the end are the two columns onUpgrade adds to files older than version
        // 22.
        String sql_chat = "CREATE TABLE IF NOT EXISTS chat(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_uid text," +
                "_uname text," +
                "_pic text," +
                "_time long," +
                "_gender integer," +
                "_type integer," +
                "_body text," +
                "_chatid text," +
                "_unread integer," +
                "_send integer," +
                "_cover text," +
                "_second text," +
                "_lon text," +
                "_lat text," +
                "_thirdname text," +
                "_thirdImage text," +
                "_thirdId text," +
                "_shopAddress text," +
                "_cardSign text," +
                "_localurl text," +
                "_showtime integer," +
                "_data1 text," +
                "_data2 text," +
                "_data3 text," +
                "_data4 text," +
                "_data5 text," +
                "_data6 text," +
                "_data7 text," +
                "_data8 text," +
                "_data9 text," +
                "_data10 text," +
                "_data11 text," +
                "_groupimage text," +
                "_object text)";

        // Uses the shared message id column name from ColumnNames alongside its own fields and the
        // same eleven spare text columns.
        String sql_friendsRecomment = "CREATE TABLE IF NOT EXISTS friendsrecomment(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                ColumnNames.msgIdColumn + " text," +
                "_thirdId text," +
                "_thirdname text," +
                "_uid text," +
                "_uname text," +
                "_pic text," +
                "_thumb text," +
                "_agree integer," +
                "_time long," +
                "_unread integer," +
                "_type integer," +
                "_data1 text," +
                "_data2 text," +
                "_data3 text," +
                "_data4 text," +
                "_data5 text," +
                "_data6 text," +
                "_data7 text," +
                "_data8 text," +
                "_data9 text," +
                "_data10 text," +
                "_data11 text)";

        // Shares most of its columns with chat, adds integer columns such as _system, _hidden,
        // _kick and _remove, and also ends with _groupimage and _object.
        String sql_chatev = "CREATE TABLE IF NOT EXISTS chatevent(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_uid text," +
                "_uname text," +
                "_pic text," +
                "_time long," +
                "_gender integer," +
                "_type integer," +
                "_body text," +
                "_chatid text," +
                "_unread integer," +
                "_system integer," +
                "_hidden integer," +
                "_agree integer," +
                "_cover text," +
                "_second text," +
                "_lon text," +
                "_lat text," +
                "_thirdname text," +
                "_thirdImage text," +
                "_thirdId text," +
                "_shopAddress text," +
                "_cardSign text," +
                "_createid text," +
                "_createname text," +
                "_createimage text," +
                "_createage text," +
                "_creategender text," +
                "_creategsign text," +
                "_sort text," +
                "_invitemsg text," +
                "_guest text," +
                "_createtime text," +
                "_inviteId text," +
                "_kick integer," +
                "_remove integer," +
                "_data1 text," +
                "_data2 text," +
                "_data3 text," +
                "_data4 text," +
                "_data5 text," +
                "_data6 text," +
                "_data7 text," +
                "_data8 text," +
                "_data9 text," +
                "_data10 text," +
                "_data11 text," +
                "_groupimage text," +
                "_object text)";

        // Also carries the shared message id column; _dynamicid is an integer column here and in
        // the other dynamic tables.
        String sql_dynamic_notif = "CREATE TABLE IF NOT EXISTS dynamicnotif(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_uid text," +
                "_uname text," +
                "_pic text," +
                "_gender integer," +
                "_type integer," +
                "_body text," +
                "_msgtype integer," +
                "_dynamicid integer," +
                "_comment text," +
                "_dynamicimage text," +
                "_time long," +
                ColumnNames.msgIdColumn + " text," +
                "_unread integer," +
                "_data1 text," +
                "_data2 text," +
                "_data3 text," +
                "_data4 text," +
                "_data5 text," +
                "_data6 text," +
                "_data7 text," +
                "_data8 text," +
                "_data9 text," +
                "_data10 text," +
                "_data11 text)";

        // Counts such as _replynum and _praisenum are integers, while _praise, _fav and _images
        // are stored as text.
        String sql_dynamic_content = "CREATE TABLE IF NOT EXISTS dynamiccontent(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_uid text," +
                "_uname text," +
                "_note text," +
                "_gender integer," +
                "_pic text," +
                "_thumb text," +
                "_friend_log integer," +
                "_relation text," +
                "_relationid text," +
                "_dynamicid integer," +
                "_time long," +
                "_body text," +
                "_replynum integer," +
                "_praise text," +
                "_praisenum integer," +
                "_fav text," +
                "_images text," +
                "_data1 text," +
                "_data2 text," +
                "_data3 text," +
                "_data4 text," +
                "_data5 text," +
                "_data6 text," +
                "_data7 text," +
                "_data8 text," +
                "_data9 text," +
                "_data10 text," +
                "_data11 text)";


        // Each row is tied to an entry through _dynamicid and has its own integer _commentid.
        String sql_dynamic_comment = "CREATE TABLE IF NOT EXISTS dynamiccomment(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_dynamicid integer," +
                "_commentid integer," +
                "_uid text," +
                "_uname text," +
                "_note text," +
                "_gender integer," +
                "_pic text," +
                "_thumb text," +
                "_body text," +
                "_time long," +
                "_friend_log integer," +
                "_relation text," +
                "_reply text," +
                "_data1 text," +
                "_data2 text," +
                "_data3 text," +
                "_data4 text," +
                "_data5 text," +
                "_data6 text," +
                "_data7 text," +
                "_data8 text," +
                "_data9 text," +
                "_data10 text," +
                "_data11 text)";

        // Each row is tied to an entry through _dynamicid, with no id of its own beyond the
        // autoincrement key.
        String sql_dynamic_praise = "CREATE TABLE IF NOT EXISTS dynamicpraise(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_dynamicid integer," +
                "_uid text," +
                "_uname text," +
                "_note text," +
                "_gender integer," +
                "_pic text," +
                "_thumb text," +
                "_time long," +
                "_friend_log integer," +
                "_relation text," +
                "_data1 text," +
                "_data2 text," +
                "_data3 text," +
                "_data4 text," +
                "_data5 text," +
                "_data6 text," +
                "_data7 text," +
                "_data8 text," +
                "_data9 text," +
                "_data10 text," +
                "_data11 text)";

        // Unlike the other tables, _uid here has integer affinity, so a uid written as digit-only
        // text is stored and compared as a number.
        String sql_contact = "CREATE TABLE IF NOT EXISTS contact(" +
                ColumnNames.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_thirdId text," +
                "_uname text," +
                "_note text," +
                "_type integer," +
                "_uid integer," +
                "_relation integer," +
                "_data1 text," +
                "_data2 text," +
                "_data3 text," +
                "_data4 text," +
                "_data5 text," +
                "_data6 text," +
                "_data7 text," +
                "_data8 text," +
                "_data9 text," +
                "_data10 text," +
                "_data11 text)";

        // No table references another, so the order of these statements does not matter; IF NOT
        // EXISTS lets the whole sequence run again on upgrade without failing on tables that are
        // already there.
        db.execSQL(sql_userinfo);
        db.execSQL(sql_group);
        db.execSQL(sql_user);
        db.execSQL(sql_chat);

        db.execSQL(sql_chatev);
        db.execSQL(sql_dynamic_notif);
        db.execSQL(sql_dynamic_content);
        db.execSQL(sql_dynamic_comment);
        db.execSQL(sql_dynamic_praise);
        db.execSQL(sql_friendsRecomment);
        db.execSQL(sql_contact);
    }

    /**
     * Runs once, when the database file is first created, inside a transaction opened by
     * SQLiteOpenHelper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Called with the file's stored version and 23; createTables runs first to add any table the
     * old file lacks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
        // schemas older than version 22 lack the group image and object columns
        if (oldVersion < 22) {
            // ADD COLUMN leaves existing rows with null in the new columns. A file already at
            // version 22 skips this block and only gets missing tables.
            db.execSQL("alter table chat add COLUMN "
                    + "_groupimage text ");
            db.execSQL("alter table chat add COLUMN " +
                    "_object text ");

            db.execSQL("alter table chatevent add COLUMN "
                    + "_groupimage text ");
            db.execSQL("alter table chatevent add COLUMN " +
                    "_object text ");
        }
    }
}
