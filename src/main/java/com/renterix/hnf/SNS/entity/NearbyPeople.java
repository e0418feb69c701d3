/*
 * One person found nearby or by tag. address can be set but not read back. foo starts false, so a
 * person counts as not followed until setFoo(true).
 */
package com.renterix.hnf.SNS.entity;

/**
 * One user found nearby or by tag; foo tells whether the user already follows them. Text fields
 * are null until set.
 */
public class NearbyPeople {

	private String uid;//userID
	private String name;//名字
	private String sex;//性别
	private String address;//所在地
	private boolean foo;//是否已关注

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public boolean isFoo() {
		return foo;
	}
	public void setFoo(boolean foo) {
		this.foo = foo;
	}
}
