/*
 * One ranking row. steps stays text as given, so sorting or adding needs parsing by the caller.
 */
package com.renterix.hnf.SNS.entity;

/**
 * One row of the step ranking. Every field is null until its setter runs.
 */
public class Rank {

	private String uid;//userID
	private String uname;//名字
	private String steps;//步数

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getSteps() {
		return steps;
	}
	public void setSteps(String steps) {
		this.steps = steps;
	}
}
