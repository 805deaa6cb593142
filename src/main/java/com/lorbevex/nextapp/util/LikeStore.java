/*
 * Keeps a per-user list of liked profiles as a JSON file on external storage, named after the
 * signed-in user's uid, in the form {"data":[{uid,name,age,gender,thumb}, ...]}. load parses the
 * file into UserInfo2 objects. save rewrites it with the given user first, followed by the other
 * entries minus any with the same uid. removeUser rewrites it without matching uids, and clear
 * deletes it. Each operation resolves the path through currentPath, so it follows whichever user
 * is signed in at call time.
 */
package com.lorbevex.nextapp.util;

import android.os.Environment;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.UserInfo2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeStore {
	
	/**
	 * Set when the class loads, so NextApplication.currentUser must already exist by then or class
	 * initialization fails.
	 */
	private static String userId = NextApplication.currentUser.getUid();
	
	/**
	 * Cached path; currentPath refreshes it, and save and removeUser write to this field after
	 * their read step has refreshed it.
	 */
	private static String filePath = Environment.getExternalStorageDirectory()+"/.nextapp/like/"+ userId + ".json";
	
	@SuppressWarnings("resource")
	public static ArrayList<UserInfo2> load() {
		ArrayList<UserInfo2> list = new ArrayList<UserInfo2>();
		try
        {
            // A missing file means no likes yet; the catch below turns it into an empty list.
            FileInputStream fis = new FileInputStream(currentPath());
            
            // The buffer is sized from available, which for a local file is its remaining length,
            // and filled with a single read.
            byte [] buffer = new byte[fis.available()];
            fis.read(buffer);
            
            String temp = EncodingUtils.getString(buffer, "UTF-8");
            fis.close();
            
            // Every entry must carry all five keys; a missing one makes getString throw
            // JSONException, which is rethrown below.
            JSONArray array = new JSONObject(temp).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
            	JSONObject json = array.getJSONObject(i);
            	UserInfo2 model = new UserInfo2();
            	model.setUid(json.getString("uid"));
            	model.setNickname(json.getString("name"));
            	model.setAge(json.getString("age"));
            	model.setGender(json.getString("gender"));
            	model.setThumb(json.getString("thumb"));
            	list.add(model);
            }
        }
        catch(FileNotFoundException e)
        {
            return list;
        }
        catch(Exception e)
        {
            // rethrow lets the checked exception escape without wrapping, so callers see the
            // original JSONException or IOException as unchecked.
            throw LikeStore.<RuntimeException>rethrow(e);
        }
		return list;
	}
	
	/**
	 * Puts user at the front of the list; an existing entry with the same uid is dropped, so
	 * saving a liked profile again moves it to the top instead of duplicating it.
	 */
	public static void save(UserInfo2 user) {
		ArrayList<UserInfo2> list = new ArrayList<UserInfo2>();
		try
        {
            FileInputStream fis = new FileInputStream(currentPath());
            
            byte [] buffer = new byte[fis.available()];
            fis.read(buffer);
            
            String temp = EncodingUtils.getString(buffer, "UTF-8");
            fis.close();
            
            JSONArray array = new JSONObject(temp).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
            	JSONObject json = array.getJSONObject(i);
            	UserInfo2 model = new UserInfo2();
            	model.setUid(json.getString("uid"));
            	model.setNickname(json.getString("name"));
            	model.setAge(json.getString("age"));
            	model.setGender(json.getString("gender"));
            	model.setThumb(json.getString("thumb"));
            	if (!user.getUid().equals(model.getUid()))
            		list.add(model);
            }
        }
        catch(Exception e)
        {
            // A read failure, including a missing or unparsable file, is only printed; the file is
            // then rewritten with the new user plus any entries parsed before the failure.
            e.printStackTrace();
        }
		
		JSONObject data = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("uid", user.getUid());
			object.put("name", user.getNickname());
			object.put("age", user.getAge());
			object.put("gender", user.getGender());
			object.put("thumb", user.getThumb());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		array.put(object);
		for (int i = 0; i < list.size(); i++) {
			UserInfo2 model = list.get(i);
			JSONObject json = new JSONObject();
			try {
				json.put("uid", model.getUid());
				json.put("name", model.getNickname());
				json.put("age", model.getAge());
				json.put("gender", model.getGender());
				json.put("thumb", model.getThumb());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
		}
		try {
			data.put("data", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Writes only when external storage is mounted; otherwise the change is lost without
		// notice.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(filePath);
            // Creates the .nextapp/like directory on the first write.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            
            PrintStream ps = null;
            try
            {
                // FileOutputStream truncates, so each write replaces the file with the full
                // rebuilt JSON.
                ps = new PrintStream(new FileOutputStream(file));
                ps.print(data.toString());
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            finally {
	            if(ps!=null)
	            	ps.close();
            }
		}
	}
	
	/**
	 * Rewrites the file without every entry whose uid equals the argument; with no file there is
	 * nothing to remove and it returns.
	 */
	public static void removeUser(String uid) {
		ArrayList<UserInfo2> list = new ArrayList<UserInfo2>();
		try
        {
            FileInputStream fis = new FileInputStream(currentPath());
            
            byte [] buffer = new byte[fis.available()];
            fis.read(buffer);
            
            String temp = EncodingUtils.getString(buffer, "UTF-8");
            fis.close();
            
            JSONArray array = new JSONObject(temp).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
            	JSONObject json = array.getJSONObject(i);
            	// With a null uid, equals throws as soon as the file has any entry.
            	if (uid.equals(json.getString("uid"))) {
            		Logger.info("*************", uid);
            	} else {
            		UserInfo2 model = new UserInfo2();
                	model.setUid(json.getString("uid"));
                	model.setNickname(json.getString("name"));
                	model.setAge(json.getString("age"));
                	model.setGender(json.getString("gender"));
                	model.setThumb(json.getString("thumb"));
                	list.add(model);
            	}
            }
        }
        catch(FileNotFoundException e)
        {
            return;
        }
        catch(Exception e)
        {
            throw LikeStore.<RuntimeException>rethrow(e);
        }
		
		JSONObject data = new JSONObject();
		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			UserInfo2 model = list.get(i);
			JSONObject json = new JSONObject();
			try {
				json.put("uid", model.getUid());
				json.put("name", model.getNickname());
				json.put("age", model.getAge());
				json.put("gender", model.getGender());
				json.put("thumb", model.getThumb());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
		}
		try {
			data.put("data", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            
            PrintStream ps = null;
            try
            {
                ps = new PrintStream(new FileOutputStream(file));
                ps.print(data.toString());
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            finally {
	            if(ps!=null)
	            	ps.close();
            }
		}
	}
	
	/**
	 * Deletes the current user's file, so the next load returns an empty list.
	 */
	public static void clear() {
		File file = new File(currentPath());
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Recomputes both cached fields from the signed-in user; if currentUser is null, every
	 * operation throws NullPointerException here.
	 */
	private static String currentPath() {
		userId = NextApplication.currentUser.getUid();
		filePath = Environment.getExternalStorageDirectory()+"/.nextapp/like/"+ userId + ".json";
		return filePath;
	}

	// Throws the given exception unchecked, keeping its original type for the caller.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
