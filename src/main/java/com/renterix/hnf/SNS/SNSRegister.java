/*
 * Collects an email, nickname and password, checks them locally, and hands a register task to
 * MainService. The outcome arrives later through refresh, which closes the progress dialog that
 * newTask opened. A successful result is a user id: it is saved in PedometerSettings with login
 * status "1" and handed to SetUserInfoActivity, then this screen closes. The activity adds itself
 * to MainService in init and removes itself in onDestroy.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.preferences.PedometerSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SNSRegister extends Activity implements IWeiboActivity,OnClickListener{
	private static final String TAG = "SNSRegister";
	private EditText user_emailR;
	private EditText user_unameR;
	private EditText user_con_passwordR;
	private EditText user_passwordR;
	private ProgressDialog progressdialog;
	private LinearLayout btnGoHome;
	private LinearLayout btnGotoDetail;
	
	private PedometerSettings ps;

	
	String email = "";
	String uname = "";
	String password = "";
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sns_register); 
        init();
    }
	
	@Override
	public void init(){
		Drawable d = this.getResources().getDrawable(R.drawable.bgColor);
		this.getWindow().setBackgroundDrawable(d);
		user_emailR = (EditText)findViewById(R.id.user_emailR);
		user_unameR = (EditText)findViewById(R.id.user_unameR);
		user_con_passwordR = (EditText)findViewById(R.id.user_con_passwordR);
		user_passwordR = (EditText)findViewById(R.id.user_passwordR);
		btnGoHome = (LinearLayout)findViewById(R.id.btnGoHome);
		btnGotoDetail = (LinearLayout)findViewById(R.id.btnGotoDetail);
		btnGoHome.setOnClickListener(this);
		btnGotoDetail.setOnClickListener(this);
		
		// Paired with removeActivity in onDestroy.
		MainService.addActivity(this);
	}
	
	private void newTask(){
		Map<String,Object> taskParams = new HashMap<String,Object>();
		// task type 6: register
		Task mTask = new Task(Task.REGISTER,taskParams);
		taskParams.put("email",user_emailR.getText().toString());
		taskParams.put("uname", user_unameR.getText().toString());
		taskParams.put("password", user_passwordR.getText().toString());
		MainService.newTask(mTask);
		// refresh dismisses this same dialog, so refresh relies on newTask having run first.
		progressdialog = new ProgressDialog(this);
		progressdialog.setTitle("请稍等...");
		progressdialog.setMessage("正在为您登陆..");
		progressdialog.show();
	}

	@Override
	public void refresh(Object... obj) {
		progressdialog.dismiss();
		Log.v(TAG, obj[0].toString());
		// Known codes map to messages: "3" is a duplicate email, "4" a duplicate nickname, and
		// "0", "1" and "2" a general failure. Any other text is taken as the new user id; for
		// example "1057" is stored as UID and passed to jump.
		if(obj[0].toString().equals("1")){
			Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
		}else if(obj[0].toString().equals("2")){
			Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
		}else if(obj[0].toString().equals("3")){
			Toast.makeText(this, "邮箱重复", Toast.LENGTH_SHORT).show();
		}else if(obj[0].toString().equals("4")){
			Toast.makeText(this, "用户名重复", Toast.LENGTH_SHORT).show();
		}else if(obj[0].toString().equals("0")){
			Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
			ps = new PedometerSettings(this);
			ps.setUID(obj[0].toString());
			ps.setLoginStatus("1");
			jump(obj[0].toString());
		}
	}
	
	private void jump(String uid){
		Intent intent = new Intent(SNSRegister.this,SetUserInfoActivity.class);
		// The id travels through a static field rather than the intent, so it is set before
		// startActivity. finish then drops this form from the back stack, so going back skips it.
		SetUserInfoActivity.UID = uid;
		Log.v(TAG, "UID : " + uid);
		this.startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// These are two separate ifs; a clicked view can match at most one of them.
		if(v == btnGoHome){
			Log.v(TAG, "btnGo");
			if(input()){
				newTask();
			}
		}
		if(v == btnGotoDetail){
			finish();
		}
		
	}
	
	/**
	 * Checks run in order: email, then nickname, then passwords. Only the first failing check is
	 * reported with a toast, and the method returns true only when all pass. The password must
	 * equal its confirmation and must not be empty.
	 */
	public boolean input(){
		boolean valid = false;
		if(!user_emailR.getText().toString().equals("") && isEmail(user_emailR.getText().toString())){
			if(user_unameR.getText().toString().equals("")){
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			}else if(!(user_passwordR.getText().toString().equals(user_con_passwordR.getText().toString()) && !user_passwordR.getText().toString().equals(""))){
				Toast.makeText(this, "密码输入有误", Toast.LENGTH_SHORT).show();
			}else{
				valid = true;
			}
		}else{
			Toast.makeText(this, "邮箱格式有误", Toast.LENGTH_SHORT).show();
		}
		
		return valid;
		
	}
	
	public boolean isEmail(String email){  
        String regex="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"; 
        Pattern p = Pattern.compile(regex);  
        Matcher m = p.matcher(email);  
        return m.matches();  
    }  
	
	@Override  
    protected void onDestroy() {
		MainService.removeActivity(this);
		Log.i(TAG, "[ACTIVITY] onDestroy");
        super.onDestroy();
    }  

}
