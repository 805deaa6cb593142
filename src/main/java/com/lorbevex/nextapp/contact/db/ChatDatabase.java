/*
 * Keeps a per-account SQLite store of friends, groups and cached user info, reached through one
 * shared instance. getInstance builds it on first use; the constructor makes sure the current user
 * is loaded and opens a database file named after that user's uid, so each account gets its own
 * tables. The friend table holds two kinds of rows for the same uid, ordinary friends and
 * recommended friends, told apart by _data3, and the save methods look for a row of the right kind
 * before choosing update or insert. Readers copy cursor columns into UserInfo, P2pUserInfo or
 * GroupInfo objects and close each cursor before returning. close releases the database and clears
 * the instance, so the next getInstance opens the file of whoever is the current user at that
 * time.
 */
package com.lorbevex.nextapp.contact.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.dbschema.ColumnNames;
import com.lorbevex.nextapp.model.GroupInfo;
import com.lorbevex.nextapp.model.P2pUserInfo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.List;

public class ChatDatabase {
    /**
     * Shared instance; null until the first getInstance and null again after close.
     */
    private static ChatDatabase instance;
    /**
     * Writable handle taken from helper in the constructor; every query and write in the class
     * goes through it.
     */
    private SQLiteDatabase db;
    private ChatDbHelper helper;

    /**
     * If no current user is in memory yet, it is loaded from local storage first, because its uid
     * names the database file; concatenating with the empty string turns that uid into the file
     * name. getWritableDatabase opens the file and, through ChatDbHelper, creates or upgrades the
     * tables before returning.
     */
    private ChatDatabase() {
        if (NextApplication.currentUser == null)
            NextApplication.currentUser = new UserInfo2()
                    .loadFromLocal(NextApplication.appContext);
        helper = new ChatDbHelper(NextApplication.appContext, ""
                + NextApplication.currentUser.getUid());
        db = helper.getWritableDatabase();
    }

    /**
     * Synchronized so two threads arriving at once cannot both see null and open the database
     * twice; the methods that use db are not synchronized themselves.
     */
    public static synchronized ChatDatabase getInstance() {
        if (instance == null) {
            instance = new ChatDatabase();
        }

        return instance;
    }

    // _data3 is "1" for recommended friend rows and "0" for ordinary friends
    private boolean existsFriend(String uid, boolean isRecommend) {
        String sql = "select _uid,_data3 from friend where _uid=? and _data3=?";
        Cursor c = db.rawQuery(sql,
                new String[]{uid, isRecommend ? "1" : "0"});
        // True as soon as one matching row exists; duplicates for the same uid and kind are not
        // counted.
        boolean result = c.moveToNext();
        c.close();
        return result;
    }

    /**
     * Writes an ordinary friend row with _data3 0; _data4 to _data6 stay null, so these rows carry
     * no unread count, group name or friend time. Nothing here stops a second row for the same
     * uid, so callers go through saveFriend, which checks first.
     */
    private void insertFriend(UserInfo user, int gid) {
        ContentValues cv = new ContentValues();
        cv.put("_age", user.getAge());
        cv.put("_distance", user.getDistance());
        cv.put("_gender", user.getGender());
        cv.put("_time", user.getLastLoginTime());
        cv.put("_note", user.getNote());
        cv.put("_pic", user.getPic());
        cv.put("_sightml", user.getSightml());
        cv.put("_thumb", user.getThumb());
        cv.put("_uid", user.getUid());
        cv.put("_uname", user.getNickname());
        cv.put("_gid", gid);
        cv.put("_data3", 0);
        cv.put("_data7", user.getRemark());
        db.insert("friend", ColumnNames.idColumn, cv);
    }

    /**
     * Writes a recommended row with _data3 1 and starts the unread count in _data4 at 1; group
     * name and friend time come from the P2pUserInfo.
     */
    private void insertRecommendFriend(P2pUserInfo user, int gid) {
        ContentValues cv = new ContentValues();
        cv.put("_age", user.getAge());
        cv.put("_distance", user.getDistance());
        cv.put("_gender", user.getGender());
        cv.put("_time", user.getLastLoginTime());
        cv.put("_note", user.getNote());
        cv.put("_pic", user.getPic());
        cv.put("_sightml", user.getSightml());
        cv.put("_thumb", user.getThumb());
        cv.put("_uid", user.getUid());
        cv.put("_uname", user.getNickname());
        cv.put("_gid", gid);
        cv.put("_data3", 1);
        cv.put("_data4", 1);
        cv.put("_data5", user.getGroupName());
        cv.put("_data6", user.getFriendTime());
        cv.put("_data7", user.getRemark());
        db.insert("friend", ColumnNames.idColumn, cv);
    }

    /**
     * Matches the app's group number in _gid, not the table's autoincrement id.
     */
    private boolean groupExists(int gid) {
        String sql = "select _gid from _group where _gid=?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(gid)});
        boolean result = c.moveToNext();
        c.close();
        return result;
    }

    private void insertUserInfo(String uid, String info) {
        ContentValues cv = new ContentValues();
        cv.put("_uid", uid);
        cv.put("_info", info);
        db.insert("userinfo", ColumnNames.idColumn, cv);
    }

    private boolean userInfoExists(String uid) {
        String sql = "select _uid from userinfo where _uid=?";
        Cursor c = db.rawQuery(sql, new String[]{uid});
        boolean result = c.moveToNext();
        c.close();
        return result;
    }

    /**
     * Returns the cached _info text for uid, or null when no row matches; if several rows share
     * the uid, only the first is read.
     */
    public String getUserInfo(String uid) {
        String result = null;
        Cursor c = db.rawQuery("select * from userinfo where _uid=? order by _uid",
                new String[]{uid});
        if (c.moveToNext()) {
            result = c.getString(c.getColumnIndex("_info"));
        }
        c.close();
        return result;
    }

    /**
     * Builds a UserInfo for every friend row in group gid, ordinary or recommended alike, ordered
     * by uid; the recommended-only columns _data4 to _data6 are not read. An empty group gives an
     * empty list, never null.
     */
    @SuppressWarnings("unchecked")
    public List listFriendsByGroup(int gid) {
        List friendList = new ArrayList();

        Cursor c = db.rawQuery("select * from friend where _gid=? order by _uid",
                new String[]{String.valueOf(gid)});

        while (c.moveToNext()) {
            UserInfo user = new UserInfo();
            user.setAge(c.getString(c.getColumnIndex("_age")));
            user.setDistance(c.getString(c
                    .getColumnIndex("_distance")));
            user.setGender(c.getString(c.getColumnIndex("_gender")));
            user.setLastLoginTime(c.getLong(c.getColumnIndex("_time")));
            user.setNote(c.getString(c.getColumnIndex("_note")));
            user.setPic(c.getString(c.getColumnIndex("_pic")));
            user.setSightml(c.getString(c
                    .getColumnIndex("_sightml")));
            user.setThumb(c.getString(c.getColumnIndex("_thumb")));
            user.setUid(c.getString(c.getColumnIndex("_uid")));
            user.setNickname(c.getString(c.getColumnIndex("_uname")));
            user.setRemark(c.getString(c.getColumnIndex("_data7")));
            friendList.add(user);
        }
        c.close();

        return friendList;
    }

    /**
     * Returns only recommended rows (_data3 1) as P2pUserInfo, ordered by uid. A size of 0 returns
     * all of them; otherwise index is the number of rows skipped, so index 20 with size 10 yields
     * the 21st to 30th rows.
     */
    @SuppressWarnings("unchecked")
    public List listFriendsPage(int index, int size) {
        List friendList = new ArrayList();

        String sql = "";
        if (size == 0)
            sql = "select * from friend where _data3=? order by _uid";
        else
            sql = "select * from friend where _data3=? order by _uid"
                    + " limit " + index + "," + size;

        Cursor c = db.rawQuery(sql, new String[]{"1"});

        while (c.moveToNext()) {
            P2pUserInfo user = new P2pUserInfo();
            user.setAge(c.getString(c.getColumnIndex("_age")));
            user.setDistance(c.getString(c
                    .getColumnIndex("_distance")));
            user.setGender(c.getString(c.getColumnIndex("_gender")));
            user.setLastLoginTime(c.getLong(c.getColumnIndex("_time")));
            user.setNote(c.getString(c.getColumnIndex("_note")));
            user.setPic(c.getString(c.getColumnIndex("_pic")));
            user.setSightml(c.getString(c
                    .getColumnIndex("_sightml")));
            user.setThumb(c.getString(c.getColumnIndex("_thumb")));
            user.setUid(c.getString(c.getColumnIndex("_uid")));
            user.setNickname(c.getString(c.getColumnIndex("_uname")));
            // Every row read here is already stored, so it is marked as friend;
            // updateRecommendFriend uses this flag to target the _data3 1 row.
            user.setFriend(true);
            // _data4 is a text column; getInt lets SQLite convert the stored text such as "3" back
            // to the number 3.
            user.setUnread(c.getInt(c.getColumnIndex("_data4")));
            user.setGroupName(c.getString(c.getColumnIndex("_data5")));
            user.setFriendTime(c.getString(c.getColumnIndex("_data6")));
            user.setRemark(c.getString(c.getColumnIndex("_data7")));
            friendList.add(user);
        }
        c.close();

        return friendList;
    }

    /**
     * Upsert for the ordinary row of this uid: a null user or empty uid is ignored, an existing
     * ordinary row is overwritten, otherwise a new one is inserted. A recommended row for the same
     * uid is left as it is.
     */
    public void saveFriend(UserInfo user, int gid) {
        if (user == null || TextUtils.isEmpty(user.getUid()))
            return;

        if (existsFriend(user.getUid(), false))
            updateFriend(user, gid);
        else
            insertFriend(user, gid);
    }

    /**
     * setFriend(true) on an existing row makes updateRecommendFriend match the recommended row
     * rather than the ordinary one, and changes the caller's object. Each save of an existing row
     * also raises its unread count by one, while a new row starts at 1.
     */
    public void saveRecommendFriend(P2pUserInfo user, int gid) {
        if (user == null || TextUtils.isEmpty(user.getUid()))
            return;

        if (existsFriend(user.getUid(), true)) {
            user.setFriend(true);
            updateRecommendFriend(user, gid);
        } else
            insertRecommendFriend(user, gid);
    }

    /**
     * A null group is ignored; otherwise the group is renamed if its _gid exists, or added.
     */
    public void saveGroup(GroupInfo group) {
        if (group != null) {
            if (groupExists(group.getGid()))
                updateGroup(group);
            else
                insertGroup(group);
        }
    }

    /**
     * An empty uid is ignored; info may be null and is stored as given.
     */
    public void saveUserInfo(String uid, String info) {
        if (!TextUtils.isEmpty(uid)) {
            if (userInfoExists(uid))
                updateUserInfo(uid, info);
            else
                insertUserInfo(uid, info);
        }
    }

    public UserInfo getFriend(String uid) {
        UserInfo user = null;
        // Returns the ordinary friend row for uid, or null. "is not 1" also matches a row whose
        // _data3 is null, which "!= 1" would not.
        String sql = "select * from friend where _uid=?  and _data3 is not 1  order by _uid";

        Cursor c = db.rawQuery(sql, new String[]{uid});

        if (c.moveToNext()) {
            user = new UserInfo();
            user.setAge(c.getString(c.getColumnIndex("_age")));
            user.setDistance(c.getString(c
                    .getColumnIndex("_distance")));
            user.setGender(c.getString(c.getColumnIndex("_gender")));
            user.setLastLoginTime(c.getLong(c.getColumnIndex("_time")));
            user.setNote(c.getString(c.getColumnIndex("_note")));
            user.setPic(c.getString(c.getColumnIndex("_pic")));
            user.setSightml(c.getString(c
                    .getColumnIndex("_sightml")));
            user.setThumb(c.getString(c.getColumnIndex("_thumb")));
            user.setUid(c.getString(c.getColumnIndex("_uid")));
            user.setNickname(c.getString(c.getColumnIndex("_uname")));
            user.setRemark(c.getString(c.getColumnIndex("_data7")));
        }
        c.close();

        return user;
    }

    /**
     * Each group is filled with its friends through listFriendsByGroup, which runs one extra query
     * per group while this cursor is still open.
     */
    @SuppressWarnings("unchecked")
    public List listGroups() {
        List groups = new ArrayList();
        Cursor c = db.rawQuery("select * from _group order by _gid", null);

        while (c.moveToNext()) {
            GroupInfo group = new GroupInfo();
            group.setGid(c.getInt(c.getColumnIndex("_gid")));
            group.setGroupName(c.getString(c
                    .getColumnIndex("_name")));
            group.setUserList(listFriendsByGroup(group.getGid()));
            groups.add(group);
        }
        c.close();

        return groups;
    }

    /**
     * The delete and the move are two separate statements; wrap the call in beginTransaction,
     * setTransactionSuccessful and endTransaction to make them all-or-nothing. Deleting group 1
     * itself leaves its friends with _gid 1.
     */
    public void deleteGroup(int gid) {
        db.delete("_group", "_gid=?",
                new String[]{String.valueOf(gid)});

        // friends of the deleted group are moved to group 1
        ContentValues cv = new ContentValues();
        cv.put("_gid", 1);
        db.update("friend", cv, "_gid=?",
                new String[]{String.valueOf(gid)});
    }

    /**
     * Overwrites only the ordinary row (_data3=0) and leaves _data3 to _data6 unchanged; _uid is
     * rewritten with the same value it is matched on. If no row matches, nothing changes and no
     * row is added.
     */
    public void updateFriend(UserInfo user, int gid) {
        if (user == null || TextUtils.isEmpty(user.getUid()))
            return;

        ContentValues cv = new ContentValues();
        cv.put("_age", user.getAge());
        cv.put("_distance", user.getDistance());
        cv.put("_gender", user.getGender());
        cv.put("_time", user.getLastLoginTime());
        cv.put("_note", user.getNote());
        cv.put("_pic", user.getPic());
        cv.put("_sightml", user.getSightml());
        cv.put("_thumb", user.getThumb());
        cv.put("_uid", user.getUid());
        cv.put("_uname", user.getNickname());
        cv.put("_gid", gid);
        cv.put("_data7", user.getRemark());
        db.update("friend", cv, "_uid=? and _data3=0", new String[]{user.getUid()});
    }

    /**
     * The row is chosen by isFriend: true targets the recommended row, false the ordinary one, and
     * either way _data3 ends as 1. _data4 becomes the object's unread count plus one, so an object
     * read with unread 2 is saved as 3.
     */
    public void updateRecommendFriend(P2pUserInfo user, int gid) {
        if (user == null || TextUtils.isEmpty(user.getUid()))
            return;

        ContentValues cv = new ContentValues();
        cv.put("_age", user.getAge());
        cv.put("_distance", user.getDistance());
        cv.put("_gender", user.getGender());
        cv.put("_time", user.getLastLoginTime());
        cv.put("_note", user.getNote());
        cv.put("_pic", user.getPic());
        cv.put("_sightml", user.getSightml());
        cv.put("_thumb", user.getThumb());
        cv.put("_uid", user.getUid());
        cv.put("_uname", user.getNickname());
        cv.put("_gid", gid);
        cv.put("_data3", 1);
        cv.put("_data4", user.getUnread() + 1);
        cv.put("_data5", user.getGroupName());
        cv.put("_data6", user.getFriendTime());
        cv.put("_data7", user.getRemark());
        db.update("friend", cv, "_uid=? and _data3=?", new String[]{user.getUid(),
                user.isFriend() ? "1" : "0"});
    }

    /**
     * Expects a non-null group and does not check for an existing _gid; saveGroup makes that check
     * before calling it.
     */
    public void insertGroup(GroupInfo group) {
        ContentValues cv = new ContentValues();
        cv.put("_gid", group.getGid());
        cv.put("_name", group.getGroupName());
        db.insert("_group", ColumnNames.idColumn, cv);
    }

    /**
     * Replaces the cached info for uid; an empty uid is ignored, and no row is added when none
     * matches.
     */
    public void updateUserInfo(String uid, String info) {
        if (!TextUtils.isEmpty(uid)) {
            ContentValues cv = new ContentValues();
            cv.put("_uid", uid);
            cv.put("_info", info);
            db.update("userinfo", cv, "_uid=?",
                    new String[]{uid});
        }
    }

    /**
     * Returns the recommended row for uid as a P2pUserInfo, or null for an empty uid or when no
     * such row exists.
     */
    public P2pUserInfo getRecommendFriend(String uid) {
        P2pUserInfo user = null;

        if (!TextUtils.isEmpty(uid)) {
            String sql = "select * from friend where _uid=? and _data3=1";

            Cursor c = db.rawQuery(sql, new String[]{uid});

            if (c.moveToNext()) {
                user = new P2pUserInfo();
                user.setAge(c.getString(c.getColumnIndex("_age")));
                user.setDistance(c.getString(c
                        .getColumnIndex("_distance")));
                user.setGender(c.getString(c
                        .getColumnIndex("_gender")));
                user.setLastLoginTime(c.getLong(c.getColumnIndex("_time")));
                user.setNote(c.getString(c.getColumnIndex("_note")));
                user.setPic(c.getString(c.getColumnIndex("_pic")));
                user.setSightml(c.getString(c
                        .getColumnIndex("_sightml")));
                user.setThumb(c.getString(c
                        .getColumnIndex("_thumb")));
                user.setUid(c.getString(c.getColumnIndex("_uid")));
                user.setNickname(c.getString(c
                        .getColumnIndex("_uname")));
                user.setFriend(true);
                user.setUnread(c
                        .getInt(c.getColumnIndex("_data4")));
                user.setGroupName(c
                        .getString(c.getColumnIndex("_data5")));
                user.setFriendTime(c
                        .getString(c.getColumnIndex("_data6")));
                user.setRemark(c
                        .getString(c.getColumnIndex("_data7")));
                
                // Recommended is set to 1 only when an ordinary row for the same uid also exists;
                // otherwise it keeps whatever value a new P2pUserInfo starts with.
                if(getFriend(uid) != null)
                    user.setRecommended(1);
            }
            c.close();
        }

        return user;
    }

    /**
     * Empties the group table and removes friend rows except those whose _gid is -1; the text '-1'
     * is compared as the number -1 against the integer column. Rows with a null _gid are also
     * kept, because that comparison yields null. The userinfo cache is not touched.
     */
    public void clearAll() {
        db.delete("_group", null, null);
        db.delete("friend", "_gid!='-1'", null);
    }

    /**
     * Renames the group with this _gid; a null group is ignored.
     */
    public void updateGroup(GroupInfo group) {
        if (group != null) {
            ContentValues cv = new ContentValues();
            cv.put("_gid", group.getGid());
            cv.put("_name", group.getGroupName());
            db.update("_group", cv, "_gid=?",
                    new String[]{String.valueOf(group.getGid())});
        }
    }

    /**
     * Changes the note on every friend row for uid, ordinary and recommended alike.
     */
    public void updateNote(String uid, String note) {
        ContentValues cv = new ContentValues();
        cv.put("_note", note);
        db.update("friend", cv, "_uid=?",
                new String[]{uid});
    }

    /**
     * Android transaction pattern: call this, do the writes, call setTransactionSuccessful, then
     * always call endTransaction, which commits only if the transaction was marked successful and
     * rolls back otherwise.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    /**
     * Removes every friend row for uid, both the ordinary and the recommended one.
     */
    public void deleteFriend(String uid) {
        db.delete("friend", "_uid=?",
                new String[]{uid});
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    /**
     * The instance is cleared so the next getInstance opens a new connection, possibly to another
     * user's file; references to this object held elsewhere then point at a closed database.
     */
    public void close() {
        if (db != null)
            db.close();
        if (helper != null)
            helper.close();
        instance = null;
    }
}
