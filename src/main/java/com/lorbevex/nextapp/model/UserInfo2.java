/*
 * Models a user profile, built either from two stored JSON strings or from a JSON user object
 * passed to parse. loadFromLocal and reloadFromLocal read the login string (uid, port, token, ip)
 * and the profile string's "userinfo" object through PrefsHelper. parse reads a flat user object
 * and skips the login values. Each update method does the same read-modify-write: it reads the
 * stored profile string, changes keys in its userinfo object, writes the string back and calls
 * loadFromLocal so this object's fields match what was saved. Album and group lists are rebuilt as
 * new lists on every load.
 */
package com.lorbevex.nextapp.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.PrefsHelper;

public class UserInfo2 extends UserInfo implements Serializable {
	protected String birthday;
    /**
     * Login session values: only loadFromLocal and reloadFromLocal fill them, from the stored
     * login data; parse leaves them alone.
     */
    private int port;
    private String token;
    private String ip;
    /** 星座*/
    private String constellation;
    /** 兴趣*/
    private String interest;
    private String background;
    private String verified;

    private String tencentWeibo;
    private String sinaWeibo;

    /**
     * Copied from the "inbalck" key by parse; the two local loads never set it.
     */
    private String inbalck;
    /**
     * Raw list of PicInfo with one slot per albumlist element, so indexes line up with the stored
     * array.
     */
    private ArrayList albums;
    /**
     * Raw list of GroupVo, one per element of the "group" array.
     */
    private List groups;
    /**
     * Transient: serialization skips the raw array, so a deserialized copy has it null while
     * albums stays filled; the next load or parse sets it again.
     */
    private transient JSONArray albumJson = null;
    /** 点赞数*/
    private int praiseNum;
    /** 是否被当前用户点赞*/
    private boolean praised;
    /** 动态*/
    private DynamicBase dynamic;
    /** 活动*/
    private ActivityVo activity;
    private GroupVo groupVo;
	/** 性别是否可以编辑*/
	private String editSex;
    private String audioUrl;
    private String second;
    /**
     * True when the stored social_status is "0", the reverse of the usual sense for flags here.
     */
    private boolean socialStatus;
	private boolean strangerMask;
	private String height;
	private String weight;
	private String income;
	/** Whether the current user follows this profile; local state kept across reloads. */
	private boolean followed;
	/** The profile is hidden from non-friends ("private" = 1). */
	private boolean privateProfile;
	/** The birth date as picked in the profile editor. */
	private String birthDate;
	
	//资料详情
	/** 感情状况*/
	protected String affectiveStatus;
	/** 血型*/
	protected String bloodType;
	/** 职业*/
	protected String occupation;
	/** 毕业院校*/
	protected String graduateSchool;
	/** 出生地*/
	protected String birthCity;
	/** 公司*/
	protected String company;
	/** 资料进度*/
	protected String profileProgress;
	/** 出生年*/
	protected String birthYear;
	/** 出生月*/
	protected String birthMonth;
	
	public DynamicBase getDynamic() {
		return dynamic;
	}
	
	public ActivityVo getActivity() {
		return activity;
	}
	
	public void setEditSex(String editSex) {
		this.editSex = editSex;
	}
	
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	
	public void setSecond(String second) {
		this.second = second;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * Reads this class's own verified field, which only parse sets; loadFromLocal leaves it as it
	 * was.
	 */
	@Override
	public String getVerified() {
		return verified;
	}

	/**
	 * loadFromLocal and reloadFromLocal call this through dynamic dispatch, so a subclass override
	 * such as P2pUserInfo's decides where the login ip lands.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	
	public void setInterest(String interest) {
		this.interest = interest;
	}
	
	public void setBackground(String background) {
		this.background = background;
	}

	public void setTencentWeibo(String tencentWeibo) {
		this.tencentWeibo = tencentWeibo;
	}

	public void setSinaWeibo(String sinaWeibo) {
		this.sinaWeibo = sinaWeibo;
	}

	public void setInbalck(String inbalck) {
		this.inbalck = inbalck;
	}
    
    /**
     * Returns this when both stored strings parse, else null; the update methods ignore the result
     * and call it only to refresh fields.
     */
    public UserInfo2 loadFromLocal(Context context) {
		String loginData = PrefsHelper.getString(context, "userinfo", "user_login_data");
		String userInfoData = PrefsHelper.getString(context, "userinfo", "user_userinfo");
		// With either string empty nothing is read, and every field keeps its old value.
		if (TextUtils.isEmpty(loginData) || TextUtils.isEmpty(userInfoData)) {
			return null;
		}
    	// Any failure past here returns null, such as bad JSON or a missing userinfo object that
    	// leaves userinfo null. Fields already set keep their new values, including the login
    	// values read first.
    	try {
			//加载登录信息
			JSONObject login = new JSONObject(loginData);
			setUid(login.optString("uid"));
			setPort(login.optInt("port"));
			setToken(login.optString("token"));
			setIp(login.optString("ip"));
			
			//加载用户信息
			JSONObject json = new JSONObject(userInfoData);
			JSONObject userinfo = json.optJSONObject("userinfo");
            setConstellation(userinfo.optString("constellation"));
            setNickname(userinfo.optString("username"));
            setSightml(userinfo.optString("sightml"));
            setFriendLog(userinfo.optInt("friend_log"));
            setAddress(userinfo.optString("address"));
            setInterest(userinfo.optString("interest"));
            setBackground(userinfo.optString("background"));
            setAge(userinfo.optString("age"));
            setGender(userinfo.optString("gender"));
            setPic(userinfo.optString("pic"));
            setThumb(userinfo.optString("thumb"));
			setEditSex(userinfo.optString("is_edit_sex"));
            setAffectiveStatus(userinfo.optString("affectivestatus"));
            setBloodType(userinfo.optString("bloodtype"));
            setOccupation(userinfo.optString("occupation"));
            setGraduateSchool(userinfo.optString("graduateschool"));
            setBirthCity(userinfo.optString("birthcity"));
            setCompany(userinfo.optString("company"));
            setProfileProgress(userinfo.optString("profileprogress"));
            setBirthYear(userinfo.optString("birthyear"));
            setBirthMonth(userinfo.optString("birthmonth"));
            setBirthday(userinfo.optString("birthday"));
            // social_status "0" gives true, and any other value, missing included, gives false;
            // stranger_mask gives true only for "1".
            setSocialStatus(TextUtils.equals("0", userinfo.optString("social_status")));
			setStrangerMask(TextUtils.equals("1", userinfo.optString("stranger_mask")));
			setSinaWeibo(userinfo.optString("sinaweibo"));
			setTencentWeibo(userinfo.optString("tencentweibo"));
            setAudioUrl(userinfo.optString("audiourl"));
            setSecond(userinfo.optString("second"));
			// optInt gives 0 for a missing or non-numeric key, so praised is false then and true
			// for any other number, e.g. 2.
			setPraiseNum(userinfo.optInt("praisenum"));
			setPraised(userinfo.optInt("praise") == 0 ? false : true);
			
			//相册信息
			albumJson = userinfo.optJSONArray("albumlist");
			// A new list each time, so a list fetched earlier through getAlbums keeps its old
			// entries.
			albums = new ArrayList();
			if (albumJson != null) {
				PicInfo picInfo = null;
				for (int i = 0; i < albumJson.length(); i++) {
					try {
						// getJSONObject throws for a non-object element. The catch logs it, and
						// the add below then stores the previous element's PicInfo again, or null
						// at index 0, keeping one slot per element.
						picInfo = new PicInfo().fromJson(albumJson.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					albums.add(picInfo);
				}
			}
			// Rebuilt like albums; a missing group array leaves an empty list rather than null.
			groups = new ArrayList();
			JSONArray groupJson = userinfo.optJSONArray("group");
			if (groupJson!=null) {
				for (int i=0;i<groupJson.length();i++) {
					GroupVo group = new GroupVo();
					group.fromJson(groupJson.optJSONObject(i));
					groups.add(group);
				}
			}
			//动态
			setDynamic(new DynamicBase().parse(userinfo.optJSONObject("dynamic")));
			//活动
			setActivity(new ActivityVo().fromJson(userinfo.optJSONObject("activity")));
			
			return this;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }
    
	/**
	 * Rewrites the stored dynamic number and activity number, skipping each one whose argument is
	 * empty or null; e.g. num "3" with dynamicNum "" changes only the activity number, to 3.
	 */
	public void updateDynamicAndActivity(Context context, String num, String dynamicNum) {
		String data = PrefsHelper.getString(context, "userinfo", "user_userinfo");
		try {
			JSONObject json = new JSONObject(data);
			JSONObject userinfo = json.optJSONObject("userinfo");
			if (!TextUtils.isEmpty(dynamicNum)) {
				DynamicBase dynamic = new DynamicBase().parse(userinfo.optJSONObject("dynamic"));
				dynamic.setNumber(dynamicNum);
				userinfo.put("dynamic", dynamic.toJson());
			}
			
			if (!TextUtils.isEmpty(num)) {
				ActivityVo activity = new ActivityVo().fromJson(userinfo.optJSONObject("activity"));
				// If fromJson yields null, a fresh ActivityVo still carries the number into
				// storage.
				if (activity==null) {
					activity = new ActivityVo();
				}
				// A non-numeric num throws NumberFormatException; this method catches any
				// Exception, so the error is only logged and nothing is written.
				activity.setNumber(Integer.valueOf(num));
				userinfo.put("activity", activity.toJson());
			}
			json.put("userinfo", userinfo);
			PrefsHelper.putString(context, "userinfo", "user_userinfo", json.toString());
			// Refreshes this object's fields from the string just saved.
			loadFromLocal(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setGroupVo(GroupVo groupVo) {
		this.groupVo = groupVo;
	}
	
	public void setActivity(ActivityVo activity) {
		this.activity = activity;
	}
	
	public void setDynamic(DynamicBase dynamic) {
		this.dynamic = dynamic;
	}
	
	/**
	 * Puts new photos ahead of the stored ones, with the last new one first: stored [a, b] plus
	 * new [x, y] saves [y, x, a, b]. The parameter shadows the albumJson field, which changes only
	 * through the final loadFromLocal.
	 */
	public void addAlbums(String albumJson, Context context) {
		String data = PrefsHelper.getString(context, "userinfo", "user_userinfo");
		try {
			JSONObject json = new JSONObject(data);
			JSONObject userinfo = json.optJSONObject("userinfo");//获取本地相册
			JSONArray albumLists = userinfo.optJSONArray("albumlist");//获取新增相册
			// The argument must hold an albumlist array; without one jsonjs is null, and the loop
			// throws a NullPointerException that escapes, since only JSONException is caught.
			JSONArray jsonjs = new JSONObject(albumJson).optJSONArray("albumlist");
			if (albumLists==null) {
				albumLists = new JSONArray();
			}
			//把新增的照片放到数组里
			JSONArray array = new JSONArray();
			for (int i = 0; i < jsonjs.length(); i++) {		
				// Index i takes element length-1-i, reversing the order: with [x, y], array[0] = y
				// and array[1] = x.
				array.put(i, jsonjs.get(jsonjs.length()-1-i));
			}
			//把本地和新增的数据进行合并
			int i;
			int length = array.length();
			for ( i =0   ; i < albumLists.length(); i++) {
			 // Stored entries follow from index length onward, keeping their order.
			 array.put(length+i, albumLists.get(i));
			}
			//把最新的数据放回userinfo
			userinfo.put("albumlist", array);
			//把userinfo放回json
			json.put("userinfo", userinfo);
			PrefsHelper.putString(context, "userinfo", "user_userinfo", json.toString());
			loadFromLocal(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * photo is saved as the thumb and pic as the full picture.
	 */
	public void updateAvatar(String photo, String pic, Context context) {
		String data = PrefsHelper.getString(context, "userinfo", "user_userinfo");
		try {
			JSONObject json = new JSONObject(data);
			// Only JSONException is caught here; a stored string without a userinfo object makes
			// userinfo null, and the NullPointerException on the next line reaches the caller.
			JSONObject userinfo = json.optJSONObject("userinfo");
			userinfo.put("pic", pic);
			userinfo.put("thumb", photo);
			// Set directly as well, so the fields are current even if loadFromLocal stops early,
			// e.g. with no stored login data.
			setPic(pic);
			setThumb(photo);
			json.put("userinfo", userinfo);
			PrefsHelper.putString(context, "userinfo", "user_userinfo", json.toString());
			loadFromLocal(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 修改基本信息后更新本地缓存
	 * @param userName
	 * @param profileProgress
	 */
	public void updateBaseInfo(String userName, String age, String sightml, String gender,
			String profileProgress, Context context) {
		String data = PrefsHelper.getString(context, "userinfo", "user_userinfo");
		try {
			JSONObject json = new JSONObject(data);
			JSONObject userinfo = json.optJSONObject("userinfo");
			// org.json removes a key when put gets null, so a null argument clears it and the
			// reload then reads an empty string.
			userinfo.put("username", userName);
			userinfo.put("age", age);
			userinfo.put("sightml", sightml);
			userinfo.put("gender", gender);
			json.put("userinfo", userinfo);
			// Added after json.put yet still saved: json holds this same userinfo object and is
			// turned into a string only on the next line.
			userinfo.put("profileprogress", profileProgress);
			PrefsHelper.putString(context, "userinfo", "user_userinfo", json.toString());
			loadFromLocal(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * birthDay is split on "-" into year, month and day. "1-2-3" gives birthyear "1", birthmonth
	 * "2" and birthday "3", so the birthday field holds only the day part. An empty value leaves
	 * the saved birth fields as they are. One to two parts or a null value throws an exception
	 * that is not caught here, and nothing is saved. No
	 * json.put("userinfo") is needed, because json already holds this userinfo object.
	 */
	public void updateDetailInfo(String constellation, String affectstatus, String bloodtype, String occupation,
			String graduateschool, String birthCity, String company, String birthDay, String profileprogress, Context context) {
		String data = PrefsHelper.getString(context, "userinfo", "user_userinfo");
		try {
			JSONObject json = new JSONObject(data);
			JSONObject userinfo = json.optJSONObject("userinfo");
			userinfo.put("affectivestatus", affectstatus);
			userinfo.put("bloodtype", bloodtype);
			userinfo.put("occupation", occupation);
			userinfo.put("graduateschool", graduateschool);
			userinfo.put("birthcity", birthCity);
			userinfo.put("constellation", constellation);
			String[] date = birthDay.split("-");
			userinfo.put("company", company);
			userinfo.put("profileprogress", profileprogress);
			if (!TextUtils.isEmpty(birthDay)) {
				userinfo.put("birthyear", date[0]);
				userinfo.put("birthmonth", date[1]);
				userinfo.put("birthday", date[2]);
			}
			PrefsHelper.putString(context, "userinfo", "user_userinfo", json.toString());
			loadFromLocal(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public GroupVo getGroupVo() {
		return groupVo;
	}
	
	public String getTencentWeibo() {
		return tencentWeibo;
	}
	
	public String getSinaWeibo() {
		return sinaWeibo;
	}
	
	public String getInbalck() {
		return inbalck;
	}
	
	/**
	 * Returns the live field; each load assigns a new list, so an earlier reference goes stale
	 * rather than changing.
	 */
	public List getGroups() {
		return groups;
	}
	
	/**
	 * Fills the fields from a flat user object and returns this, or null for null input. Unlike
	 * the local loads it also sets note, verified, last login time, distance, inbalck, height,
	 * weight, income and the private flag. It leaves port, token, ip, editSex, socialStatus and
	 * strangerMask unchanged.
	 */
	@Override
	public UserInfo2 parse(JSONObject data) {
		if (data==null) {
			return null;
		}
        setUid(data.optString("uid"));
        setConstellation(data.optString("constellation"));
        setNickname(data.optString("username"));
        setNote(data.optString("note"));
        setSightml(data.optString("sightml"));
        setAddress(data.optString("address"));
        setInterest(data.optString("interest"));
        setBackground(data.optString("background"));
        setAge(data.optString("age"));
        setGender(data.optString("gender"));
        setPic(data.optString("pic"));
        setThumb(data.optString("thumb"));
        setVerified(data.optString("verified"));
        setLastLoginTime(data.optLong("lastlogintime"));
        setDistance(data.optString("distance"));
        setFriendLog(data.optInt("friend_log"));
        setInbalck(data.optString("inbalck"));
        setSinaWeibo(data.optString("sinaweibo"));
        setTencentWeibo(data.optString("tencentweibo"));
        setAudioUrl(data.optString("audiourl"));
        setSecond(data.optString("second"));
        setAffectiveStatus(data.optString("affectivestatus"));
        setBloodType(data.optString("bloodtype"));
        setOccupation(data.optString("occupation"));
        setGraduateSchool(data.optString("graduateschool"));
        setBirthCity(data.optString("birthcity"));
        setCompany(data.optString("company"));
        setProfileProgress(data.optString("profileprogress"));
        setBirthYear(data.optString("birthyear"));
        setBirthMonth(data.optString("birthmonth"));
        setBirthday(data.optString("birthday"));
        setPraiseNum(data.optInt("praisenum"));
        setPraised(data.optInt("praise") == 0 ? false : true);
        setHeight(data.optString("height"));
        setWeight(data.optString("weight"));
        setIncome(data.optString("income"));
        // Only exactly 1 makes the profile private; a missing key reads as 0.
        privateProfile = data.optInt("private") == 1;
		
		//相册信息
		albumJson = data.optJSONArray("albumlist");
		albums = new ArrayList();
		if (albumJson != null) {
			PicInfo picInfo = null;
			for (int i = 0; i < albumJson.length(); i++) {
				try {
					picInfo = new PicInfo().fromJson(albumJson.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				albums.add(picInfo);
			}
		}
		groups = new ArrayList();
		JSONArray groupJson = data.optJSONArray("group");
		if (groupJson!=null) {
			for (int i=0;i<groupJson.length();i++) {
				GroupVo group = new GroupVo();
				group.fromJson(groupJson.optJSONObject(i));
				groups.add(group);
			}
		}
		//动态
		setDynamic(new DynamicBase().parse(data.optJSONObject("dynamic")));
		//活动
		setActivity(new ActivityVo().fromJson(data.optJSONObject("activity")));
		
		return this;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * Same reads as loadFromLocal without its empty check or return value. An empty or null stored
	 * string fails inside the try and is only logged, and any fields set before the failure stay
	 * changed.
	 */
	public void reloadFromLocal(Context context) {
		String loginData = PrefsHelper.getString(context, "userinfo", "user_login_data");
		String userInfoData = PrefsHelper.getString(context, "userinfo", "user_userinfo");
    	try {
			//加载登录信息
			JSONObject login = new JSONObject(loginData);
			setUid(login.optString("uid"));
			setPort(login.optInt("port"));
			setToken(login.optString("token"));
			setIp(login.optString("ip"));
			
			//加载用户信息
			JSONObject json = new JSONObject(userInfoData);
			JSONObject userinfo = json.optJSONObject("userinfo");
            setConstellation(userinfo.optString("constellation"));
            setNickname(userinfo.optString("username"));
            setSightml(userinfo.optString("sightml"));
            setFriendLog(userinfo.optInt("friend_log"));
            setAddress(userinfo.optString("address"));
            setInterest(userinfo.optString("interest"));
            setBackground(userinfo.optString("background"));
            setAge(userinfo.optString("age"));
            setGender(userinfo.optString("gender"));
            setPic(userinfo.optString("pic"));
            setThumb(userinfo.optString("thumb"));
			setEditSex(userinfo.optString("is_edit_sex"));
            setAffectiveStatus(userinfo.optString("affectivestatus"));
            setBloodType(userinfo.optString("bloodtype"));
            setOccupation(userinfo.optString("occupation"));
            setGraduateSchool(userinfo.optString("graduateschool"));
            setBirthCity(userinfo.optString("birthcity"));
            setCompany(userinfo.optString("company"));
            setProfileProgress(userinfo.optString("profileprogress"));
            setBirthYear(userinfo.optString("birthyear"));
            setBirthMonth(userinfo.optString("birthmonth"));
            setBirthday(userinfo.optString("birthday"));
            setSocialStatus(TextUtils.equals("0", userinfo.optString("social_status")));
			setStrangerMask(TextUtils.equals("1", userinfo.optString("stranger_mask")));
			setSinaWeibo(userinfo.optString("sinaweibo"));
			setTencentWeibo(userinfo.optString("tencentweibo"));
            setAudioUrl(userinfo.optString("audiourl"));
            setSecond(userinfo.optString("second"));
			setPraiseNum(userinfo.optInt("praisenum"));
			setPraised(userinfo.optInt("praise") == 0 ? false : true);
			
			//相册信息
			albumJson = userinfo.optJSONArray("albumlist");
			albums = new ArrayList();
			if (albumJson != null) {
				PicInfo picInfo = null;
				for (int i = 0; i < albumJson.length(); i++) {
					try {
						picInfo = new PicInfo().fromJson(albumJson.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					albums.add(picInfo);
				}
			}
			groups = new ArrayList();
			JSONArray groupJson = userinfo.optJSONArray("group");
			if (groupJson!=null) {
				for (int i=0;i<groupJson.length();i++) {
					GroupVo group = new GroupVo();
					group.fromJson(groupJson.optJSONObject(i));
					groups.add(group);
				}
			}
			//动态
			setDynamic(new DynamicBase().parse(userinfo.optJSONObject("dynamic")));
			//活动
			setActivity(new ActivityVo().fromJson(userinfo.optJSONObject("activity")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}
	
	/**
	 * Drops every stored photo whose pic id equals photo, duplicates included: ids [1, 2, 1] with
	 * photo "1" leave [2]. A stored profile without an albumlist makes albumList null, and the
	 * NullPointerException escapes, as only JSONException is caught.
	 */
	public void removeAlbumPhoto(String photo, Context context) {
		String data = PrefsHelper.getString(context, "userinfo", "user_userinfo");
		try {
			JSONObject json = new JSONObject(data);
			JSONObject userinfo = json.optJSONObject("userinfo");
			JSONArray albumList = userinfo.optJSONArray("albumlist");
			
			//删除本地的照片信息
			int i = 0;
			JSONArray arr = new JSONArray();
			for (int j = 0; j < albumList.length(); j++) {
				PicInfo pic = new PicInfo().fromJson(albumList.optJSONObject(j));
				if (!TextUtils.equals(pic.getPicId(), photo)) {	
					// i counts kept entries, so the new array is packed from index 0 with no gaps.
					arr.put(i,albumList.optJSONObject(j));
					i++;
				}
				
			}
			//把新的用户信息更新
			userinfo.put("albumlist", arr);
			json.put("userinfo", userinfo);
			PrefsHelper.putString(context, "userinfo", "user_userinfo", json.toString());
			loadFromLocal(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only non-empty arguments overwrite; empty or null leaves the stored value, e.g. interest ""
	 * with progress "80" changes only the progress.
	 */
	public void updateInterest(String interest, String profileProgress, Context context) {
		String data = PrefsHelper.getString(context, "userinfo", "user_userinfo");
		try {
			JSONObject json = new JSONObject(data);
			JSONObject userinfo = json.optJSONObject("userinfo");
			if (!TextUtils.isEmpty(profileProgress)) {
				userinfo.put("profileprogress", profileProgress);
			}
			if (!TextUtils.isEmpty(interest)) {
				userinfo.put("interest", interest);
			}
			json.put("userinfo", userinfo);
			PrefsHelper.putString(context, "userinfo", "user_userinfo", json.toString());
			loadFromLocal(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setStrangerMask(boolean strangerMask) {
		this.strangerMask = strangerMask;
	}
	
	public String getBirthYear() {
		return birthYear;
	}
	
	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setBirthMonth(String birthMonth) {
		this.birthMonth = birthMonth;
	}
	
	public void setSocialStatus(boolean socialStatus) {
		this.socialStatus = socialStatus;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public boolean isPrivate() {
		return privateProfile;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	/**
	 * True when the stored social_status was "0".
	 */
	public boolean socialStatus() {
		return socialStatus;
	}
	
	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public String getBirthMonth() {
		return birthMonth;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setProfileProgress(String profileProgress) {
		this.profileProgress = profileProgress;
	}
	
	public String getBirthday() {
		return birthday;
	}
	
	public String getProfileProgress() {
		return profileProgress;
	}
	
	public String getAffectiveStatus() {
		return affectiveStatus;
	}
	
	public String getBloodType() {
		return bloodType;
	}
	
	public String getOccupation() {
		return occupation;
	}
	
	public void setAffectiveStatus(String affectiveStatus) {
		this.affectiveStatus = affectiveStatus;
	}
	
	public String getGraduateSchool() {
		return graduateSchool;
	}
	
	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String getBirthCity() {
		return birthCity;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getCompany() {
		return company;
	}

	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}

	public void setBirthCity(String birthCity) {
		this.birthCity = birthCity;
	}

	public boolean isStrangerMask() {
		return strangerMask;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSecond() {
		return second;
	}

	/**
	 * P2pUserInfo overrides this and setPort with a field of its own.
	 */
	public int getPort() {
		return port;
	}

	@Override
	public void setVerified(String verified) {
		this.verified = verified;
	}
	
	public String getToken() {
		return token;
	}
	
	public String getIp() {
		return ip;
	}
    
    public String getConstellation() {
		return constellation;
	}
    
    public String getInterest() {
		return interest;
	}
    
    public int getPraiseNum() {
		return praiseNum;
	}
    
    /**
     * Returns the live field, not a copy; each load assigns a new list, so an earlier reference
     * goes stale rather than changing.
     */
    public List getAlbums() {
		return albums;
	}
    
    public boolean isPraised() {
		return praised;
	}
    
    /**
     * The avatar as a picture to post with a share, decoded from the image loader's disc cache.
     * Null while the avatar has not been downloaded yet: the share then goes out without one.
     */
    public Bitmap getShareImage() {
		// The disc cache is looked up by the value getAvatar returns.
		File file = NextApplication.imageLoader.getDiscCache().get(getAvatar());
		// decodeFile also returns null when the file cannot be decoded as an image.
		return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
