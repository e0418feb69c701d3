/*
 * Plain getter and setter pairs for one user's profile. Height, weight, step length, target and
 * the follow counts are all kept as text, so callers must parse them and be ready for null when a
 * field was never set. MainService's REFRESH_USER_INFO only checks whether the whole object came
 * back null.
 */
package com.renterix.hnf.SNS.entity;

/**
 * A user's profile as the server sends it; numbers stay strings. Every field is null (foo false)
 * until its setter runs.
 */
public class UserInfo {

	private String uid;//userID
	private String userName;//名字
	private String sex;//性别
	/**
	 * Eight digits, year then month then day, e.g. 19900115.
	 */
	private String birthday;//生日 yyyyMMdd
	private String address;//所在地
	private String cm;//身高
	private String kg;//体重
	private String stepLenght;//步长
	private String target;//目标步数
	private String fooNum;//关注数
	private String fansNum;//粉丝数
	/**
	 * A primitive, so it reads false, never null, when unset.
	 */
	private boolean foo;//是否已关注
	private String tag;//标签

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCm() {
		return cm;
	}
	public void setCm(String cm) {
		this.cm = cm;
	}
	public String getKg() {
		return kg;
	}
	public void setKg(String kg) {
		this.kg = kg;
	}
	public String getStepLenght() {
		return stepLenght;
	}
	public void setStepLenght(String stepLenght) {
		this.stepLenght = stepLenght;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getFooNum() {
		return fooNum;
	}
	public void setFooNum(String fooNum) {
		this.fooNum = fooNum;
	}
	public String getFansNum() {
		return fansNum;
	}
	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}
	public boolean isFoo() {
		return foo;
	}
	public void setFoo(boolean foo) {
		this.foo = foo;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
