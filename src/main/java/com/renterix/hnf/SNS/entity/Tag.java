/*
 * One interest tag. foo starts false, so a new Tag counts as not chosen until setFoo(true).
 */
package com.renterix.hnf.SNS.entity;

/**
 * One interest tag; foo tells whether the user has it. Text fields are null until set.
 */
public class Tag {

	private String tag_id;//标签ID
	private String name;//标签名
	private boolean foo;//是否已选

	public String getTag_id() {
		return tag_id;
	}
	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isFoo() {
		return foo;
	}
	public void setFoo(boolean foo) {
		this.foo = foo;
	}
}
