/*
 * Shows body figures derived from the static height, weight, age and sex fields, plus a step
 * summary built from a step count. init lays out the screen and fills the body figures in one
 * pass, then prepares and starts the inherited load thread. refresh turns a step total and the
 * stored step length into distance, lap, calorie and food comparisons. The editor button sends
 * users without a UID to login and others to the profile editor.
 */
package com.renterix.hnf.SNS.twoLevel;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renterix.hnf.ActivityImpl;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.SNSLoginActivity;
import com.renterix.hnf.SNS.SetUserInfoActivity;
import com.renterix.hnf.net.NetClient;
import com.renterix.hnf.preferences.PedometerSettings;

import java.text.DecimalFormat;

public class SelfStatus extends ActivityImpl implements View.OnClickListener {
	private static final String TAG = "SelfStatus";

	/**
	 * Height in metres, squared for BMI and multiplied by 100 for the centimetre figures; with
	 * 1.70 and 55, BMI is 55 / 2.89, about 19.03, shown as "19.0".
	 */
	public static Double height = 1.70;

	public static Double weight = 55.0;

	public static int age = 20;

	/**
	 * true picks the first set of chest, waist, hip and BMR coefficients in init, false the
	 * second.
	 */
	public static boolean sex = true;

	public static String username = "用户";

	/**
	 * When false, init shows a fixed block of default attributes; when true that block is hidden.
	 */
	public static boolean loginStatus = true;

	private Button self_status_left;

	private TextView standard_chest;

	private TextView standard_waist;

	private TextView standard_hip;

	private TextView upper_optimal_length;

	private TextView lower_body_the_best_length;

	private TextView user_name;

	private TextView bmi;

	private TextView weight_range;

	private TextView standard_weight;

	private TextView bmr;

	private TextView ehr;

	private TextView healthy_weight;

	private TextView user_welcome_info;

	private LinearLayout btn_editor;

	private PedometerSettings ps;

	/**
	 * "#.0" keeps one decimal and no forced integer digit, so 0.5 formats as ".5" while 64.94
	 * gives "64.9".
	 */
	DecimalFormat df = new DecimalFormat("#.0");

	@Override
	public void init() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_status);
		Log.i(TAG, "[ACTIVITY] SelfStatus");
		Resources r = this.getResources();
		Drawable d = r.getDrawable(R.drawable.bgColor);
		this.getWindow().setBackgroundDrawable(d);

		ps = new PedometerSettings(this);

		self_status_left = (Button) findViewById(R.id.self_status_left);
		self_status_left.setOnClickListener(this);

		standard_chest = (TextView) findViewById(R.id.standard_chest);
		standard_waist = (TextView) findViewById(R.id.standard_waist);
		standard_hip = (TextView) findViewById(R.id.standard_hip);

		user_name = (TextView) findViewById(R.id.user_name);
		healthy_weight = (TextView) findViewById(R.id.healthy_weight);
		bmi = (TextView) findViewById(R.id.bmi);
		weight_range = (TextView) findViewById(R.id.weight_range);
		standard_weight = (TextView) findViewById(R.id.standard_weight);
		bmr = (TextView) findViewById(R.id.bmr);
		ehr = (TextView) findViewById(R.id.ehr);
		upper_optimal_length = (TextView) findViewById(R.id.upper_optimal_length);
		lower_body_the_best_length = (TextView) findViewById(R.id.lower_body_the_best_length);
		user_welcome_info = (TextView) findViewById(R.id.user_welcome_info);
		if (!loginStatus) {
			user_welcome_info
					.setText("用户默认属性:"
							+ "\n性别 : 女\n年龄 : 20\n身高 : 165\n体重 : 50\n步长 : 35\n以下数据集是根据设置中的用户属性计算出来的"
							+ "\n需要设置精确属性请到设置面板"
							+ "\n如果需要设置更为详细的个人属性,请注册账户后在用户设置界面设置" + " \n");
		} else
			user_welcome_info.setVisibility(View.GONE);
		
		standard_chest.setTextSize(18);
		standard_waist.setTextSize(18);
		standard_hip.setTextSize(18);
		upper_optimal_length.setTextSize(18);
		lower_body_the_best_length.setTextSize(18);
		bmi.setTextSize(18);
		weight_range.setTextSize(18);
		standard_weight.setTextSize(18);
		bmr.setTextSize(18);
		ehr.setTextSize(18);
		
		StringBuilder _str = new StringBuilder();
		// Upper and lower lengths split the height by 0.382 and 0.618; for 1.70 m these are 64.94
		// and 105.06 cm, shown as "64.9 cm" and "105.1 cm".
		_str.append(df.format(height * 100 * 0.382));
		_str.append(" cm");
		upper_optimal_length.setText(_str.toString());

		_str.setLength(0);
		_str.append(df.format(height * 100 * 0.618));
		_str.append(" cm");
		lower_body_the_best_length.setText(_str.toString());

		// BMI uses the static fields, while the advice text below quotes the weight and height
		// stored in PedometerSettings, so the two can differ.
		Double bmiValue = weight / (height * height);
		bmi.setText(df.format(bmiValue));

		user_name.setText(username);
		// The range is BMI 18.5 to 24 times height squared: at 1.70 m that is 53.465 to 69.36,
		// shown as "53.5-69.4kg"; the standard weight at BMI 22 is 63.58, shown as "63.6kg".
		weight_range
				.setText(new StringBuilder()
						.append(df.format(18.5 * height * height)).append("-")
						.append(df.format(24.0 * height * height)).append("kg")
						.toString());
		standard_weight.setText(new StringBuilder()
				.append(df.format(22.0 * height * height)).append("kg")
				.toString());

		// sex true takes the first coefficient set. With 55 kg, 1.70 m and age 20 the BMR is 66 +
		// 753.5 + 850 - 136 = 1533.5; the other set gives 655 + 528 + 306 - 94 = 1395.0.
		if (sex) {
			// At 1.70 m the factors 0.48, 0.47 and 0.51 give 81.6, 79.9 and 86.7 cm; the other
			// branch's 0.51, 0.34 and 0.542 give 86.7, 57.8 and 92.1 cm.
			standard_chest
					.setText(new StringBuilder().append(
							df.format(height * 0.48 * 100)).append(" cm")
							.toString());
			standard_waist
					.setText(new StringBuilder().append(
							df.format(height * 0.47 * 100)).append(" cm")
							.toString());
			standard_hip
					.setText(new StringBuilder().append(
							df.format(height * 0.51 * 100)).append(" cm")
							.toString());

			// 基础代谢
			bmr
					.setText(new StringBuilder()
							.append(df.format(66 + 13.7 * weight + 5.0
									* height * 100 - 6.8 * age)).append(
									"千卡").toString());

		} else {
			standard_chest
					.setText(new StringBuilder().append(
							df.format(height * 0.51 * 100)).append(" cm")
							.toString());
			standard_waist
					.setText(new StringBuilder().append(
							df.format(height * 0.34 * 100)).append(" cm")
							.toString());
			standard_hip
					.setText(new StringBuilder().append(
							df.format(height * 0.542 * 100)).append(" cm")
							.toString());

			bmr
					.setText(new StringBuilder()
							.append(df.format(655 + 9.6 * weight + 1.8
									* height * 100 - 4.7 * age)).append(
									"千卡").toString());
		}
		
		// The exercise heart range is 60 to 80 percent of 220 minus age; age 20 gives
		// "120.0-160.0次/分钟".
		ehr
				.setText(new StringBuilder().append(df.format((220 - age) * 0.6))
						.append("-").append(df.format((220 - age) * 0.8))
						.append("次/分钟").toString());

		// If BMI is NaN, as when weight and height are both zero, none of the four branches below
		// runs, and healthy_weight and picurl keep their layout text.
		TextView picurl = (TextView) findViewById(R.id.picurl);
		// The gap to the ideal weight uses the weight stored in PedometerSettings, not the static
		// weight; a stored 50 against the 63.58 standard gives 13.58, so the text shows 40740.0
		// kcal at 3000 per kilogram.
		Double sw = 22.0 * height * height;
		Double weightGap = Math.abs(Double.valueOf(ps.getKg()) - sw);

		// Bands are: healthy from 18.5 up to 24.0 inclusive, then under 18.5, above 24 to under
		// 28, and 28 or more.
		if (bmiValue >= 18.5 && bmiValue <= 24.0) {
			healthy_weight.setText("健康体重");
			picurl.setText(Html.fromHtml("<a href=\"http://www.pedometer-site.example/zc.html\"> "
					+ "您当前设置的体重为"
					+ ps.getKg()
					+ "公斤,"
					+ "身高为"
					+ ps.getCm()
					+ "厘米，您的身体处于健康水平,请继续保持，合理饮食，加强锻炼！！</a>"));

			// LinkMovementMethod makes the anchor in the text respond to taps; each branch sets it
			// after its own text.
			picurl.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (bmiValue < 18.5) {
			healthy_weight.setText("偏瘦");
			picurl.setText(Html.fromHtml("<a href=\"http://www.pedometer-site.example/ps.html\"> "
					+ "您当前设置的体重为"
					+ ps.getKg()
					+ "公斤,"
					+ "身高为"
					+ ps.getCm()
					+ "厘米，您的理想体重为"
					+ standard_weight.getText()
					+ "公斤，还需要摄入热量"
					+ df.format(weightGap * 3000)
					+ "大卡，注意加强营养，合理搭配膳食！</a>"));

			picurl.setMovementMethod(LinkMovementMethod.getInstance());

		} else if (bmiValue > 24.0 && bmiValue < 28.0) {
			healthy_weight.setText("偏重");

			picurl.setText(Html.fromHtml("<a href=\"http://www.pedometer-site.example/pp.html\"> "
					+ "您当前设置的体重为"
					+ ps.getKg()
					+ "公斤,"
					+ "身高为"
					+ ps.getCm()
					+ "厘米，您的理想体重为"
					+ standard_weight.getText()
					+ "公斤，还需要燃烧热量"
					+ df.format(weightGap * 3000)
					+ "大卡，为了好身材，努力吧！</a>"));

			picurl.setMovementMethod(LinkMovementMethod.getInstance());

		} else if (bmiValue >= 28.0) {
			healthy_weight.setText("肥胖");

			picurl.setText(Html.fromHtml("<a href=\"http://www.pedometer-site.example/fp.html\"> "
					+ "您当前设置的体重为"
					+ ps.getKg()
					+ "公斤,"
					+ "身高为"
					+ ps.getCm()
					+ "厘米，您的理想体重为"
					+ standard_weight.getText()
					+ "公斤，还需要燃烧热量"
					+ df.format(weightGap * 3000)
					+ "大卡，为了好身材，努力吧！</a>"));
			picurl.setMovementMethod(LinkMovementMethod.getInstance());

		}

		// 展示个人信息数据,可供用户修改
		btn_editor = (LinearLayout) findViewById(R.id.btn_editor);
		btn_editor.setOnClickListener(this);

		// The load thread is prepared and then started, as the last step, once every view is found
		// and filled.
		this.initThread();
		this.startThread();
	}

	@Override
	public void refresh(Object... param) {
		// param[0] must read as a whole number, or Integer.valueOf throws NumberFormatException;
		// dividing steps times step length by 100000 gives kilometres for a length in centimetres:
		// 10000 steps at 70 give 7.00 km, 17.50 laps and "0.00" earth circuits.
		int allSteps = Integer.valueOf(param[0].toString());
		float StepLenght = Float.valueOf(ps.getStepLenght());
		float gongli = (allSteps * StepLenght) / 100000;
		// This local format shadows the field and always keeps two decimals and a leading zero, so
		// 0.5 shows as "0.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		Log.v(TAG, "STEPLENGHT: " + StepLenght);
		TextView runmore = (TextView) findViewById(R.id.runmore);
		// 20 steps burn one kcal and 4000 steps one bowl: 10000 steps gives "500.00" kcal and
		// "2.50" bowls, and 7999 steps gives "2.00" bowls.
		runmore.setText("您上传的运动数据累计走了" + allSteps + "步，行程距离"
				+ df.format((allSteps * StepLenght) / 100000) + "公里，相当于绕400米跑道"
				+ df.format(((1000 * gongli)) / 400) + "圈，绕地球"
				+ df.format(((gongli)) / 40000) + "圈。消耗了"
				+ df.format(allSteps / 20.0) + "大卡热量，相当于少吃了"
				+ df.format(allSteps / 4000.0) + "碗饭（150g）。继续努力加油！");
	}

	@Override
	public Object loadData() {
		NetClient nc = new NetClient();
		// Builds a fresh PedometerSettings instead of reusing ps and returns whatever
		// getUserStepLength gives.
		return nc.getUserStepLength(new PedometerSettings(this));
	}

	@Override
	public void onClick(View v) {
		// Two separate checks rather than else-if; a clicked view matches at most one of the two.
		if (v == self_status_left)
			this.finish();
		if (v == btn_editor) {
			Log.v(TAG, "btn_editor");
			// A null, "0" or empty UID counts as logged out; null is tested first so equals is
			// never called on null. Such users get a toast, LOGIN_STYLE 1, the login screen, and
			// this screen closes.
			if (ps.getUID() == null || ps.getUID().equals("0")
					|| ps.getUID().equals("")) {
				Toast.makeText(getApplicationContext(), "请登录", Toast.LENGTH_SHORT)
						.show();
				SNSLoginActivity.LOGIN_STYLE = 1;
				Intent login = new Intent(this, SNSLoginActivity.class);
				startActivity(login);
				finish();
			} else {
				Intent setUserInfo = new Intent(this, SetUserInfoActivity.class);
				// The UID is handed over through the editor's static field, set before the editor
				// starts.
				SetUserInfoActivity.UID = ps.getUID();
				startActivity(setUserInfo);
			}
		}
	}
}
