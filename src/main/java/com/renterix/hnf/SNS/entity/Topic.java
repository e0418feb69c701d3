/*
 * One topic. id can be set but not read back, and count stays text.
 */
package com.renterix.hnf.SNS.entity;

/**
 * One topic and how many posts it has. Every field is null until its setter runs.
 */
public class Topic {

	private String id;//话题ID
	private String count;//帖子数
	private String name;//话题名

	public void setId(String id) {
		this.id = id;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
