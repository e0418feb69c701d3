/*
 * Carries one message-list entry. The public string fields start as "", so the getters return an
 * empty string instead of null until they are set.
 */
package com.renterix.hnf.SNS.entity;

import android.graphics.Bitmap;

public class Msg {
	
	/**
	 * Public as well as wrapped by accessors, so code can assign these fields directly and bypass
	 * the setters.
	 */
	public String F_UID = "";//好友userID
	public String ID = "";//唯一ID
	public String F_NAME = "";
	public String CONTENT = "";
	public String CTIME = "";
	/**
	 * Defaults to 0 until setCount runs.
	 */
	public int count;//条数
	public String picSrc = "";//图片路径
	/*
	 * 运行时分配显示数据内存 故排除以下字段
	 */
	private Bitmap headBitmap;//头像下载到此处
	private String cTimeSpan;//时间间隔
	
	public String getF_UID() {
		return F_UID;
	}
	public void setF_UID(String f_UID) {
		F_UID = f_UID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getF_NAME() {
		return F_NAME;
	}
	public void setF_NAME(String f_NAME) {
		F_NAME = f_NAME;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getCTIME() {
		return CTIME;
	}
	public void setCTIME(String cTIME) {
		CTIME = cTIME;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getPicSrc() {
		return picSrc;
	}
	public void setPicSrc(String picSrc) {
		this.picSrc = picSrc;
	}
	public Bitmap getHeadBitmap() {
		return headBitmap;
	}
	public void setHeadBitmap(Bitmap headBitmap) {
		this.headBitmap = headBitmap;
	}
	public String getcTimeSpan() {
		return cTimeSpan;
	}
	public void setcTimeSpan(String cTimeSpan) {
		this.cTimeSpan = cTimeSpan;
	}

	
}
