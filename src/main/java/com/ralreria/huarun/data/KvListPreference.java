/*
 * Persists app settings, login data and call state in Android SharedPreferences through one shared
 * instance obtained from getInstance. Most values use a setter and getter pair bound to a named
 * preference file and key. Getters rebuild values or objects field by field and fall back to "" or
 * false when a key is absent. The file "Polycome_params" is shared by the login response, the
 * login flag, the Wi-Fi rate and getKvListParams, and clear() wipes only that file. Each setter
 * commits before it returns, so a later getter on the same file sees the new value.
 */
package com.ralreria.huarun.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralreria.huarun.bean.LoginRequest;
import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.bean.OnlyRequest;

/**
 * Instances are created only through getInstance, because the constructor is private.
 */
public class KvListPreference {

	/**
	 * Created on the first getInstance call and returned unchanged afterwards; nothing in this
	 * class resets it to null.
	 */
	private static KvListPreference instance = null;
	/**
	 * Context from the first getInstance call. Every getSharedPreferences call in this class goes
	 * through it, so it is held for the whole life of the instance.
	 */
	private Context context;
	private boolean isLogin = true;
	
	/**
	 * Stores the language choice under "Language_set" in "Language_params". No getter for it
	 * appears in this class, so any reader must use the same file and key names.
	 */
	public void setLocale(String status){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Language_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("Language_set", status);
		// commit() writes on the calling thread before returning, so the setter blocks until the
		// value is saved. Every setter in this class follows the same edit, put and commit
		// pattern.
		editor.commit();
	}

	/**
	 * The SIP number pair uses its own file "Polycome_SipNumber_params", separate from the SIP
	 * info pair further down. getSipNumber returns "" until a value has been stored.
	 */
	@SuppressLint("WorldWriteableFiles")
	public void setSipNumber(String status){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_SipNumber_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("connection_SipNumber", status);
		editor.commit();
	}
	
	@SuppressLint("WorldWriteableFiles")
	public String getSipNumber(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_SipNumber_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("connection_SipNumber", "");
	}
	/**
	 * Registration status is kept as a free string. getRegisterStatus yields "" when nothing was
	 * saved, which a caller cannot tell apart from a saved empty string.
	 */
	public void setRegisterStatus(String status){
		SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_register_status_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("sdk_register_status", status);
		editor.commit();
	}
	
	public String getRegisterStatus(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_register_status_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("sdk_register_status", "");
	}
	/**
	 * putBoolean takes a primitive, so a null Boolean argument fails with NullPointerException
	 * when it is unboxed. The getter defaults to false when the key is missing.
	 */
	public void setHas_disconnected(Boolean status){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Has_disconnected_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putBoolean("Has_disconnected", status);
		editor.commit();
	}
	public Boolean getHas_disconnected(){
		Boolean status = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences("Has_disconnected_params", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("Has_disconnected", false);
	}
	
	/**
	 * The connection IP pair has a file of its own, so clear() leaves it untouched.
	 */
	@SuppressLint("WorldWriteableFiles")
	public void setIp(String status){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_ip_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("connection_ip", status);
		editor.commit();
	}
	
	@SuppressLint("WorldWriteableFiles")
	public String getIp(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_ip_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("connection_ip", "");
	}
	/**
	 * Start and end times live in the same file "conferce_params" under different keys, so writing
	 * one keeps the other.
	 */
	public void setStartTime(String starttime){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_start_time", starttime);
		editor.commit();
	}
	public String getStartTime(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_start_time", "");
	}
	public void setEndTime(String endtime){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_end_time", endtime);
		editor.commit();
	}
	public String getEndTime(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_end_time", "");
	}
	
	/**
	 * The three contact-type pairs (plain, E and A) each use their own file and key, so saving one
	 * never overwrites another.
	 */
	public void setContactsType(String contactstype){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_contactstype_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_contact_stype", contactstype);
		editor.commit();
	}
	public String getContactsType(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_contactstype_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_contact_stype", "");
	}
	
	public void setContactsTypeE(String contactstype){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_contactstypee_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_contact_stypee", contactstype);
		editor.commit();
	}
	public String getContactsTypeE(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_contactstypee_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_contact_stypee", "");
	}
	
	public void setContactsTypeA(String contactstype){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_contactstypea_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_contact_stypea", contactstype);
		editor.commit();
	}
	public String getContactsTypeA(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_contactstypea_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_contact_stypea", "");
	}
	
	/**
	 * The index is stored as a string, not a number. getCFIndex returns "" when unset, so a caller
	 * that parses it must handle that case.
	 */
	public void setCFIndex(String cfindex){
		SharedPreferences sharedPreferences = context.getSharedPreferences("CFIndex_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("CFIndex_stypea", cfindex);
		editor.commit();
	}
	public String getCFIndex(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("CFIndex_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("CFIndex_stypea", "");
	}
	
	/**
	 * The remembered account lives in its own file and is not affected by clear() or by the login
	 * pairs.
	 */
	public void setRemeberAccount(String remeberaccount){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_remeberaccount_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_remeberaccount_search", remeberaccount);
		editor.commit();
	}
	public String getRemeberAccount(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_remeberaccount_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_remeberaccount_search", "");
	}
	
	/**
	 * The other-login value is a plain string in "conferce_other_params"; the getter returns ""
	 * when it was never set.
	 */
	public void setOthersLogin(String loginother){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_other_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_other_search", loginother);
		editor.commit();
	}
	public String getOthersLogin(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_other_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_other_search", "");
	}
	
	/**
	 * 保存用户id和token
	 */
	@SuppressLint("WorldWriteableFiles")
	public void setLoginOnlyRequest(OnlyRequest onlyRequest){
		// Writes the user id and token into one editor batch, so a single commit stores both. A
		// null onlyRequest throws NullPointerException. A null id or token removes that key, and
		// the getter then reads it back as "".
		SharedPreferences sharedPreferences = context.getSharedPreferences("loginonly_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("logins_request_userid", onlyRequest.getUserid());
		editor.putString("logins_request_usertoken", onlyRequest.getUsertoken());
		 
		editor.commit();
	}
	
	@SuppressLint("WorldWriteableFiles")
	public OnlyRequest getLoginOnlyRequest(){
		// Builds a fresh OnlyRequest on every call, with "" for any field never stored. It
		// therefore returns a non-null object even before anything is saved.
		SharedPreferences sharedPreferences = context.getSharedPreferences("loginonly_params", Context.MODE_PRIVATE);
		
		String userid = sharedPreferences.getString("logins_request_userid", "");
		String usertoken = sharedPreferences.getString("logins_request_usertoken", "");
		
		OnlyRequest onlyRequest = new OnlyRequest();
		onlyRequest.setUserid(userid);
		onlyRequest.setUsertoken(usertoken);
		return onlyRequest;
	}
	
	
	/**
	 * The contact search text has its own file. An unset value reads back as "".
	 */
	public void setContactsSearch(String contactsearch){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_contactsearch_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_contact_search", contactsearch);
		editor.commit();
	}
	public String getContactsSearch(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_contactsearch_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_contact_search", "");
	}
	
	/**
	 * The stored version name is whatever string the caller passes. This class does not compare it
	 * with the installed app.
	 */
	public void setAppVersionName(String versionname){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_version_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_version_search", versionname);
		editor.commit();
	}
	public String getAppVersionName(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_version_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_version_search", "");
	}
	
	/**
	 * Transport choice saved as a string. getTCP_TLS returns "" when it has never been set.
	 */
	public void setTCP_TLS(String tcp_tls){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_tcp_tls_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_tcp_tls_search", tcp_tls);
		editor.commit();
	}
	public String getTCP_TLS(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_tcp_tls_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_tcp_tls_search", "");
	}
	
	/**
	 * SIP info is kept apart from the SIP number pair above, in "polycome_sip_info_params".
	 */
	public void setSIP_Info(String sip_info){
		SharedPreferences sharedPreferences = context.getSharedPreferences("polycome_sip_info_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("polycome_sip_info_search", sip_info);
		editor.commit();
	}
	public String getSIP_Info(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("polycome_sip_info_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("polycome_sip_info_search", "");
	}
	
	/**
	 * The account name string has its own file. It is independent of the username pairs and of the
	 * login response.
	 */
	public void setAcountName_Info(String account_info){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_accountname_info_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_accountname_info_search", account_info);
		editor.commit();
	}
	public String getAcountName_Info(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_accountname_info_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_accountname_info_search", "");
	}
	
	/**
	 * Add-or-delete state is a plain string. The getter returns "" when it was never set.
	 */
	public void setAddorDeletePeople(String people){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_addordelete_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_addordelete_people", people);
		editor.commit();
	}
	public String getAddorDeletePeople(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_addordelete_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_addordelete_people", "");
	}
	
	/**
	 * Username and password use two separate files, neither of them "Login_params". They are
	 * therefore independent of setLoginRequest and of clear().
	 */
	public void setLoginUsername(String username){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_loginname_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_login_name", username);
		editor.commit();
	}
	public String getLoginUsername(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_loginname_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_login_name", "");
	}
	
	public void setLoginPassword(String password){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_loginpassword_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("conferce_login_password", password);
		editor.commit();
	}
	public String getLoginPassword(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_loginpassword_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("conferce_login_password", "");
	}
	
	/**
	 * Same rule as setHas_disconnected: a null Boolean fails on unboxing, and the getter defaults
	 * to false.
	 */
	public void setMeetingJump(Boolean meetingjump){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_meetingjump_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putBoolean("meeting_jump", meetingjump);
		editor.commit();
	}
	public Boolean getMeetingJump(){
		Boolean b = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_meetingjump_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getBoolean("meeting_jump", false);
	}
	
	/**
	 * The back flag uses a different file from the jump flag, so each can be set without touching
	 * the other.
	 */
	public void setMeetingBack(Boolean meetingjump){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_meetingback_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putBoolean("meeting_back", meetingjump);
		editor.commit();
	}
	public Boolean getMeetingBack(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_meetingback_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getBoolean("meeting_back", false);
	}
	
	/**
	 * The delete permission is stored as a string rather than a boolean. The getter returns ""
	 * when unset.
	 */
	public void setCouldDelete(String candelect){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_coulddelete_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("person_delete", candelect);
		editor.commit();
	}
	public String getCouldDelete(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_coulddelete_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("person_delete", "");
	}
	
	/**
	 * getUpdateUR reads the same file and key that setUpdateURL writes.
	 */
	public void setUpdateURL(String url){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_url_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("updateapp_url", url);
		editor.commit();
	}
	public String getUpdateUR(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_url_params", Context.MODE_PRIVATE);
		
		return sharedPreferences.getString("updateapp_url", "");
	}
	
	/**
	 * A null Boolean fails on unboxing here, as in the other Boolean setters.
	 */
	public void setCleanJump(Boolean cleanjump){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_cleanjump_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putBoolean("meeting_clean", cleanjump);
		editor.commit();
	}
	public Boolean getCleanJump(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("conferce_cleanjump_params", Context.MODE_PRIVATE);
		
		// The default is false when the key is absent.
		return sharedPreferences.getBoolean("meeting_clean", false);
	}
	/**
	 * 清除数据
	 */
	@SuppressLint("WorldWriteableFiles")
	public void clear() {
		// Empties every key in "Polycome_params": the login fields, Login_isLogin and Wifi_rate.
		// Values in all other preference files remain.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.clear();
		editor.commit();
	}

	/**
	 * Private so that getInstance is the only way to create the object.
	 */
	private KvListPreference(Context context) {
		this.context = context;
	}
	/*
	 * 设置登录信息
	 * response 用户信息
	 */
	@SuppressLint("WorldWriteableFiles")
	public void setLogInResponse(LoginResponse response) {
		// Copies each field of response into a local, then writes each under a key prefixed
		// "Login_". All puts go into one editor, so the single commit at the end stores them
		// together, with Login_isLogin set to true.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String token = response.token;
		int usetType = response.userType;
		String frameName = response.frameName;
		String departName = response.departName;
		String sex = response.sex;
		String userName = response.userName;
		String rprmUser = response.rprmUser;
		String sipAuthenticationUser = response.sipAuthenticationUser;
		String sipAuthenticationPsw = response.sipAuthenticationPsw;
		String displayName = response.displayName;
		String sipName = response.sipName;
		String termId = response.termId;
		int canSip = response.canSip;
		String canApprove = response.canApprove;
		String videoTime = response.videoTime;
		String versioncode = response.versioncode;
		String rprmAddr = response.rprmAddr;
		String rprmPass = response.rprmPass;
		String protocol = response.protocol;
		String domain = response.domain;
		String WLANSpeed = response.WLANSpeed;
		String mobileSpeed = response.mobileSpeed;
		String androidUrl = response.androidUrl;
		String forwardtTime = response.forwardtTime;
		
			// A null string field removes its key instead of storing null, so getLoginResponse
			// later returns "" for that field.
			editor.putString("Login_token", token);
			// userType and canSip are stored as ints with putInt. getLoginResponse reads them back
			// with 5 as the default when a key is absent.
			editor.putInt("Login_usetType", usetType);
			editor.putString("Login_frameName", frameName);
			editor.putString("Login_departName", departName);
			editor.putString("Login_sex", sex);
			editor.putString("Login_userName", userName);
			editor.putString("Login_rprmUser", rprmUser);
			editor.putString("Login_sipAuthenticationUser", sipAuthenticationUser);
			editor.putString("Login_sipAuthenticationPsw", sipAuthenticationPsw);
			editor.putString("Login_displayName", displayName);
			editor.putString("Login_sipName", sipName);
			editor.putString("Login_termId", termId);
			editor.putInt("Login_can_sip", canSip);
			editor.putString("Login_canApprove", canApprove);
			editor.putString("Login_videoTime", videoTime);
			editor.putString("Login_versioncode", versioncode);
			editor.putString("Login_rprmAddr", rprmAddr);
			editor.putString("Login_rprmPass", rprmPass);
			editor.putString("Login_protocol", protocol);
			editor.putString("Login_domain", domain);
			editor.putString("Login_WLANSpeed", WLANSpeed);
			editor.putString("Login_mobileSpeed", mobileSpeed);
			editor.putString("Login_androidUrl", androidUrl);
			editor.putString("Login_forwardtTime", forwardtTime);
			// getKvListParams reports this flag as the login state. unLogin sets it back to false.
			editor.putBoolean("Login_isLogin", true);
		editor.commit();
	}
	
	/*
	 * 
	 * 获取用户信息
	 */
	@SuppressLint("WorldWriteableFiles")
	public LoginResponse getLoginResponse(){
		// Reads the keys that setLogInResponse writes and fills a new LoginResponse. It returns a
		// populated object even when nothing was stored.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_params", Context.MODE_PRIVATE);
			LoginResponse response = new LoginResponse();
			String token = sharedPreferences.getString("Login_token", "");
			// After clear(), or before any login is saved, userType and canSip read back as 5 and
			// every string field as "", since these are the defaults used here.
			int usetType = sharedPreferences.getInt("Login_usetType", 5);
			String frameName = sharedPreferences.getString("Login_frameName","");
			String departName = sharedPreferences.getString("Login_departName","");
			String sex = sharedPreferences.getString("Login_sex", "");
			String userName = sharedPreferences.getString("Login_userName","");
			String rprmUser = sharedPreferences.getString("Login_rprmUser","");
			String sipAuthenticationUser = sharedPreferences.getString("Login_sipAuthenticationUser","");
			String sipAuthenticationPsw = sharedPreferences.getString("Login_sipAuthenticationPsw","");
			String displayName = sharedPreferences.getString("Login_displayName","");
			String sipName = sharedPreferences.getString("Login_sipName", "");
			String termId = sharedPreferences.getString("Login_termId","");
			int canSip = sharedPreferences.getInt("Login_can_sip", 5);
			String canApprove = sharedPreferences.getString("Login_canApprove", "");
			String videoTime = sharedPreferences.getString("Login_videoTime", "");
			String versioncode = sharedPreferences.getString("Login_versioncode", "");
			String rprmAddr = sharedPreferences.getString("Login_rprmAddr", "");
			String rprmPass = sharedPreferences.getString("Login_rprmPass", "");
			String protocol = sharedPreferences.getString("Login_protocol", "");
			String domain = sharedPreferences.getString("Login_domain", "");
			String WLANSpeed = sharedPreferences.getString("Login_WLANSpeed", "");
			String mobileSpeed = sharedPreferences.getString("Login_mobileSpeed", "");
			String androidUrl = sharedPreferences.getString("Login_androidUrl", "");
			String forwardtTime = sharedPreferences.getString("Login_forwardtTime", "");
			// Login_isLogin is not copied into the response, so this object does not show whether
			// unLogin was called. getKvListParams reads that flag.
			response.token = token;
			response.userType = usetType;
			response.frameName = frameName;
			response.departName = departName;
			response.sex = sex;
			response.userName = userName;
			response.rprmUser = rprmUser;
			response.sipAuthenticationUser = sipAuthenticationUser;
			response.sipAuthenticationPsw = sipAuthenticationPsw;
			response.displayName = displayName;
			response.sipName = sipName;
			response.termId = termId;
			response.canSip = canSip;
			response.canApprove = canApprove;
			response.videoTime =videoTime;
			response.versioncode = versioncode;
			response.rprmAddr = rprmAddr;
			response.rprmPass = rprmPass;
			response.protocol = protocol;
			response.domain = domain;
			response.WLANSpeed = WLANSpeed;
			response.mobileSpeed = mobileSpeed;
			response.androidUrl = androidUrl;
			response.forwardtTime = forwardtTime;
		return response;
	}
	
	/**
	 * Flips only Login_isLogin to false. Token, user and SIP fields stay stored, so
	 * getLoginResponse still returns them until clear() runs.
	 */
	public void unLogin(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("Login_isLogin", false);
		editor.commit();
	}
	
	/**
	 * The Wi-Fi rate shares "Polycome_params" with the login data, so clear() erases it too. It is
	 * a different key from Login_WLANSpeed, which setLogInResponse writes.
	 */
	public void setWifiRate(String rate){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("Wifi_rate", rate);
		editor.commit();
	}
	
	public String getWifiRate(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_params", Context.MODE_PRIVATE);
		return sharedPreferences.getString("Wifi_rate", "");
	}
	
	
	/**
	 * 登录时间
	 * */
	
	public void setLoginTime(String time){
		// The login time has its own file. It is separate from the login date-time pair below.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login_time_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("Login_time_rate", time);
		editor.commit();
	}
	
	public String getLoginTime(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login_time_params", Context.MODE_PRIVATE);
		return sharedPreferences.getString("Login_time_rate", "");
	}
	/***
	 * 保存登录日期时间
	 * @param time
	 */
	public void setLoginDateTime(String time){
		// The full login date-time string goes to "Login_date_time_params". The getter returns ""
		// when unset.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login_date_time_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("Login_date_time_rate", time);
		editor.commit();
	}
	public String getLoginDateTime(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login_date_time_params", Context.MODE_PRIVATE);
		return sharedPreferences.getString("Login_date_time_rate", "");
	}
	
	/***
	 * 保存登录到注册SIP的时间
	 * @param time
	 */
	public void setLoginDateToRegitSip(String time){
		// Holds the time from login to SIP registration as a string in its own file.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login_date_to_register_sip_time_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("Login_date_to_register_sip_time_rate", time);
		editor.commit();
	}
	public String getLoginDateToRegitSip(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login_date_to_register_sip_time_params", Context.MODE_PRIVATE);
		return sharedPreferences.getString("Login_date_to_register_sip_time_rate", "");
	}
	
	/**
	 * The parameter is named time, but the value is stored as a username in
	 * "Login_username_params". That file is separate from the one setLoginUsername uses.
	 */
	public void setLogUserName(String time){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login_username_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("Login_username_paramsrate", time);
		editor.commit();
	}
	public String getLogUserName(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login_username_params", Context.MODE_PRIVATE);
		return sharedPreferences.getString("Login_username_paramsrate", "");
	}
	
	/**
	 * Call way and direction are kept together as one string. The getter returns "" when unset.
	 */
	public void setCallWayAndDirection(String come){
		SharedPreferences sharedPreferences = context.getSharedPreferences("callway_and_direction_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("callway_and_direction", come);
		editor.commit();
	}
	public String getCallWayAndDirection(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("callway_and_direction_params", Context.MODE_PRIVATE);
		return sharedPreferences.getString("callway_and_direction", "");
	}
	/**
	 * 保存SIP注册错误信息。
	 * **/
	public void setRegisterSipErrorString(String come){
		// Stores the last SIP registration error text. A later call overwrites it, so only the
		// most recent message is kept.
		SharedPreferences sharedPreferences = context.getSharedPreferences("register_sip_error_string_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("register_sip_error_string", come);
		editor.commit();
	}
	public String getRegisterSipErrorString(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("register_sip_error_string_params", Context.MODE_PRIVATE);
		return sharedPreferences.getString("register_sip_error_string", "");
	}
	
	
	
	@SuppressLint("WorldWriteableFiles")
	public KVListParams getKvListParams(){
		// Reads connection and login fields from "Polycome_params" into a new KVListParams.
		// Login_isLogin defaults to false, so after clear() or unLogin the result reports that the
		// user is not logged in.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Polycome_params", Context.MODE_PRIVATE);
		

		// Login_sipServer, Login_sip, Login_sipPass, Login_wifi and Login_Mobile are not among the
		// keys setLogInResponse writes. They come back "" unless something else writes those exact
		// keys.
		String sipServer = sharedPreferences.getString("Login_sipServer", "");
		// Domain, protocol, display name, SIP name and user name share keys with setLogInResponse,
		// so they reflect the last saved login.
		String domain = sharedPreferences.getString("Login_domain", "");
		String protocol = sharedPreferences.getString("Login_protocol","");
		String sip = sharedPreferences.getString("Login_sip", "");
		String displayName = sharedPreferences.getString("Login_displayName", "");
		String sipName = sharedPreferences.getString("Login_sipName", "");
		String sipPass = sharedPreferences.getString("Login_sipPass","");
		String wifi = sharedPreferences.getString("Login_wifi", "");
		String mobileRate = sharedPreferences.getString("Login_Mobile", "");
		String userName = sharedPreferences.getString("Login_userName", "");
		boolean isLogin = sharedPreferences.getBoolean("Login_isLogin", false);
		
		KVListParams kvlist = new KVListParams();
		kvlist.setSipServer(sipServer);
		kvlist.setDomain(domain);
		kvlist.setProtocol(protocol);
		kvlist.setDisplayName(displayName);
		kvlist.setSip(sip);
		kvlist.setSipName(sipName);
		kvlist.setSipPass(sipPass);
		kvlist.setWifi(wifi);
		kvlist.setMobileRate(mobileRate);
		kvlist.setUserName(userName);
		kvlist.setLogin(isLogin);
		return kvlist;
	}
	
	
	
	@SuppressLint("WorldWriteableFiles")
	public void setLoginRequest(LoginRequest loginRequest){
		// Account and password go to "Login_params", a file clear() does not touch, so they
		// survive a clear.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("Login_request_accout", loginRequest.getUserName());
		editor.putString("Login_request_pass", loginRequest.getPassword());
		editor.commit();
	}
	
	@SuppressLint("WorldWriteableFiles")
	public LoginRequest getLoginRequest(){
		// Returns a new LoginRequest with "" for any part never saved.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Login_params", Context.MODE_PRIVATE);
		
		String account = sharedPreferences.getString("Login_request_accout", "");
		String pass = sharedPreferences.getString("Login_request_pass", "");
		
		LoginRequest loginrequest = new LoginRequest();
		loginrequest.setUserName(account);
		loginrequest.setPassword(pass);
		return loginrequest;
	}
	

	
	/**
	 * Lazily creates the instance on the first call. Later calls return the same object and ignore
	 * their context argument. For example, getInstance(a) followed by getInstance(b) gives an
	 * object that still reads preferences through a.
	 */
	public static KvListPreference getInstance(Context context) {
		if (instance == null) {
			instance = new KvListPreference(context);
		}
		return instance;
	}

}
