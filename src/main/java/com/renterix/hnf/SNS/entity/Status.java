/*
 * Holds one post, along with the post it was forwarded from. The t-prefixed fields describe the
 * original author, content, time and picture. The Bitmap fields hold images decoded for display
 * and stay null until set. All values are strings, including the counts and the forward flag, so
 * callers parse them as needed.
 */
package com.renterix.hnf.SNS.entity;

import android.graphics.Bitmap;

public class Status {
	
	private String UID;//UID
	private String weiboNum;//帖子ID
	private String uname;//名字
	private String content;//内容
	private String from;//所属设备
	private String ctime;//发帖时间
	/**
	 * Kept as a String, not a boolean, so the accessor isTranspond returns the raw text.
	 */
	private String transpond;//是否转发
	
	private String tp;//转发原UID
	private String tuid;//原来用户UID
	private String tuname;//原来用户名
	private String tcontent;//原来内容
	private String tctime;//原来发帖时间
	
	private String PicURL;//原帖图片
	
	/**
	 * These counts are strings, so arithmetic on them needs parsing first.
	 */
	private String TranspondCount;//转发数目
	private String CommentCount;//评论数目
	private String weiboID;//主帖ID
	/**
	 * Starts null and is filled only when a caller sets a downloaded image, as are picBitmap and
	 * tpicBitmap.
	 */
	private Bitmap headBitmap;//头像下载到此处
	private Bitmap picBitmap; //图片下载到此处
	private Bitmap tpicBitmap; //老图片下载到此处
	private String tpicURL;  //老图片链接
	
	/*
	 * 运行时分配显示数据内存 故排除以下字段
	 */
	private String cTimeSpan;
	private String tcTimeSpan;//老贴子发表距今时间
	
	/**
	 * Joins UID, uname, content, tctime, from and weiboNum twice with no separator. Any null field
	 * appears as the text "null", so the result is not a reliable key to split apart.
	 */
	@Override
	public String toString() {
		return UID + uname + content + tctime + from
				+ weiboNum + weiboNum;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getWeiboNum() {
		return weiboNum;
	}
	public void setWeiboNum(String weiboNum) {
		this.weiboNum = weiboNum;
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
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	/**
	 * Despite the is- prefix, this returns the stored String, which may be null.
	 */
	public String isTranspond() {
		return transpond;
	}
	public void setTranspond(String transpond) {
		this.transpond = transpond;
	}
	public String getTp() {
		return tp;
	}
	public void setTp(String tp) {
		this.tp = tp;
	}
	public String getTuid() {
		return tuid;
	}
	public void setTuid(String tuid) {
		this.tuid = tuid;
	}
	public String getTuname() {
		return tuname;
	}
	public void setTuname(String tuname) {
		this.tuname = tuname;
	}
	public String getTcontent() {
		return tcontent;
	}
	public void setTcontent(String tcontent) {
		this.tcontent = tcontent;
	}
	public String getTctime() {
		return tctime;
	}
	public void setTctime(String tctime) {
		this.tctime = tctime;
	}
	public String getPicURL() {
		return PicURL;
	}
	/**
	 * Assigns to the capitalised field directly, because the parameter name differs only in case.
	 */
	public void setPicURL(String picURL) {
		PicURL = picURL;
	}
	public String getWeiboID() {
		return weiboID;
	}
	public void setWeiboID(String weiboID) {
		this.weiboID = weiboID;
	}
	public String getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}
	/**
	 * Returns the stored string as is. It is null if never set.
	 */
	public String getTranspondCount() {
		return TranspondCount;
	}
	public void setTranspondCount(String transpondCount) {
		TranspondCount = transpondCount;
	}
	public Bitmap getHeadBitmap() {
		return headBitmap;
	}
	public void setHeadBitmap(Bitmap headBitmap) {
		this.headBitmap = headBitmap;
	}
	public Bitmap getPicBitmap() {
		return picBitmap;
	}
	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}
	public Bitmap getTpicBitmap() {
		return tpicBitmap;
	}
	public void setTpicBitmap(Bitmap tpicBitmap) {
		this.tpicBitmap = tpicBitmap;
	}
	public String getTpicURL() {
		return tpicURL;
	}
	public void setTpicURL(String tpicURL) {
		this.tpicURL = tpicURL;
	}
	public String getcTimeSpan() {
		return cTimeSpan;
	}
	public void setcTimeSpan(String cTimeSpan) {
		this.cTimeSpan = cTimeSpan;
	}
	public String getTcTimeSpan() {
		return tcTimeSpan;
	}
	/**
	 * Stays null until set. Nothing here derives it from tctime.
	 */
	public void setTcTimeSpan(String tcTimeSpan) {
		this.tcTimeSpan = tcTimeSpan;
	}
}
