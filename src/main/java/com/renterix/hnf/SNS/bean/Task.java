/*
 * Pairs an integer task code with a map of named parameters so that one request can be carried as
 * a single object. The static constants give each kind of request its own code. The constructor
 * and the setters store whatever they receive without any checks. Any int is accepted as the code,
 * and the parameter map may be null.
 */
package com.renterix.hnf.SNS.bean;

import java.util.Map;

public class Task {  
    /**
     * Codes run without gaps or repeats from 0 here to 45 at STOP_LOCATION, so a new kind of task
     * should take 46 or a higher unused number to stay distinct.
     */
    public static final int DESTROY = 0;  
    public static final int LOGIN = 1;  
    public static final int GET_LIST = 2;  
    public static final int SEND_WEIBO = 3;  
    public static final int STATUS_SHOW = 4;  
    public static final int GET_USER_INFO = 5;  
    public static final int REGISTER = 6;
    
    public static final int SHARE_SEND_WEIBO = 7;
    public static final int GET_COMMENT = 8;
    public static final int SEND_COMMENT = 9;  
    public static final int GET_MSG = 10;  
    public static final int GET_MSG_DETAIL = 11;  
    /**
     * SEND_MSG (12), SEND_MSG_F (17) and FD_SEND_MSG (21) are separate codes, so a comparison
     * against one of them never matches the other two.
     */
    public static final int SEND_MSG = 12;  
    public static final int GET_FRIEND = 13;
    public static final int GET_FRIEND_DETAIL = 14;  
    public static final int SEND_IMG = 15;  //发送图片
    public static final int REFRESH_WEIBO = 16;  //刷新微博
    public static final int SEND_MSG_F = 17;  //好友详情页面发送信息
    public static final int SEND_HEAD_IMG = 18;  //发送头像图片
    public static final int SET_USER_INFO = 19;  //提交个人信息
    public static final int ADD_MORE_WEIBO = 20;  //首页更多微博
    
    public static final int FD_SEND_MSG = 21;  // 好友详情页面 发送信息
    public static final int FD_GET_WEIBO = 22;  // 好友详情页面 获取指定好友微博
    public static final int FD_ADD_MORE_WEIBO = 23;  // 好友详情页面 添加更多指定好友微博
    public static final int CHECK_UPDATA = 24;  // 检测版本更新
    public static final int REFRESH_USER_INFO = 25;  // 刷新个人信息
    public static final int GET_TAG = 26;  // 查询用户标签
    public static final int PEOPELE_NEARBY = 27;  // 附近的人
    public static final int ADD_MORE_FRIEND = 28;  // 添加更多附近的人
    public static final int ADD_MORE_PEOPELE_NEARBY = 29;  // 点击更多加载附近更多用户
    public static final int POST_FOLLOW = 30;  // 提交关注
    public static final int DELETE_FOLLOW = 31;  // 删除关注
    public static final int GET_WEIBO_USER_INFO = 32;  // 获得指定id用户的详情
    public static final int GET_IMAGE = 33;  // 获取图片
    public static final int ADD_MSG = 34;  // 附加信息
    public static final int POST_TAG = 35;  // 提交标签
    public static final int DELETE_TAG = 36;  // 删除标签
    public static final int GET_USER_BY_TAG = 37;  // 按标签查用户
    public static final int ADD_MORE_TAG_USER = 38;  //  添加更多标签用户
    public static final int GET_NEW_NUMBER = 39;  //  获取新微博数目
    public static final int GET_ALL_TOPIC = 40;  //   获取所有话题
    public static final int GET_MORE_TOPIC = 41;  //  点击话题，加载更多话题
    public static final int GET_TOPIC_WEIBO = 42;  //  点击话题，加载话题微博
    public static final int GET_MORE_TOPIC_WEIBO = 43;  //  点击话题，加载更多话题微博
    public static final int GET_COMMENT_LIST = 44;//评论列表
    
    public static final int STOP_LOCATION = 45;//停止定位
	
    /**
     * Meant to hold one of the codes above, though the constructor and setTaskId accept any int,
     * including values outside 0 to 45.
     */
    private int taskId;  //任务id
    /**
     * Values are typed as Object, so a reader must cast each one to the type it expects.
     */
    private Map<String, Object> taskParams;  //任务参数
    
    /**
     * Keeps a reference to the caller's map rather than a copy, so later changes the caller makes
     * to that map show up through getTaskParams.
     */
    public Task(int taskId, Map<String, Object> taskParams) {
		super();
		this.taskId = taskId;
		this.taskParams = taskParams;
	}
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	/**
	 * Returns the stored map itself, so edits made through it change this task's parameters.
	 */
	public Map<String, Object> getTaskParams() {
		return taskParams;
	}
	public void setTaskParams(Map<String, Object> taskParams) {
		this.taskParams = taskParams;
	}
}
