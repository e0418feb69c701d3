/*
 * Lets the user view and edit profile settings (sex, province and city, birthday, height, weight,
 * step length and daily step target) kept in PedometerSettings, and shows an avatar downloaded
 * from the server. init() copies the stored values into the views and wires the listeners; the
 * radio group and the plus/minus buttons write straight back into PedometerSettings on each press,
 * while the submit click gathers everything into the params map. With a UID other than "0" and a
 * connection, submit hands params to MainService as a SET_USER_INFO task and shows a progress
 * dialog that refresh() dismisses when a result code arrives; otherwise it stores the values
 * locally and closes. Avatar images are fetched on a background thread and handed to a Handler for
 * display.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.sql.Address;
import com.renterix.hnf.util.Constant;
import com.renterix.hnf.util.IsHaveInternet;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @todo 本类用于SNS部分，用户信息设置功能
 *********************************************************
 * @展示页面 <br>
 *       1.设置用户信息界面 <br>
 * @Button按钮 <br>
 *         LinearLayout cancel: 取消设置，关闭activity <br>
 *         LinearLayout submit: 提交信息 <br>
 *         TextView setinfo_set_sheng_btn: 设置省份城市区域 <br>
 *         LinearLayout setinfo_set_data_btn: 生日日期 <br>
 */

public class SetUserInfoActivity extends Activity implements
		IWeiboActivity, OnClickListener {
	/**
	 * Filled by init() from the stored "province city" address and read at submit; being public
	 * static, a value written from outside between those two points is what gets submitted.
	 */
	public static String SHENG, SHI;
	private static final String TAG = "SetUserInfoActivity";

	/**
	 * This class never assigns it, so params carry "0" as "uid" unless other code sets it.
	 */
	public static String UID = "0";

	/**
	 * The "sex" key is set in init() and on every radio change; all other keys are added only when
	 * submit is pressed.
	 */
	public HashMap<String, String> params = new HashMap<String, String>();; // 传递信息
	private LinearLayout setinfo_cancel, setinfo_submit; // 取消,提交设置信息按钮
	public static TextView  setinfo_set_sheng_btn; // 省份城市
	private RadioGroup setinfo_radioGroup; // 选择性别
	private TextView tag; //增加标签按钮
	private LinearLayout btn_refresh; //刷新用户信息按钮
	private LinearLayout select_head;
	private RadioButton radioMale, radioFemale; // 性别 男女按钮
	private LinearLayout setinfo_set_data_btn; // 日期设置按钮
	private TextView setinfo_set_data_text; // 日期TextView
	private TextView setinfo_cm, setinfo_kg, setinfo_steplenght, setinfo_target;
	private LinearLayout btn_cm_add, btn_cm_sub, btn_kg_add, btn_kg_sub,
			btn_steplenght_add, btn_steplenght_sub, btn_step_target_add,
			btn_step_target_sub;
	private Button btn_weibod_left;
	private PedometerSettings ps;

	private DatePickerDialog dpd;
	/**
	 * Held as yyyyMMdd; starts as the stored value and is replaced only when a date is picked,
	 * then written back on submit.
	 */
	private String birthday;
	/**
	 * Created only on the online submit path; refresh() dismisses it when it is not null.
	 */
	private ProgressDialog progressdialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_user_info);
		// Registers with MainService; onDestroy() removes it again.
		MainService.addActivity(this);

		// 开始初始化所有控件并设置各个控件的值
		init();
	}

	/**
	 * @todo 初始化所有控件并设置各个控件的值
	 */
	public void init() {
		ps = new PedometerSettings(this);
		// The avatar is fetched here when the UID is "0" or login status is "1", and onResume()
		// fetches it again regardless.
		if (ps.getUID().equals("0") || ps.getLoginStatus().equals("1")) {
			loadImage("http://" + Constant.url + "/data/uploads/avatar/" + ps.getUID()
					+ "/big.jpg", R.id.head);
		}
		
		tag = (TextView)findViewById(R.id.tag);
		tag.setOnClickListener(this);
		
		Log.v(TAG, "ps.getCm: " + ps.getCm());
			// Copied so that submitting without opening the date picker writes the same birthday
			// back.
			birthday = ps.getBirthday();

		Drawable d = this.getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(d);

		btn_refresh = (LinearLayout) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		setinfo_submit = (LinearLayout) findViewById(R.id.setinfo_submit);
		setinfo_submit.setOnClickListener(this);
		btn_weibod_left = (Button)findViewById(R.id.btn_weibod_left);
		btn_weibod_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setinfo_cancel = (LinearLayout) findViewById(R.id.setinfo_cancel);
		setinfo_cancel.setOnClickListener(this);
		
		select_head = (LinearLayout)findViewById(R.id.select_head);
		select_head.setOnClickListener(this);

		setinfo_radioGroup = (RadioGroup) findViewById(R.id.setinfo_radioGroup);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		Log.v(TAG, "ps.sex :" + ps.getSex());

		// Any stored value other than "true" selects female and rewrites the setting to "false",
		// so params and settings agree.
		if (ps.getSex().equals("true")) {
			radioMale.setChecked(true);
			params.put("sex", "true");
		} else {
			radioFemale.setChecked(true);
			ps.setSex("false");
			params.put("sex", "false");
		}

		// Each change is saved to settings immediately, so the chosen sex persists even if the
		// user leaves without submitting.
		setinfo_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.radioMale) {
							params.put("sex", "true");
							ps.setSex("true");
							Log.v(TAG, "男人");
						} else if (checkedId == R.id.radioFemale) {
							params.put("sex", "false");
							ps.setSex("false");
							Log.v(TAG, "女人");
						}
					}
				});

		// 初始化地区
		setinfo_set_sheng_btn = (TextView) findViewById(R.id.setinfo_set_sheng_btn);
		setinfo_set_sheng_btn.setText(ps.getAddress());
		Log.v(TAG, "p : " + ps.getAddress());
		Log.v(TAG, "p : " + ps.getProvince());
		Log.v(TAG, "c : " + ps.getCity());
		Log.v(TAG, "CONTRAST : " + Address.CONTRAST.get(ps.getProvince()));
		Log.v(TAG, "CONTRAST : " + Address.CONTRAST.get(ps.getCity()));

		try {
			// The address is stored as province and city separated by a space, e.g. "广东 广州市" gives
			// SHENG "广东" and SHI "广州市". A single token, or any exception while reading or
			// splitting, resets to the 北京 default.
			String[] st = ps.getAddress().split(" ");
			if (st.length == 1) {
				ps.setAddress("北京 北京市");
				SHENG = "北京";
				SHI = "北京市";
			} else {
				SHENG = st[0];
				SHI = st[1];
			}
		} catch (Exception e) {
			ps.setAddress("北京 北京市");
			SHENG = "北京";
			SHI = "北京市";
			e.printStackTrace();

		}

		setinfo_set_sheng_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetUserInfoActivity.this,
						AddressActivity.class);
				startActivity(intent);
			}

		});

		// 初始化日期
		setinfo_set_data_btn = (LinearLayout) findViewById(R.id.setinfo_set_data_btn);
		setinfo_set_data_text = (TextView) findViewById(R.id.setinfo_set_data_text);
		setinfo_set_data_btn.setOnClickListener(this);
		// Stored birthday is yyyyMMdd and is shown as yyyy-MM-dd, e.g. "19900101" becomes
		// "1990-01-01"; if parsing fails the label keeps its layout text.
		SimpleDateFormat myfmt = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = myfmt.parse(ps.getBirthday());
			Log.v(TAG, "data" + date);
			setinfo_set_data_text.setText(sdf.format(date));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Pattern "#" formats with no fraction digits, rounding to a whole number.
		final DecimalFormat df = new DecimalFormat("#");
		// 初始化身高体重
		setinfo_cm = (TextView) findViewById(R.id.setinfo_cm);
		Log.v(TAG, "身高(厘米)" + ps.getCm());
		setinfo_cm.setText(ps.getCm());
		btn_cm_add = (LinearLayout) findViewById(R.id.btn_cm_add);
		btn_cm_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Height moves by 1 and is accepted only in 51 to 199; step length is recomputed
				// as 0.37 × height, e.g. 170 gives 62.9, formatted "63". setinfo_steplenght is
				// assigned later in init(), but clicks arrive only after init() returns.
				int d = Integer.valueOf(ps.getCm());
				if(++d > 50&&d<200){
					ps.setStepLenght(String.valueOf(df.format( d*0.37)));
					ps.setCm(String.valueOf(d));
				}
				setinfo_steplenght.setText(ps.getStepLenght());
				setinfo_cm.setText(ps.getCm());
			}
		});
		btn_cm_sub = (LinearLayout) findViewById(R.id.btn_cm_sub);
		btn_cm_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At 51 a press gives 50, which fails the range check, so height and step length
				// stay unchanged.
				int d = Integer.valueOf(ps.getCm());
				if (--d > 50 && d < 200) {
					ps.setStepLenght(String.valueOf(df
							.format(d * 0.37)));
					ps.setCm(String.valueOf(d));

				}
		
				setinfo_steplenght.setText(ps.getStepLenght());
				setinfo_cm.setText(ps.getCm());
			}
		});

		setinfo_kg = (TextView) findViewById(R.id.setinfo_kg);
		setinfo_kg.setText(ps.getKg());
		btn_kg_add = (LinearLayout) findViewById(R.id.btn_kg_add);
		btn_kg_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Weight moves in 0.5 steps, accepted only strictly between 20 and 150, and is
				// stored as a float string, so a stored "60" becomes "60.5".
				float d = Float.valueOf(ps.getKg());
				if ((d += 0.5) > 20 && d < 150) {
					ps.setKg(String.valueOf(d));
				}
				setinfo_kg.setText(ps.getKg());
			}
		});
		btn_kg_sub = (LinearLayout) findViewById(R.id.btn_kg_sub);
		btn_kg_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				float d = Float.valueOf(ps.getKg());
				if ((d -= 0.5) > 20 && d < 150) {
					ps.setKg(String.valueOf(d));
				}
				setinfo_kg.setText(ps.getKg());
			}
		});
		
		Log.v(TAG,"步长" + ps.getStepLenght());
		setinfo_steplenght = (TextView) findViewById(R.id.setinfo_steplenght);
		setinfo_steplenght.setText(ps.getStepLenght());
		btn_steplenght_add = (LinearLayout) findViewById(R.id.btn_steplenght_add);
		btn_steplenght_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step length moves by 1 within 21 to 99; unlike the height buttons, this does not
				// change the height.
				int d = Integer.valueOf(ps.getStepLenght());
				if (++d > 20 && d < 100) {
					ps.setStepLenght(String.valueOf(d));
				}
				setinfo_steplenght.setText(ps.getStepLenght());
			}
		});
		btn_steplenght_sub = (LinearLayout) findViewById(R.id.btn_steplenght_sub);
		btn_steplenght_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int d = Integer.valueOf(ps.getStepLenght());
				if (--d > 20 && d < 100) {
					ps.setStepLenght(String.valueOf(d));
				}
				setinfo_steplenght.setText(ps.getStepLenght());
			}
		});

		// 步数目标
		setinfo_target = (TextView) findViewById(R.id.setinfo_target);
		setinfo_target.setText(ps.getTarget() + "步");
		btn_step_target_add = (LinearLayout) findViewById(R.id.btn_step_target_add);
		btn_step_target_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below 10,000,000 the target rises by 1000, e.g. 10000 becomes 11000; otherwise
				// it is set to exactly 10,000,000.
				int d = Integer.valueOf(ps.getTarget());
				if (d < 10000000) {
					d += 1000;
				} else {
					d = 10000000;
				}
				ps.setTarget(String.valueOf(d));
				setinfo_target.setText(ps.getTarget() + "步");
			}
		});
		btn_step_target_sub = (LinearLayout) findViewById(R.id.btn_step_target_sub);
		btn_step_target_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Above 1000 the target falls by 1000, e.g. 1500 becomes 500; at 1000 or below it
				// becomes 0.
				int d = Integer.valueOf(ps.getTarget());
				if (d > 1000) {
					d -= 1000;
				} else {
					d = 0;
				}
				ps.setTarget(String.valueOf(d));
				setinfo_target.setText(ps.getTarget() + "步");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 刷新按钮
		if (v == btn_refresh){
			Log.v(TAG, "btn_refresh");
			if(ps.getUID().equals("0")||ps.getUID().equals("")||ps.getUID() == null){
				Log.v(TAG, "No Login");
				Toast.makeText(getApplicationContext(), "请登录后在刷新", Toast.LENGTH_SHORT).show();
				SNSLoginActivity.LOGIN_STYLE = 1;
				Intent login = new Intent(this,SNSLoginActivity.class);
				startActivity(login);
				finish();
			}else{
				Log.v(TAG, "Login");
				Map<String, Object> taskParams = new HashMap<String, Object>();
				Task task = new Task(Task.REFRESH_USER_INFO, taskParams);
				MainService.newTask(task);
			}
		}

		if (v == setinfo_set_data_btn) {
			// Built lazily on the first press and reused, so reopening shows the last picked date.
			if (dpd == null) {
				dpd_init();
			}

			dpd.show();
		}

		if (v == setinfo_submit) {
			// Province, address and city settings are written from SHENG and SHI before the map is
			// filled.
			params.put("uid", UID);
			ps.setProvince(SHENG); 
			ps.setAddress(SHENG + " " + SHI);
			ps.setCity(SHI);
			Log.v(TAG, SHENG);
			params.put("SHENG", SHENG); // 省份城市放到params里面
			params.put("SHI", SHI); // 省份城市放到params里面
			ps.setBirthday(birthday);
			params.put("birthday", birthday);
			params.put("cm", setinfo_cm.getText().toString());
			// An empty weight label falls back to "55".
			if (setinfo_kg.getText().toString().equals("")) {
				params.put("weight", "55");
			} else {
				params.put("weight", setinfo_kg.getText().toString());
			}
			// isNotNumeric returns true when the text is not all digits. So the step falls back to
			// "40" when it is empty or non-numeric, and the typed value is kept only when it is
			// digits only.
			if (setinfo_steplenght.getText().toString().equals("")||isNotNumeric(setinfo_steplenght.getText().toString())) {
				params.put("step", "40");

			} else {
				params.put("step", setinfo_steplenght.getText().toString());

			}
			
			// The target comes from settings rather than the label, because the label text carries
			// the "步" suffix.
			if (setinfo_target.getText() == null) {
				params.put("target", "10000");
			} else {
				params.put("target", ps.getTarget());
			}
			
			// Online, the upload runs through newTask() and the screen stays open until refresh()
			// reports success. Offline or with UID "0", the params are written to settings and the
			// screen closes; there province and city are stored as their Address.CONTRAST lookups
			// while the address keeps the raw names.
			if (!ps.getUID().equals("0") && IsHaveInternet.detect(this)) {
				Log.v(TAG, "-------------- wori *-------------");
				Log.v(TAG, ps.getLoginStatus());
				progressdialog = new ProgressDialog(this);
				progressdialog.setTitle("请稍等...");
				progressdialog.setMessage("正在上传中..");
				progressdialog.show();
				newTask(params);
			} else {
				
				String sex = params.get("sex");
				String birth = params.get("birthday");
				String province = Address.CONTRAST.get(params.get("SHENG"));
				String city = Address.CONTRAST.get(params.get("SHI"));
				String location = params.get("SHENG")+" "+params.get("SHI");
				String height = params.get("cm");
				String weight = params.get("weight");
				String step = params.get("step");
				String target = params.get("target");
				ps.setSex(sex);
				ps.setBirthday(birth);
				ps.setAddress(location);
				ps.setCm(height);
				ps.setKg(weight);
				ps.setStepLenght(step);
				ps.setTarget(target);
				ps.setProvince(province);
				ps.setCity(city);
				finish();
			}
		}

		// Changes already saved by the radio and plus/minus listeners stay in settings after
		// cancelling.
		if (v == setinfo_cancel) {
			Toast.makeText(getApplicationContext(), "信息设置成功,请刷新", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
		
		if(v== select_head) {
			// Needs login status "1" and a connection; CutPicActivity's static settings (type 2,
			// 150×150 output) are set before it is started.
			if(ps.getLoginStatus().equals("1")){
				if(IsHaveInternet.detect(this)){
				Intent intent = new Intent(this,CutPicActivity.class);
				CutPicActivity.SEND_IMG_TYPE = 2;
				CutPicActivity.OUTPUT_X = 150;
				CutPicActivity.OUTPUT_Y = 150;
				startActivity(intent);
				}else{
					Toast.makeText(getApplicationContext(), "网络状态异常", Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(getApplicationContext(), "对不起,您没有登录无法设置头像", Toast.LENGTH_SHORT).show();
			}
		}
		
		// TagActivity.TYPE is set to 1 before the activity starts.
		if(v == tag){
			Intent intent = new Intent(this,TagActivity.class);
			TagActivity.TYPE = 1;
			startActivity(intent);
		}

	}

	/**
	 * @todo 新建任务并交给MainService
	 * @param params
	 *            : 接口需要参数
	 * @see 传递参数标记 <br>
	 *      1.uid <br>
	 *      2.sex <br>
	 *      3.birthday <br>
	 *      4.SHENG <br>
	 *      5.SHI <br>
	 *      6.cm <br>
	 *      7.weight <br>
	 *      8.step <br>
	 *      9.target
	 */
	private void newTask(HashMap<String, String> params) {
		// The string map is nested under the key "params" in the task's map.
		Map<String, Object> taskParams = new HashMap<String, Object>();
		Task task = new Task(Task.SET_USER_INFO, taskParams);
		taskParams.put("params", params);
		MainService.newTask(task);
	}

	/**
	 * @todo 判断字符串是否不全为数字
	 * @param str
	 *            :要判断的对象
	 * @return boolen:返回结果 true(非数字),false(数字)
	 */
	public boolean isNotNumeric(String str) {
		// matches() requires the whole string to be digits: "40" gives false, "4a" or "40.5" give
		// true, and the empty string gives false.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @todo 初始化 DatePickerDialog
	 */
	void dpd_init() {
		DatePickerDialog.OnDateSetListener odsl = new DatePickerDialog.OnDateSetListener() {

			// The picker's month is 0-based, hence +1; the birthday is built with zero padding,
			// e.g. 1990, 0, 5 gives "19900105" and the label "1990年1月5日".
			public void onDateSet(DatePicker v, int year, int month, int day) {
				setinfo_set_data_text.setText(year + "年" + (month + 1) + "月"
						+ day + "日");
				birthday = year + "";
				birthday += String.format("%02d", month + 1);
				birthday += String.format("%02d", day);
				Log.v(TAG, birthday);
			}
		};

		// On first use the picker opens at 1 January 1990, not at the stored birthday.
		dpd = new DatePickerDialog(SetUserInfoActivity.this, // 父类
				odsl, // callback!
				1990, // 初始年
				0, // 初始月[0-11]
				1); // 初始日
	}
	
	/**
	 * 加载图片
	 * @param url 图片路径
	 * @param id 对应的ID
	 */
	private void loadImage(final String url, final int id) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Drawable drawable = null;
				// If the download throws IOException, the drawable stays null and the message is
				// still sent; the handler ignores a null obj. Any "small_" in the URL is removed
				// first.
				Message msg = handler.obtainMessage();
				try {
					URL u = new URL(url.replace("small_", "")); 
					InputStream is = u.openStream();
		            drawable = Drawable.createFromStream(is, "src");  
		            is.close();
	            } catch (IOException e) {  
	            } 
				msg.arg1 = id;
				msg.obj = drawable;
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	
	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch views;
	 * arg1 carries the target view id.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				((ImageView)findViewById(msg.arg1)).setImageDrawable((Drawable)msg.obj);
			}
		}
	};

	@Override
	public void refresh(Object... param) {
		// Result codes: "1" shows success and closes, "0" shows failure and stays open, and "2"
		// reruns init() to reload the views; any other value only dismisses the dialog.
		Log.v(TAG,param[0].toString());
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
		if (param[0].toString().equals("1")) {
			Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else if (param[0].toString().equals("0")) {
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT)
					.show();
		}else if(param[0].toString().equals("2")){
			Log.v(TAG,"2");
			Log.v(TAG,param[0].toString());
			init();
		}

	}
	
	 @Override  
	    protected void onResume() { 
			// Runs on every resume, e.g. after CutPicActivity returns, so a newly uploaded avatar
			// is fetched and shown.
			loadImage("http://" + Constant.url + "/data/uploads/avatar/" + ps.getUID()
				+ "/big.jpg", R.id.head);
	        super.onResume(); 
	    } 

	@Override
	protected void onDestroy() {
		Log.i(TAG, "[ACTIVITY] onDestroy");
		MainService.removeActivity(this);
		super.onDestroy();
	}
}
