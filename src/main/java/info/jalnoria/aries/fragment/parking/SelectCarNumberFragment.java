/*
 * Collects the contact and car for a parking reservation and checks whether that car already holds
 * a slot. At start it fetches the community phone numbers into the local CommonTelDao table and
 * redraws them from that table. It also fetches the user's certified communities into the house
 * spinner. Picking a house stores it as the activity's selectedInfo, fills the contact fields,
 * rebuilds the car spinner and fetches the remaining slot count into mpa.cpi. Commit validates the
 * name, phone and car, then queries the server: 200 means the car already has a slot, and 404
 * opens the confirm page on top of this one.
 */
package info.jalnoria.aries.fragment.parking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpStatus;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.AuthenticationCommunityInfo;
import info.jalnoria.aries.bean.AuthenticationCommunityInfoList;
import info.jalnoria.aries.bean.CommonTelInfo;
import info.jalnoria.aries.bean.CommunityParkingInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.lazyhelp.MyParkingActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择车牌号界面
 * @ClassName: SelectCarNumberFragment
 */
public class SelectCarNumberFragment extends BaseFragment implements OnClickListener, OnItemSelectedListener {

	private LinearLayout ll_page_title_back;
	private TextView tv_parking_phone_annotation;
	private LinearLayout ll_parking_phone_numbers;
	private EditText et_parking_commit_name;
	private EditText et_parking_commit_tel;
	private TextView tv_parking_residue_number;
	private Spinner sp_parking_car_number;
	private Spinner sp_house_address;
	private ImageView iv_delete_all_parking_name;
	private ImageView iv_delete_all_parking_tel;
	private Button btn_want_commit;
	/**
	 * Hosting activity, whose public fields (selectedInfo, carNumber, name, mobile, cpi, pcf,
	 * scnf) carry state between this page and the confirm page.
	 */
	private MyParkingActivity mpa;
	protected static final int WHAT_REFRUSH = 0;
	/**
	 * Starts empty until the certified-community request replaces it. Spinner positions in
	 * onItemSelected index straight into this list.
	 */
	private List<AuthenticationCommunityInfo> communityList = new ArrayList<AuthenticationCommunityInfo>();
	/**
	 * Local phone table, opened in findViewById and closed in onDestroy.
	 */
	private CommonTelDao ctd;

	/**
	 * Bound to the Looper of the thread that creates the fragment. The phone request posts
	 * WHAT_REFRUSH here, so the progress dismissal and list redraw happen in handleMessage.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
				switch (msg.what) {
				case WHAT_REFRUSH:
					dismissPD();
					// The list is always redrawn from the database, so a failed fetch still shows
					// whatever rows were stored earlier.
					updatePhoneInfo();
					break;
				}
		};
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			mpa.backTouch();
			break;
		case R.id.iv_delete_all_parking_name:
			et_parking_commit_name.setText("");
			break;
		case R.id.iv_delete_all_parking_tel:
			et_parking_commit_tel.setText("");
			break;
		case R.id.btn_want_commit:
			commit();
			break;
		default:
			// Any other clicked view is a phone row built in updatePhoneInfo, which carries its
			// number as the tag. ACTION_DIAL only opens the dialer with the number filled in.
			String telNum = (String) v.getTag();
			startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telNum)));
			break;
		}
	}
	/**
	 * 提交预约车位
	 * @Title: commit
	 * @return void
	 */
	private void commit() {
		// Both fields are trimmed, so whitespace-only input counts as empty. mpa.name and
		// mpa.mobile are written only after both checks pass.
		String name = et_parking_commit_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("联系人员不能为空");
			return;
		} else {
			String mobile = et_parking_commit_tel.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				showToast("联系电话不能为空");
				return;
			} else {
				mpa.name = name;
				mpa.mobile = mobile;
			}
		}
		String carLicense = (String) sp_parking_car_number.getSelectedItem();
		// This matches the placeholder entry that setCarNumberSpinner puts in when the selected
		// house has no car licenses.
		if (carLicense.equals("没有可选车牌")) {
			showToast("没有可预约的车牌号");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("community_id", mpa.selectedInfo.getCommunityId() + "");
		// With action "reserved" the server answers 200 with parkNumber when this car already
		// holds a slot, and 404 when it holds none.
		params.put("action", "reserved");
		params.put("car_license", carLicense);
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.PARKING_INFO, new Response.Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case HttpStatus.SC_OK:// 已经预约过车位，显示车位信息
					AlertDialog dialog;
					String parkNumber = JSONObject.parseObject(response.getData()).getString("parkNumber");
					dialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("您已预约车位,车位信息:" + parkNumber + "号").setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
					dialog.show();
					break;
				case 404://跳转到下一个界面
					// A single transaction adds the confirm fragment into rl_parking and hides
					// this one. When it is later unhidden, onHiddenChanged refreshes the count.
					mpa.getSupportFragmentManager().beginTransaction().add(R.id.rl_parking, mpa.pcf).hide(mpa.scnf).commit();
					break;
				default:
					showToast(response.getMessage());
					break;
				}
				dismissPD();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		}, params);
		showPD("");
		mQueue.add(gsgr);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_elife_parking_select_car, container, false);
		return mContentView;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Coming back from the confirm page resets backAction and re-reads the remaining slot
			// count, since it may have changed meanwhile.
			mpa.backAction=0;
			getSelectedCommunityParkingNumberFromServer();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the DAO created in findViewById. Requests still in flight could otherwise use it
		// after this point.
		ctd.close();
	}

	@Override
	public void processLogic() {
		// The two requests run independently. Setting the house adapter normally fires
		// onItemSelected for position 0, which starts the count request.
		getPhoneInfoFromServer();
		getAuthedCommunityInfoFromServer();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_want_commit.setOnClickListener(this);
		iv_delete_all_parking_name.setOnClickListener(this);
		iv_delete_all_parking_tel.setOnClickListener(this);
		et_parking_commit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Checks the raw length, so whitespace alone shows the clear icon. The focus
				// listener trims before it decides.
				if (str.length() > 0) {
					iv_delete_all_parking_name.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all_parking_name.setVisibility(View.INVISIBLE);
				}
			}
		});
		et_parking_commit_name.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon shows only while the field has focus and holds non-blank text.
				if (hasFocus && !TextUtils.isEmpty(et_parking_commit_name.getText().toString().trim())) {
					iv_delete_all_parking_name.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all_parking_name.setVisibility(View.INVISIBLE);
				}

			}
		});
		
		et_parking_commit_tel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.length() > 0) {
					iv_delete_all_parking_tel.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all_parking_tel.setVisibility(View.INVISIBLE);
				}
			}
		});
		et_parking_commit_tel.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && !TextUtils.isEmpty(et_parking_commit_tel.getText().toString().trim())) {
					iv_delete_all_parking_tel.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all_parking_tel.setVisibility(View.INVISIBLE);
				}

			}
		});
		// Both spinners share one listener, and onItemSelected tells them apart by the parent view
		// id.
		sp_house_address.setOnItemSelectedListener(this);
		sp_parking_car_number.setOnItemSelectedListener(this);
	}


	@Override
	protected void findViewById() {
		mpa = (MyParkingActivity) mActivity;
		mpa.backAction=0;
		ll_page_title_back = (LinearLayout) mContentView.findViewById(R.id.ll_page_title_back);
		ll_parking_phone_numbers = (LinearLayout) mContentView.findViewById(R.id.ll_parking_phone_numbers);
		tv_parking_phone_annotation = (TextView) mContentView.findViewById(R.id.tv_parking_phone_annotation);
		tv_parking_residue_number = (TextView) mContentView.findViewById(R.id.tv_parking_residue_number);
		et_parking_commit_name = (EditText) mContentView.findViewById(R.id.et_parking_commit_name);
		et_parking_commit_tel = (EditText) mContentView.findViewById(R.id.et_parking_commit_tel);
		iv_delete_all_parking_tel = (ImageView) mContentView.findViewById(R.id.iv_delete_all_parking_tel);
		iv_delete_all_parking_name = (ImageView) mContentView.findViewById(R.id.iv_delete_all_parking_name);
		sp_parking_car_number = (Spinner) mContentView.findViewById(R.id.sp_parking_car_number);
		sp_house_address = (Spinner) mContentView.findViewById(R.id.sp_house_address);
		btn_want_commit = (Button) mContentView.findViewById(R.id.btn_want_commit);
		ctd=new CommonTelDao(mContext);
	}
	
	/**
	 * 从服务器获得电话列表
	 * @Title: getPhoneInfoFromServer
	 * @return void
	 */
	private void getPhoneInfoFromServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Uses the community saved in the user info, not the house chosen in the spinner.
		params.put("community_id", SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId() + "");
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.COMMUNITY_PHONES, new Response.Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case HttpStatus.SC_OK:
					// The data JSON holds a "list" array of phone entries. It replaces the whole
					// table, and the update time is then recorded.
					List<CommonTelInfo> list=JSONObject.parseArray(JSONObject.parseObject(response.getData()).getString("list"), CommonTelInfo.class);
					ctd.deleteAll();
					ctd.insertList(list);
					SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
	
					break;
				}
				// Non-200 statuses leave the table as it was but still trigger a redraw and the
				// progress dismissal.
				handler.sendEmptyMessage(WHAT_REFRUSH);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
				handler.sendEmptyMessage(WHAT_REFRUSH);//网络失败也要更新显示界面
			}
		}, params);
		showPD("");
		mQueue.add(gsgr);
	}
	/**
	 * 从数据库读取并显示电话号码
	 * @Title: updatePhoneInfo
	 * @return void
	 */
	private void updatePhoneInfo() {
		ll_parking_phone_numbers.removeAllViews();
		List<CommonTelInfo> repairPhoneInfos = ctd.getInfo(5);
		// With no stored numbers, both the list and its caption are hidden.
		if (repairPhoneInfos.size() == 0) {
			ll_parking_phone_numbers.setVisibility(View.GONE);
			tv_parking_phone_annotation.setVisibility(View.GONE);
		} else {
			ll_parking_phone_numbers.setVisibility(View.VISIBLE);
			tv_parking_phone_annotation.setVisibility(View.VISIBLE);
			for (CommonTelInfo commonTelInfo : repairPhoneInfos) {
				View view = View.inflate(mContext, R.layout.repair_complain_tel_item, null);
				((TextView) view.findViewById(R.id.tv_common_tel_name)).setText(commonTelInfo.getName());
				((TextView) view.findViewById(R.id.tv_common_tel_annotation)).setText(commonTelInfo.getAnnotation());
				((TextView) view.findViewById(R.id.tv_common_tel_num)).setText(commonTelInfo.getTelNum());
				// The tag carries the number that the default branch of onClick dials.
				view.setTag(commonTelInfo.getTelNum());
				view.setOnClickListener(this);
				ll_parking_phone_numbers.addView(view);
			}
			ll_parking_phone_numbers.invalidate();
		}
	}
	/**
	 * 获取已认证的小区
	 * @Title: getAuthedCommunityInfoFromServer
	 * @return void
	 */
	private void getAuthedCommunityInfoFromServer() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("name", "community");
		params.put("action", "cars");
		GeneralGetRequest gsgr=new GeneralGetRequest(mContext, NetConfig.USER_CERTIFIED, new Response.Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case HttpStatus.SC_OK:
					// The data is parsed into a list that replaces communityList, and the spinner
					// is rebuilt from it. Non-200 statuses leave both unchanged.
					AuthenticationCommunityInfoList authedList = JSONObject.parseObject(response.getData(), AuthenticationCommunityInfoList.class);
					communityList = authedList.getList();
					setHouseNumberSpinner();
					break;

				default:
					break;
				}
				dismissPD();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		}, params);
		showPD("");
		mQueue.add(gsgr);
	}
	
	/**
	 * 获取该小区车位数
	 * @Title: getSelectedCommunityParkingNumberFromServer
	 * @return void
	 */
	private void getSelectedCommunityParkingNumberFromServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Depends on selectedInfo, which onItemSelected sets before the first call.
		params.put("community_id", mpa.selectedInfo.getCommunityId() + "");
		params.put("action", "count");
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.PARKING_INFO, new Response.Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case HttpStatus.SC_OK:
					// Stored on the activity so the confirm page can show its parking remark.
					mpa.cpi = JSONObject.parseObject(response.getData(), CommunityParkingInfo.class);
					tv_parking_residue_number.setText(mpa.cpi.getRemain());
					break;
				default:
					showToast(response.getMessage());
					break;
				}
				dismissPD();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		}, params);
		showPD("");
		mQueue.add(gsgr);
	}
	private void setCarNumberSpinner() {
		String[] carNumber;
		// A null or empty license list gives a single placeholder entry, which commit rejects.
		if (mpa.selectedInfo.getCarLicenses() == null || mpa.selectedInfo.getCarLicenses().size() == 0) {
			carNumber = new String[] { "没有可选车牌" };
		} else {
			// The spinner array keeps the list order, so a spinner position maps to the same index
			// in getCarLicenses.
			carNumber = mpa.selectedInfo.getCarLicenses().toArray(new String[0]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, carNumber);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		sp_parking_car_number.setAdapter(adapter);
	}

	private void setHouseNumberSpinner() {
		String[] build;
		build = new String[communityList.size()];
		for (int i = 0; i < communityList.size(); i++) {
			// The label is the community name joined directly to the building floors. For example,
			// "A" and "3-201" give "A3-201". Index i matches communityList, which onItemSelected
			// relies on.
			build[i] = communityList.get(i).getCommunityName() + communityList.get(i).getBuildFloors();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, build);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		sp_house_address.setAdapter(adapter);
	}
	
	private void setHolderInfo() {
		// Overwrites whatever the user typed with the house holder's details.
		et_parking_commit_name.setText(mpa.selectedInfo.getHouseHolder());
		// setText fires the TextWatchers, which would show the clear icons. They are hidden again
		// right after each call.
		iv_delete_all_parking_name.setVisibility(View.INVISIBLE);
		et_parking_commit_tel.setText(mpa.selectedInfo.getHouseHolderPhone());
		iv_delete_all_parking_tel.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	protected Fragment getFragment() {
		return this;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.sp_house_address:
			// The position is valid for communityList because the spinner labels were built from
			// it in the same order.
			mpa.selectedInfo = communityList.get(position);
			setHolderInfo();
			// The new adapter fires this listener again for the car spinner, which then sets
			// mpa.carNumber.
			setCarNumberSpinner();
			getSelectedCommunityParkingNumberFromServer();
			break;
		case R.id.sp_parking_car_number:
			// For the placeholder entry mpa.carNumber is left as it was, but commit rejects that
			// case anyway.
			if (!(mpa.selectedInfo.getCarLicenses() == null || mpa.selectedInfo.getCarLicenses().size() == 0)) {
				mpa.carNumber = mpa.selectedInfo.getCarLicenses().get(position);
			}
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
