/*
 * Stores phone contacts in a contact table of a per-user SQLite database, opened through
 * ChatDbHelper under the current user's uid and held by a lazily created singleton. saveContact
 * inserts or updates by _thirdId, and getContactGroups reads all contacts of one type and splits
 * them into PagedResult groups by relation. The transaction methods pass straight through, so
 * callers bracket batches with beginTransaction, setTransactionSuccessful and endTransaction.
 * close releases the database and clears the singleton.
 */
package com.lorbevex.nextapp.contact.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.dbschema.ColumnNames;
import com.lorbevex.nextapp.model.PagedResult;
import com.lorbevex.nextapp.model.PhoneContactVo;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.List;

public class ContactDao {

	private ChatDbHelper helper;
	private SQLiteDatabase database;
	
	private static ContactDao instance = null;
	
	/**
	 * Loads the current user from local storage if none is set, because the database name is built
	 * from that user's uid.
	 */
	private ContactDao() {
		if (NextApplication.currentUser == null) {
			NextApplication.currentUser = new UserInfo2().loadFromLocal(NextApplication.appContext);
		}
		
		helper = new ChatDbHelper(NextApplication.appContext, NextApplication.currentUser.getUid()+"");
		database = helper.getWritableDatabase();
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance; after close, the next call
	 * opens a new one.
	 */
	public static synchronized ContactDao getInstance() {
		if (instance == null) {
			instance = new ContactDao();
		}
		
		return instance;
	}
	
	/**
	 * True when at least one row has this _thirdId; the cursor is closed before returning.
	 */
	private boolean hasContact(String thirdId) {
		Cursor cursor = database.rawQuery(
	     	  "select * from contact where _thirdId=?",
	        new String[]{thirdId});
		
		boolean has = cursor.moveToNext();
		cursor.close();
		
		return has;
	}
	
	/**
	 * Returns the new row id after an insert (-1 if the insert fails) but 0 after an update, so 0
	 * does not mean failure.
	 */
	public long saveContact(PhoneContactVo contact, boolean updateProfile) {
		long result = 0;
		if (hasContact(contact.getThirdId())) {
			updateContact(contact, updateProfile);
		} else {
			result = insertContact(contact);
		}
		
		return result;
	}
	
	/**
	 * Matches both _thirdId and _type and builds a contact from the first row only, or returns
	 * null when none matches; the type is set from the argument rather than read back.
	 */
	public PhoneContactVo getContact(String thirdId, int type) {
		Cursor cursor = database.rawQuery(
		     	  "select * from contact where _thirdId=? and _type=?", 
		        new String[]{thirdId, type+""});
		
		PhoneContactVo contact = null;
		if (cursor.moveToNext()) {
			contact = new PhoneContactVo();
			contact.setThirdId(cursor.getString(cursor.getColumnIndex("_thirdId")));
			contact.setUname(cursor.getString(cursor.getColumnIndex("_uname")));
			contact.setNote(cursor.getString(cursor.getColumnIndex("_note")));
			contact.setRelation(cursor.getInt(cursor.getColumnIndex("_relation")));
			contact.setUid(cursor.getInt(cursor.getColumnIndex("_uid")));
			contact.setType(type);
		}
		cursor.close();
		
		return contact;
	}
	
	public List getContactGroups(int type) {
		Cursor cursor = database.rawQuery(
     	  "select * from contact where _type=?  order by _relation,_uname", 
        new String[]{type+""});
		
		List group = new ArrayList();
		List items = new ArrayList();
		
		// preRelation starts at 0, so a first row with any other relation first emits an empty
		// count-0 group. Example: relations 0,0,2 give [count 0: two items] and [count 2: one
		// item], while relations 1,2 give an empty count-0 group, then count 1, then count 2.
		int preRelation = 0;
		PhoneContactVo last = null;
		while (cursor.moveToNext()) {
			PhoneContactVo contact = new PhoneContactVo();
			contact.setThirdId(cursor.getString(cursor.getColumnIndex("_thirdId")));
			contact.setUname(cursor.getString(cursor.getColumnIndex("_uname")));
			contact.setNote(cursor.getString(cursor.getColumnIndex("_note")));
			contact.setRelation(cursor.getInt(cursor.getColumnIndex("_relation")));
			contact.setUid(cursor.getInt(cursor.getColumnIndex("_uid")));
			contact.setType(cursor.getInt(cursor.getColumnIndex("_type")));
			
			// rows are sorted by relation; a new group starts whenever the relation changes
			if (contact.getRelation() != preRelation) {
				PagedResult contactGroup = new PagedResult();
				contactGroup.setItems(items);
				// The group's count carries the relation code, which PhoneContactExpandableAdapter
				// reads to pick the group label.
				contactGroup.setCount(preRelation);
				
				group.add(contactGroup);
				
				preRelation = contact.getRelation();
				items = new ArrayList();
				items.add(contact);
			} else {
				items.add(contact);
			}
			
			last = contact;
		}
		
		cursor.close();
		
		// The final group is always added, so an empty result yields one group with an empty item
		// list and its count left unset.
		PagedResult contactGroup = new PagedResult();
		contactGroup.setItems(items);
		if (last != null) {
			contactGroup.setCount(last.getRelation());
		}
		
		group.add(contactGroup);
		
		return group;
	}
	
	/**
	 * Writes only _uid and _relation, for every row with this _thirdId regardless of type.
	 */
	public void updateRelation(PhoneContactVo contact) { 
		ContentValues values = new ContentValues();
		values.put("_uid", contact.getUid());
		values.put("_relation", contact.getRelation());
	     
	     database.update("contact", values, "_thirdId=?", new String[]{contact.getThirdId()});
	}
	
	public long insertContact(PhoneContactVo contact) {
		ContentValues values = new ContentValues();
		values.put("_thirdId", contact.getThirdId());
		values.put("_uname", contact.getUname());
		values.put("_note", contact.getNote());
		values.put("_type", contact.getType());
		values.put("_relation", contact.getRelation());
		values.put("_uid", contact.getUid());

		// The second argument is the null-column hack column, which SQLite insert uses only when
		// values is empty.
		return database.insert("contact", ColumnNames.idColumn, values);
	}
	
	public void beginTransaction() {
		database.beginTransaction();
	}
	
	/**
	 * _uname is always overwritten; _note only when non-empty, so a blank note does not erase a
	 * stored one; _uid and _relation only when updateProfile is true.
	 */
	public void updateContact(PhoneContactVo contact, boolean updateProfile) {
		ContentValues values = new ContentValues();
		values.put("_uname", contact.getUname());
		if (!TextUtils.isEmpty(contact.getNote())) {
			values.put("_note", contact.getNote());
		}

		if (updateProfile) {
			values.put("_uid", contact.getUid());
			values.put("_relation", contact.getRelation());
		}
	     
	     database.update("contact", values, "_thirdId=?", new String[]{contact.getThirdId()});
	}
	
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}
	
	public void endTransaction() {
		database.endTransaction();
	}
	
	/**
	 * Clearing instance lets getInstance open a fresh database later; any reference already held
	 * still points at the closed one.
	 */
	public void close() {
		if (database != null) {
			database.close();
		}
		
		if (helper != null) {
			helper.close();
		}
		
		instance = null;
	}
}
