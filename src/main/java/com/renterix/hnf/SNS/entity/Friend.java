/*
 * Holds one friend's user ID, name, thumbnail reference, sex and a decoded head image, all through
 * plain getters and setters with no validation.
 */
package com.renterix.hnf.SNS.entity;

import android.graphics.Bitmap;

public class Friend {
	
	private String fdUID;//好友userID
	private String fdName;//好友名字
	/**
	 * The field name is capitalised, so setThumbs assigns to it directly without this.
	 */
	private String Thumbs;//头像缩略图
	/**
	 * Stays null until a caller sets a decoded image.
	 */
	private Bitmap headBitmap;//图片
	private String sex;//性别
	
	public String getFdUID() {
		return fdUID;
	}
	public void setFdUID(String fdUID) {
		this.fdUID = fdUID;
	}
	public String getFdName() {
		return fdName;
	}
	public void setFdName(String fdName) {
		this.fdName = fdName;
	}
	public String getThumbs() {
		return Thumbs;
	}
	public void setThumbs(String thumbs) {
		Thumbs = thumbs;
	}
	public Bitmap getHeadBitmap() {
		return headBitmap;
	}
	public void setHeadBitmap(Bitmap headBitmap) {
		this.headBitmap = headBitmap;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
}
