/*
 * Lets the user pick a certified address, a car plate, a parking space type and a payment period,
 * then requests an order for them and moves the host activity on to its next fragment.
 * processLogic starts two requests without waiting on either: one loads the property phone
 * numbers, cached locally for a day, and one loads the certified address list into the first
 * spinner. Choosing an address resets every later choice and refills the plate spinner, the space
 * spinner and the period rows. The selections live in selectedInfo, carNumber, parkTypeId and
 * payment_select_count. Submitting checks all four, fetches the payment parameters, and only then
 * posts the order.
 */
package info.jalnoria.aries.fragment.payment.parking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.AuthenticationCommunityInfo;
import info.jalnoria.aries.bean.AuthenticationCommunityInfoList;
import info.jalnoria.aries.bean.CommonTelInfo;
import info.jalnoria.aries.bean.Encrypted;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.PaymentOption;
import info.jalnoria.aries.bean.PaymentParkingOrderInfo;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentParkingActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayParkingSelectCarFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Message code that makes the handler close the progress dialog and redraw the phone list.
	 */
	private static final int WHAT_REFRUSH = 0;
	/**
	 * Shown as the only spinner entry when the address has no plates; onItemSelected skips it so
	 * carNumber stays empty.
	 */
	public static final String NO_CAR_NUMBER_TEXT = "没有可选车牌";
	/**
	 * Shown as the only spinner entry when the address has no space types; onItemSelected skips it
	 * so parkTypeId stays -1.
	 */
	public static final String NO_PARK_TYPE_TEXT = "没有可选位置";
	/** 电话列表 */
	private LinearLayout ll_pay_parking_phone_numbers;
	private LinearLayout ll_page_title_back;
	private LinearLayout ll_payment_count;
	private TextView tv_pay_parking_phone_annotation;
	private Spinner sp_house_address;
	private Spinner sp_parking_car_number;
	private Spinner sp_parking_position;
	private Button btn_commit;

	/**
	 * Local store for cached phone numbers; opened in findViewById and closed in onDestroy.
	 */
	private CommonTelDao ctd;
	/**
	 * Host activity, cast in findViewById; this fragment writes backAction, paymentPojo and
	 * orderInfo on it.
	 */
	private PaymentParkingActivity ppa;

	private List<AuthenticationCommunityInfo> communityList;
	private AuthenticationCommunityInfo selectedInfo;
	/**
	 * Starts empty so the period section stays hidden until an address is chosen; replaced by the
	 * chosen address's months.
	 */
	private List<PaymentOption> paymentList = new ArrayList<PaymentOption>();
	/**
	 * Index of the chosen row in paymentList, or -1 when none is chosen, which blocks submission.
	 */
	private int payment_select_count = -1;
	/**
	 * Id of the chosen space type, or -1 when none is chosen or only the placeholder is shown.
	 */
	private int parkTypeId = -1;
	private String carNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_elife_pay_parking_select_car, container, false);
		return mContentView;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.ll_page_title_back:
			ppa.backTouch();
			break;
		case R.id.btn_commit:
			// Checks run in order and the first missing choice shows its toast; selectedInfo stays
			// null until the address spinner reports its first selection.
			if (selectedInfo == null) {
				showToast("您还未选择缴费地址");
			} else if (TextUtils.isEmpty(carNumber)) {
				showToast("您还未选择车牌号");
			} else if (parkTypeId == -1) {
				showToast("您还未选择车位位置");
			} else if (payment_select_count == -1) {
				showToast("您还未选择缴费期限");
			} else {
				getComonParams();
			}
			break;
		case R.id.view_payment_count_item:
			// The tag is the row index set in updatePaymentCountInfo; redrawing moves the check
			// mark to this row.
			int count = (int) v.getTag();
			payment_select_count = count;
			updatePaymentCountInfo();
			break;
		default:
			// Any other registered view is a phone row, whose tag holds the number string set in
			// updatePhoneInfo.
			String telNum = (String) v.getTag();
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum)));
			break;
		}
	}

	/**
	 * 请求通用参数
	 */
	private void getComonParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("community_id", selectedInfo.getCommunityId() + "");
		params.put("type", "payment");
		// Fetches payment settings for the chosen community; the data arrives wrapped in an
		// Encrypted object and is decrypted before parsing.
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.COMMON_PARAMS, new Response.Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200:
					Encrypted encrypted = JSONObject.parseObject(response.getData(), Encrypted.class);
					String decrypt = encrypted.getdecrypt();
					JSONObject pj = JSONObject.parseObject(decrypt);
					// Stores the "payment" object on the activity, where it is checked for content
					// before going on.
					ppa.paymentPojo.setPaymentJb(pj.getJSONObject("payment"));
					if (ppa.paymentPojo == null || ppa.paymentPojo.isEmptyAll()) {
						showToast(response.getMessage());
					} else {
						// Closes this dialog before the order request opens its own.
						dismissPD();
						getOrderInfoFromServer();
						// Returning here skips the dismissPD after the switch, which handles the
						// failure cases.
						return;
					}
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
		showPD("提交中");
		mQueue.add(gsgr);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the phone store opened in findViewById.
		ctd.close();
	}

	@Override
	public void processLogic() {
		// Both requests are queued at once and may finish in either order.
		getPhoneInfoFromServer();
		getAuthedCommunityInfoFromServer();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		sp_house_address.setOnItemSelectedListener(this);
		sp_parking_position.setOnItemSelectedListener(this);
		sp_parking_car_number.setOnItemSelectedListener(this);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Resets backAction whenever the fragment is shown again, matching the value set in
		// findViewById.
		if (hidden == false) {
			ppa.backAction = 0;
		}
	};

	@Override
	protected void findViewById() {
		ctd = new CommonTelDao(mContext);
		ppa = (PaymentParkingActivity) mActivity;
		ppa.backAction = 0;
		ll_pay_parking_phone_numbers = (LinearLayout) mContentView.findViewById(R.id.ll_pay_parking_phone_numbers);
		ll_page_title_back = (LinearLayout) mContentView.findViewById(R.id.ll_page_title_back);
		ll_payment_count = (LinearLayout) mContentView.findViewById(R.id.ll_payment_count);
		tv_pay_parking_phone_annotation = (TextView) mContentView.findViewById(R.id.tv_pay_parking_phone_annotation);

		sp_house_address = (Spinner) mContentView.findViewById(R.id.sp_house_address);
		sp_parking_car_number = (Spinner) mContentView.findViewById(R.id.sp_parking_car_number);
		sp_parking_position = (Spinner) mContentView.findViewById(R.id.sp_parking_position);

		btn_commit = (Button) mContentView.findViewById(R.id.btn_commit);
	}

	private void setHouseNumberSpinner() {
		// Each label joins the community name and the building floors with no separator, in list
		// order, so a spinner position is also an index into communityList.
		String[] build = new String[communityList.size()];
		for (int i = 0; i < communityList.size(); i++) {
			build[i] = communityList.get(i).getCommunityName() + communityList.get(i).getBuildFloors();
		}
		ArrayAdapter<String> adapterPosition = new ArrayAdapter<String>(mContext, R.layout.spinner_item, build);
		adapterPosition.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		sp_house_address.setAdapter(adapterPosition);
		// Selecting the first entry makes onItemSelected fill the plate spinner, the space spinner
		// and the period rows for that address.
		sp_house_address.setSelection(0);
	}

	private void setCarNumberSpinner() {
		String[] carNumber;
		// A null or empty plate list gives a one-entry placeholder list, so position 0 then has no
		// matching licence.
		if (selectedInfo.getCarLicenses() == null || selectedInfo.getCarLicenses().size() == 0) {
			carNumber = new String[] { NO_CAR_NUMBER_TEXT };
		} else {
			carNumber = selectedInfo.getCarLicenses().toArray(new String[0]);
		}
		ArrayAdapter<String> adapterPosition = new ArrayAdapter<String>(mContext, R.layout.spinner_item, carNumber);
		adapterPosition.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		sp_parking_car_number.setAdapter(adapterPosition);
		sp_parking_car_number.setSelection(0);
	}

	private void setParkTypeSpinner() {
		String[] parkTypes;
		// Only names are shown; onItemSelected maps the position back to the same array to get the
		// id.
		if (selectedInfo.getParkTypes() == null || selectedInfo.getParkTypes().length == 0) {
			parkTypes = new String[] { NO_PARK_TYPE_TEXT };
		} else {
			parkTypes = new String[selectedInfo.getParkTypes().length];
			for (int i = 0; i < selectedInfo.getParkTypes().length; i++) {
				parkTypes[i] = selectedInfo.getParkTypes()[i].getName();
			}
		}
		ArrayAdapter<String> adapterPosition = new ArrayAdapter<String>(mContext, R.layout.spinner_item, parkTypes);
		adapterPosition.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		sp_parking_position.setAdapter(adapterPosition);
		sp_parking_position.setSelection(0);
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	/**
	 * 将服务器中获取到的电话信息进行处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REFRUSH:
				dismissPD();
				updatePhoneInfo();
				break;
			}
		}
	};

	/**
	 * 获取服务器中的小区电话，本地缓存一天内有效
	 */
	private void getPhoneInfoFromServer() {
		showPD("");
		if (ctd.getSize() > 0) {
			// 86400000 ms is 24 hours: with a non-empty store last refreshed 23 hours ago,
			// 82,800,000 < 86,400,000 and the network call is skipped.
			if (System.currentTimeMillis() - SPField.DataInfo.getCommonTelLastUpdateTime(mContext) < 86400000) {
				handler.sendEmptyMessage(WHAT_REFRUSH);
				return;
			}
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Uses the community saved in user preferences, not the address chosen in the spinner.
		params.put("community_id", SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId() + "");
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.COMMUNITY_PHONES, new Response.Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200:
					JSONObject jresp = JSONObject.parseObject(response.getData());
					List<CommonTelInfo> list = JSONObject.parseArray(jresp.getString("list"), CommonTelInfo.class);
					// Replaces the whole cache, and the timestamp is updated only on status 200,
					// so a failed refresh is retried next time.
					ctd.deleteAll();
					ctd.insertList(list);
					SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
					break;
				default:
					break;
				}
				// A non-200 reply still redraws from whatever the store already holds.
				handler.sendEmptyMessage(WHAT_REFRUSH);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
				// On a network error the old cached numbers are still shown.
				handler.sendEmptyMessage(WHAT_REFRUSH);
			}
		}, params);
		mQueue.add(gsgr);
	}

	/**
	 * 更新电话信息
	 */
	private void updatePhoneInfo() {
		ll_pay_parking_phone_numbers.removeAllViews();
		// 按功能类型取本页显示的电话
		List<CommonTelInfo> repairPhoneInfos = ctd.getInfo(7);
		// With no numbers, both the list and its caption are hidden.
		if (repairPhoneInfos.size() == 0) {
			ll_pay_parking_phone_numbers.setVisibility(View.GONE);
			tv_pay_parking_phone_annotation.setVisibility(View.GONE);
		} else {
			ll_pay_parking_phone_numbers.setVisibility(View.VISIBLE);
			tv_pay_parking_phone_annotation.setVisibility(View.VISIBLE);
			for (CommonTelInfo commonTelInfo : repairPhoneInfos) {
				View view = View.inflate(mContext, R.layout.repair_complain_tel_item, null);
				((TextView) view.findViewById(R.id.tv_common_tel_name)).setText(commonTelInfo.getName());
				((TextView) view.findViewById(R.id.tv_common_tel_annotation)).setText(commonTelInfo.getAnnotation());
				((TextView) view.findViewById(R.id.tv_common_tel_num)).setText(commonTelInfo.getTelNum());
				// onClick's default branch dials this tag.
				view.setTag(commonTelInfo.getTelNum());
				view.setOnClickListener(this);
				ll_pay_parking_phone_numbers.addView(view);
			}
			ll_pay_parking_phone_numbers.invalidate();
		}
	}

	/**
	 * 获取已认证小区信息
	 */
	private void getAuthedCommunityInfoFromServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", "community");
		params.put("action", "car_months");
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.USER_CERTIFIED, new Response.Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200:
					AuthenticationCommunityInfoList authedList = JSONObject.parseObject(response.getData(), AuthenticationCommunityInfoList.class);
					communityList = authedList.getList();
					// Filling the spinner triggers the first address selection.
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

	private void updatePaymentCountInfo() {
		// Rows are rebuilt from scratch each time, so the check mark always reflects
		// payment_select_count.
		ll_payment_count.removeAllViews();
		if (paymentList.size() == 0) {
			ll_payment_count.setVisibility(View.GONE);
		} else {
			ll_payment_count.setVisibility(View.VISIBLE);
			for (int i = 0; i < paymentList.size(); i++) {
				View view = View.inflate(mContext, R.layout.view_payment_count_item, null);
				PaymentOption paymentOption = paymentList.get(i);
				((TextView) view.findViewById(R.id.tv_payment_count_item_month)).setText(paymentOption.getShowName());
				((TextView) view.findViewById(R.id.tv_payment_count_item_introduction)).setText(paymentOption.getDiscountRemarks());
				// The first row hides its divider line; every later row shows it.
				if (i == 0) {
					view.findViewById(R.id.payment_view_line).setVisibility(View.INVISIBLE);
				} else {
					view.findViewById(R.id.payment_view_line).setVisibility(View.VISIBLE);
				}
				// With payment_select_count at -1, no row shows the check mark.
				if (i == payment_select_count) {
					((ImageView) view.findViewById(R.id.iv_payment_count_item_select)).setVisibility(View.VISIBLE);
				} else {
					((ImageView) view.findViewById(R.id.iv_payment_count_item_select)).setVisibility(View.INVISIBLE);
				}
				// The tag is read back in onClick as the chosen index.
				view.setTag(i);
				view.setOnClickListener(this);
				ll_payment_count.addView(view);
			}
			ll_payment_count.invalidate();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int vId = parent.getId();
		switch (vId) {
		case R.id.sp_house_address:
			// The position indexes communityList directly because setHouseNumberSpinner builds the
			// labels in the same order.
			selectedInfo = communityList.get(position);
			paymentList = Arrays.asList(selectedInfo.getMonths());
			// Clears choices made for the previous address; an empty carNumber and a -1 id both
			// fail the submit checks until re-chosen.
			payment_select_count = -1;
			parkTypeId = -1;
			carNumber = "";
			// The new adapters select position 0, which calls back here for the plate and space
			// spinners.
			setCarNumberSpinner();
			setParkTypeSpinner();
			updatePaymentCountInfo();
			break;
		case R.id.sp_parking_car_number:
			String number = (String) sp_parking_car_number.getSelectedItem();
			// Placeholder and empty entries leave carNumber unchanged; otherwise the licence at
			// the same position as the shown text is used.
			if (!number.equals(NO_CAR_NUMBER_TEXT) && !TextUtils.isEmpty(number)) {
				carNumber = selectedInfo.getCarLicenses().get(position);
			}
			break;
		case R.id.sp_parking_position:
			String selectedItem = (String) sp_parking_position.getSelectedItem();
			if (!selectedItem.equals(NO_PARK_TYPE_TEXT) && !TextUtils.isEmpty(selectedItem)) {
				// Takes the id of the space type at the position whose name was shown.
				parkTypeId = selectedInfo.getParkTypes()[position].getId();
			}
			break;

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private void getOrderInfoFromServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Every value comes from the selections checked in onClick, so payment_select_count is a
		// valid index here.
		params.put("community_id", selectedInfo.getCommunityId() + "");
		params.put("build_floors", selectedInfo.getBuildFloorNo());
		params.put("order_type", "2");
		// For example, with rows "1 month" and "3 months" and the second tapped, index 1 picks
		// that option's way id.
		params.put("way_id", paymentList.get(payment_select_count).getWayId() + "");
		params.put("car_license", carNumber);
		params.put("park_type_id", parkTypeId + "");
		// The listener is cast to the raw type and receives the raw string, which is parsed here
		// into GeneralResponse.
		GeneralPostRequest gsgr = new GeneralPostRequest(mContext, NetConfig.ORDER_INFO, (Response.Listener) new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
				switch (parseObject.getStatus()) {
				case 200:
					ppa.orderInfo = JSONObject.parseObject(parseObject.getData(), PaymentParkingOrderInfo.class);
					// Stores the parsed order on the activity, adds its ppcf fragment into
					// rl_parking and hides its ppscf fragment in one transaction.
					ppa.getSupportFragmentManager().beginTransaction().add(R.id.rl_parking, ppa.ppcf).hide(ppa.ppscf).commit();
					break;
				default:
					showToast(parseObject.getMessage());
					break;
				}
				dismissPD();
			}
		}, (Response.ErrorListener) new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		}, (Map) params);
		showPD("提交中");
		mQueue.add(gsgr);
	}

}
