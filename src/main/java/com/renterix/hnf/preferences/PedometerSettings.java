/*
 * Wraps one SharedPreferences store that holds the login flags, account details, profile and
 * pedometer values. Each value has a setter and a getter keyed by a fixed string, and each getter
 * supplies its own default. Every setter calls commit(), so the write is finished synchronously
 * before it returns. Two separate keys track state: setAppStartup and checkAppStartup use "login",
 * while setLoginStatus and getLoginStatus use "loginStatus".
 */
package com.renterix.hnf.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Class used to simplify retrieval of Pedometer settings from the shared
 * preferences.
 */
public class PedometerSettings {
	private static final String TAG = "PedometerSettings";
	/**
	 * The single store behind every getter and setter in this class.
	 */
	private SharedPreferences mySettings;

	/**
	 * The second assignment replaces the first, so instances built here always use the private
	 * file "Setting_renterix".
	 */
	public PedometerSettings(Context c) {
		// Sharedpreference cua chinh he thong android de dang
		mySettings = PreferenceManager.getDefaultSharedPreferences(c);
		// Sharedpreference cua app va luu tru o data
		mySettings = c.getSharedPreferences("Setting_renterix", Context.MODE_PRIVATE);

		Log.i(TAG, "[ACTIVITY] PedometerSettings");
	}

	/**
	 * Overwrites existing profile values with fixed defaults, including uid "0" and loginStatus
	 * "0". It leaves login, email, password and step unchanged. The address is the province and
	 * city joined by a space, matching the values written by setProvince and setCity.
	 */
	public void init() {
		setLoginStatus("0");
		setUName("用户");
		setTableName("hnf");
		setUID("0");
		setSex("false");
		setBirthday("19900101");
		setAddress("北京"+" "+"北京市");
		setCm("165");
		setKg("50");
		setStepLenght("60");
		setTarget("5000");
		setProvince("北京");
		setCity("北京市");

		Log.v(TAG, "init uid = " + getUID());
	}

	/**
	 * @param settings
	 *            The SharedPreferences that contains the settings to be used.
	 */
	public PedometerSettings(SharedPreferences settings) {
		mySettings = settings;
	}

	public void setAppStartup() {
		Log.i(TAG, "[ACTIVITY] setAppStartup");
		mySettings.edit().putString("login", "1").commit();
	}

	/**
	 * Returns true unless "login" holds exactly "1", so it also returns true when the key was
	 * never written. It returns false only after setAppStartup has run.
	 */
	public boolean checkAppStartup() {
		boolean status = true;

		String isStart = mySettings.getString("login", "");
		if ("1".equals(isStart)) {
			Log.i(TAG, "[ACTIVITY] yes");
			status = false;
		} else {
			Log.i(TAG, "[ACTIVITY] No");
			status = true;
		}
		return status;
	}

	public void setStep(int step) {
		mySettings.edit().putInt("step", step).commit();
	}

	/**
	 * Kept as an int, unlike the other profile values, which are strings; returns 0 when never
	 * stored.
	 */
	public int getStep() {
		int step = 0;
		step = mySettings.getInt("step", 0);
		return step;
	}

	public void setUID(String uid) {
		mySettings.edit().putString("uid", uid).commit();
	}

	/**
	 * Returns "" when no UID has been stored, while init stores "0", so callers may see either
	 * value.
	 */
	public String getUID() {
		String uid = "";
		uid = mySettings.getString("uid", "");
		return uid;
	}
	
	
	//用户登录状态
    public void setLoginStatus(String loginStatus){
        mySettings.edit().putString("loginStatus", loginStatus).commit();
    }

    public String getLoginStatus(){
        String loginStatus = "";

        loginStatus = mySettings.getString("loginStatus", "");

        return loginStatus;
    }
    
    
    //用户邮箱
    public void setEmail(String email){
        mySettings.edit().putString("email", email).commit();
    }
    
    public String getEmail(){
        String email = "";

        email = mySettings.getString("email", "");

        return email;
    }
    
    //用户密码
    public void setPassWord(String password){
        mySettings.edit().putString("password", password).commit();
    }

    public String getPassWord(){
        String password = "";

        password = mySettings.getString("password", "");

        return password;
    }
    
    //用户名（昵称）
    public void setUName(String uname){
        mySettings.edit().putString("uname", uname).commit();
    }

    public String getUName(){
        String uname = "";
        
        uname = mySettings.getString("uname", "");

        return uname;
    }
    
    /**
     * Writes the name and password in one commit, so both are saved together.
     */
    public void setUser(String user, String passWord){
        mySettings.edit().putString("uname", user)
        .putString("password", passWord).commit();
    }
    
    //性别
    public void setSex(String sex){
        mySettings.edit().putString("sex", sex).commit();
    }
    
    /**
     * Defaults to "false" even when init has never run.
     */
    public String getSex(){
        String sex = "";
        
        sex = mySettings.getString("sex", "false");
        
        return sex;
    }
    
    //生日
    public void setBirthday(String birthday){
        mySettings.edit().putString("birthday", birthday).commit();
    }
    
    public String getBirthday(){
        String birthday = "";
        
        birthday = mySettings.getString("birthday", "19900101");
        
        return birthday;
    }
    
	    //所在地
    public void setAddress(String address){
        mySettings.edit().putString("address", address).commit();
    }
    
    public String getAddress(){
        String address = "";
        
        address = mySettings.getString("address", "");
        
        return address;
    }
    
    //身高
    public void setCm(String cm){
        mySettings.edit().putString("cm", cm).commit();
    }
    
    public String getCm(){
        String cm = "";
        
        // The default "170" differs from the "165" that init writes, so the result depends on
        // whether init ran.
        cm = mySettings.getString("cm", "170");
        
        return cm;
    }
    
    //体重
    public void setKg(String kg){
        mySettings.edit().putString("kg", kg).commit();
    }
    
    public String getKg(){
        String kg = "";
        
        kg = mySettings.getString("kg", "");
        
        return kg;
    }
    //步幅
    public void setStepLenght(String stepLenght){
    	// A value of "0" is replaced by "37", so "0" stores "37" and "60" stores "60". A null
    	// argument throws NullPointerException at equals.
    	if(!stepLenght.equals("0"))
    		mySettings.edit().putString("stepLenght", stepLenght).commit();
    	else
    		mySettings.edit().putString("stepLenght", "37").commit();
    }
    
    public String getStepLenght(){
        String stepLenght = "";
        // Uses the same fallback "37" that the setter substitutes for "0".
        stepLenght = mySettings.getString("stepLenght", "37");
        return stepLenght;
    }
    
	    //目标
    public void setTarget(String target){
        mySettings.edit().putString("target", target).commit();
    }
    
    public String getTarget(){
        String target = "";
        
        // Returns "" when no target is stored; init writes "5000".
        target = mySettings.getString("target", "");
        
        return target;
    }
//数据表的名称 ***  ***的散步日记
    public void setTableName(String tableName){
        mySettings.edit().putString("tableName", tableName).commit();
    }
    
    public String getTableName(){
        String tableName = "";
        
        tableName = mySettings.getString("tableName", "");
        
        return tableName;
    }
//省
    public void setProvince(String Province){
        // Keys are case-sensitive, so "Province" and "City" are distinct from any lowercase keys.
        mySettings.edit().putString("Province", Province).commit();
    }
    
    public String getProvince(){
        String Province = "";
        
        Province = mySettings.getString("Province", "");
        
        return Province;
    }
//市
    public void setCity(String City){
        mySettings.edit().putString("City", City).commit();
    }
    
    public String getCity(){
        String City = "";
        
        City = mySettings.getString("City", "");
        
        return City;
    }
}
