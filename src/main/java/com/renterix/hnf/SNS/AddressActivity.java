/*
 * Lets the user pick a province and then a city from one list view, and hands the choice back
 * through static fields and the button of SetUserInfoActivity. showAddress fills the view with the
 * province names from Address.sheng_list. A province click puts a cityAdapter on the same view.
 * Building that adapter loads shi_list from Address.SHENG_MAP. onItemClick tells the two stages
 * apart by comparing the clicked view with addressList and cityAddressList. A city click writes
 * the text and closes the activity.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renterix.hnf.R;
import com.renterix.hnf.sql.Address;

import java.util.List;
import java.util.Map;

public class AddressActivity extends Activity implements IWeiboActivity,
		AdapterView.OnItemClickListener {
	private static final String TAG = "AddressActivity";
	private Button btn_weibod_left;
	private TextView txt_wb_title;
	/**
	 * Both list fields end up pointing at the same R.id.address_sheng view. At any time only one
	 * of them is expected to match the click source.
	 */
	public ListView cityAddressList;
	public ListView addressList;
	private List<String> sheng_list;
	/**
	 * Filled by the cityAdapter constructor, so it always holds the cities of the last province
	 * chosen.
	 */
	private List<String> shi_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_act);
		// 设置背景
		Drawable myDrawable = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(myDrawable);
		init();
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void init() {
		addressList = (ListView) findViewById(R.id.address_sheng);
		btn_weibod_left = (Button) findViewById(R.id.btn_weibod_left);
		btn_weibod_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AddressActivity.this.finish();
			}
		});
		txt_wb_title = (TextView) findViewById(R.id.txt_wb_title);
		txt_wb_title.setText("选择地址");
		showAddress();
	}

	private void showAddress() {
		addressList.setCacheColorHint(Color.TRANSPARENT);
		// Shares the list object held by Address rather than copying it, so list positions map
		// directly onto it.
		sheng_list = Address.sheng_list;
		AddressAdapter adapter = new AddressAdapter(this, sheng_list);
		addressList.setAdapter(adapter);

		addressList.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// On the first click addressList still refers to the view, so the province branch runs.
		if (parent == addressList) {

			Toast
					.makeText(getApplicationContext(),
							sheng_list.get(position), Toast.LENGTH_SHORT)
					.show();
				SetUserInfoActivity.SHENG = sheng_list.get(position);
				// Clearing this field is what routes the next click on the same view to the city
				// branch. Without it the first test would match again and the city list would
				// never be read.
				addressList = null;
				cityAddressList = (ListView) findViewById(R.id.address_sheng);
				cityAddressList.setCacheColorHint(Color.TRANSPARENT);
				// The constructor sets shi_list before the adapter is attached, so the city branch
				// below reads the matching list.
				cityAdapter adapter = new cityAdapter(this, sheng_list.get(position));
				cityAddressList.setAdapter(adapter);

				cityAddressList.setOnItemClickListener(this);
		} else if (parent == cityAddressList) {
			Log.v(TAG,"结束");
			Toast
					.makeText(getApplicationContext(), shi_list.get(position),
							Toast.LENGTH_SHORT)
					.show();
			SetUserInfoActivity.SHI = shi_list.get(position);
			// For these four names the button shows only the province. Otherwise it shows the
			// province plus the province suffix and the city, so province X with city Y becomes
			// "X省 Y".
			if (SetUserInfoActivity.SHENG.equals("北京")||SetUserInfoActivity.SHENG.equals("天津")||SetUserInfoActivity.SHENG.equals("上海")||SetUserInfoActivity.SHENG.equals("重庆")){
				SetUserInfoActivity.setinfo_set_sheng_btn.setText(SetUserInfoActivity.SHENG);
				Log.v(TAG, "省1 : SetUserInfoActivity.SHENG");
				
			}else{
				Log.v(TAG, "省2 : SetUserInfoActivity.SHENG");
				SetUserInfoActivity.setinfo_set_sheng_btn.setText(SetUserInfoActivity.SHENG + "省 " + SetUserInfoActivity.SHI) ;
			}
			// The choice already lives in SetUserInfoActivity's static fields, so nothing is
			// returned through a result intent.
			finish();
		}
	}

	/**
	 * Shows one string per row. A null list yields zero rows, and getItem then returns the Integer
	 * 0 instead of a string.
	 */
	public class AddressAdapter extends BaseAdapter {
		private Context context;
		List<String> list;

		public AddressAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return list == null ? 0 : list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder stays local and convertView is ignored, so every call inflates a fresh
			// R.layout.address row.
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.address, null);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			
			viewHolder.address.setText(list.get(position));
			return convertView;
		}

	} 

	/**
	 * Lists the cities of one province. Its constructor replaces the activity's shared shi_list,
	 * which getCount, getView and onItemClick all read. If the province has no map entry, shi_list
	 * is null and the list shows no rows.
	 */
	public class cityAdapter extends BaseAdapter {

		String value;
		Map<String, List<String>> map = Address.SHENG_MAP;
		private Context context;
		
		public cityAdapter(Context context,String province) {
			
			value = province;
			this.context = context;
			shi_list = map.get(province);
		}

		public int getCount() {
			return shi_list == null ? 0 : shi_list.size();
		}

		public Object getItem(int position) {
			return shi_list == null ? 0 : shi_list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.address, null);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			Log.v(TAG,shi_list.get(position).toString());
			viewHolder.address.setText(shi_list.get(position).toString());
			return convertView;
		}

	} 

	/**
	 * Scans every entry and returns the last key whose value equals the given string, or null if
	 * none matches. A null value stored in the map makes the equals call throw a
	 * NullPointerException.
	 */
	public static Object getKey(Map hm, String value) {
		Object o = null;
		for (Object key : hm.keySet()) {
			if (hm.get(key).equals(value)) {
				o = key;
			}
		}
		return o;
	}

	public final class ViewHolder {
		public TextView address;

	}

}
