/*
 * One comment, filled in through setters. Only uname, content and cTimeSpan can be read back;
 * replyUid and ctime have setters only.
 */
package com.renterix.hnf.SNS.entity;

/**
 * One comment on a post. Every field is null until its setter runs.
 */
public class Comment {

	private String replyUid;//评论者userID
	private String uname;//评论者名字
	private String content;//评论内容
	private String ctime;//评论时间
	private String cTimeSpan;//时间间隔

	public void setReplyUid(String replyUid) {
		this.replyUid = replyUid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getCTimeSpan() {
		return cTimeSpan;
	}
	public void setCTimeSpan(String cTimeSpan) {
		this.cTimeSpan = cTimeSpan;
	}
}
