/*
 * Holds one message inside a conversation through private fields with plain accessors. Every field
 * starts as null, unlike the "" defaults in Msg.
 */
package com.renterix.hnf.SNS.entity;

public class MsgDetail {
	
	private String ID;//ID
	private String fdUID;//好友userID
	private String fdName;//好友昵称
	private String Content;//信息内容
	private String CTime;//信息发送完成时间
	/**
	 * Has no inline label. It is read and written only through getCTimeSpan and setCTimeSpan.
	 */
	private String CTimeSpan;
	
	public String getFdUID() {
		return fdUID;
	}
	public void setFdUID(String fdUID) {
		this.fdUID = fdUID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getFdName() {
		return fdName;
	}
	public void setFdName(String fdName) {
		this.fdName = fdName;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getCTime() {
		return CTime;
	}
	public void setCTime(String cTime) {
		CTime = cTime;
	}
	public String getCTimeSpan() {
		return CTimeSpan;
	}
	public void setCTimeSpan(String cTimeSpan) {
		CTimeSpan = cTimeSpan;
	}
	
	

}
