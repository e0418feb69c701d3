package com.renterix.hnf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class ActivityImpl extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before any content is set, so subclasses call
		// setContentView in init(), which runs after it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口的背景
		Drawable da = this.getResources().getDrawable(R.color.white);
		getWindow().setBackgroundDrawable(da);
		init();
	};
	public void init() {};
	/**
	 * 返回
	 */
	public void back() {
		finish();
	};
	
	
	Handler marqueeHandler;//线程结果Handler
	MyThread mt;
	public void initThread(){
		// Created on the calling thread, so call initThread from the UI thread, and before
		// startThread, or run() finds the handler null.
		marqueeHandler=new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				refresh(msg.obj);
			}
		};
	}
	public void startThread(){
		mt=new MyThread();
		mt.start();
	}
	public void stopThread(){
		if(mt!=null){
			mt.interrupt();
		}
	}
	
	/**
	 * 
	 * *子类线程使用
	 */
	private class MyThread extends Thread{
		@Override
		public void run(){
			Message msg=new Message();
			// loadData runs on the worker thread; its result reaches refresh as its single
			// argument, unless stopThread has interrupted the thread meanwhile.
			msg.obj=ActivityImpl.this.loadData();
			if(!isInterrupted()){
				marqueeHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * 加载数据
	 */
	public Object loadData(){
		return null;
	}
	/**
	 * 回调执行
	 */
	public void refresh(Object ... params){
		
	}
	
}
