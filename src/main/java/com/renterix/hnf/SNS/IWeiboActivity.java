/*
 * Screens set up views in init and redraw from results in refresh.
 */
package com.renterix.hnf.SNS;

public interface IWeiboActivity {
	public void init();// 初始化
	public void refresh(Object...param);//根据当前的数据更新UI
}
