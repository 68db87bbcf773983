/*
 * Shows the car-cleaning main screen and sends a parking reservation request. Once the views are
 * bound, the host CarCleaningActivity is told that this screen is active through its backAction
 * field. Taps on the two rows swap a customer-information or car-detail fragment into the shared
 * container. The submit button posts a reservation and reports the result in a dialog. A
 * successful reservation then leaves through the host's goBack.
 */
package info.jalnoria.aries.fragment.CarCleaning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.controllers.CarCleaningActivity;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;

import java.util.HashMap;

public class MainFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Copied into the host activity's backAction field by findViewById.
	 */
	public static final int FRAGMENT_ID = 0;
	private LinearLayout ll_car_cleaning_customer;
	private LinearLayout ll_car_cleaning_car_detail;
	private LinearLayout view_car_cleaning_reservation;
	private LinearLayout view_car_cleaning_order_items;
	private Button btn_car_cleaning_submit;
	/**
	 * Created once in findViewById and reused on every tap of the customer row, so the same
	 * instance goes back into the container each time.
	 */
	private CustomerInformationFragment fm_customer_information;
	private CarDetailFragment fm_car_detail;
	private CarCleaningActivity cca;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_car_cleaning_main, container, false);
		return mContentView;
	}

	@Override
	public void processLogic() {

	}

	@Override
	protected void setListener() {
		ll_car_cleaning_customer.setOnClickListener(this);
		ll_car_cleaning_car_detail.setOnClickListener(this);
		btn_car_cleaning_submit.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		// The host must be a CarCleaningActivity; any other host makes this cast throw
		// ClassCastException before any view is bound.
		cca = (CarCleaningActivity) mActivity;
		cca.backAction = FRAGMENT_ID;
		fm_customer_information = new CustomerInformationFragment();
		ll_car_cleaning_customer = (LinearLayout) mContentView
				.findViewById(R.id.ll_car_cleaning_customer_information);
		ll_car_cleaning_car_detail = (LinearLayout) mContentView.findViewById(R.id.ll_car_cleaning_car_detail);
		btn_car_cleaning_submit = (Button) mContentView.findViewById(R.id.btn_car_cleaning_submit);
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	@Override
	public void onClick(View v) {
		Log.d("onClick", v.getId() + "");
		switch (v.getId()) {
		case R.id.ll_car_cleaning_customer_information:
			getFragmentManager().beginTransaction().replace(R.id.fragment_car_cleaning_container, fm_customer_information)
			.commit();
			break;
		case R.id.ll_car_cleaning_car_detail:
			// Unlike the customer screen, a new CarDetailFragment is built on every tap, so
			// nothing from an earlier visit is carried over.
			getFragmentManager().beginTransaction()
			.replace(R.id.fragment_car_cleaning_container, new CarDetailFragment()).commit();
			break;
		case R.id.btn_car_cleaning_submit:
			submit();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends a single parameter, action=reserved, to the car-cleaning endpoint and handles the
	 * reply on the Volley callbacks. A 200 status gives a success dialog with the park number, any
	 * other status gives a failure dialog with the server's message, and a network error gives a
	 * toast.
	 */
	public void submit() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "reserved");
		GeneralPostRequest gsgr = new GeneralPostRequest(mContext, NetConfig.CAR_CLEANING,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The raw response string is parsed into the shared GeneralResponse shape,
						// whose status selects the branch below.
						GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
						switch (parseObject.getStatus()) {
						case 200:
							// The data field holds JSON text of its own, so it is parsed a second
							// time just to read parkNumber.
							String parkNumber = JSONObject.parseObject(parseObject.getData()).getString("parkNumber");
							new AlertDialog.Builder(mContext)
							.setTitle("预约成功")
							.setMessage("您已预约车位成功,车位信息:" + parkNumber + "号")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Only after the user confirms the success dialog does control
									// leave this screen through the host's goBack.
									cca.goBack();
								}
							}).create().show();
							break;
						default:
							new AlertDialog.Builder(mContext)
							.setTitle("预约失败")
							.setMessage(parseObject.getMessage())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
							break;
						}
						// Runs after either dialog is shown, so the progress dialog closes
						// whatever status the server returned.
						dismissPD();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissPD();
						showToast("网络错误,请稍后重试");
					}
				}, params);
		// The progress dialog goes up before the request is queued, so it is already showing when
		// either callback calls dismissPD.
		showPD("提交中");
		mQueue.add(gsgr);
	}
}
