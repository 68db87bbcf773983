/*
 * Shows the car number and parking remark that the hosting MyParkingActivity holds, and posts the
 * reservation when the commit button is pressed. The request takes the community, building/floor,
 * car license, contact name and mobile from the activity's shared fields, which the selection page
 * filled in. If the server returns status 200, a dialog shows the parking number, and its button
 * leaves the page through backTouch. Any other status shows the server's message, and a network
 * error shows a toast. Setting backAction to 1 lets the activity tell this page apart from the
 * selection page, which sets it to 0.
 */
package info.jalnoria.aries.fragment.parking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpStatus;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.lazyhelp.MyParkingActivity;

import java.util.HashMap;

/**
 * 预约停车确认界面
 * @ClassName: ParkingConfirmFragment
 */
public class ParkingConfirmFragment extends BaseFragment implements OnClickListener {

	private LinearLayout ll_page_title_back;
	private TextView tv_parking_confirm_car_number;
	private TextView tv_appointment_infomation;
	private Button btn_commit;
	/**
	 * Hosting activity, cast from mActivity in findViewById. It carries the reservation state
	 * shared with the selection page.
	 */
	private MyParkingActivity mpa;
	protected static final int WHAT_REFRUSH = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			mpa.backTouch();
			break;
		case R.id.btn_commit:
			commit();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_elife_parking_confirm, container, false);
		return mContentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void processLogic() {
		// Needs mpa to have been set in findViewById. It also needs mpa.cpi, which the selection
		// page's count request fills.
		tv_parking_confirm_car_number.setText(mpa.carNumber);
		tv_appointment_infomation.setText(mpa.cpi.getParkingRemark());
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		mpa = (MyParkingActivity) mActivity;
		// Stays 1 while this page is in front. The selection page sets it back to 0 when it is
		// shown again.
		mpa.backAction=1;
		ll_page_title_back = (LinearLayout) mContentView.findViewById(R.id.ll_page_title_back);
		tv_parking_confirm_car_number = (TextView) mContentView.findViewById(R.id.tv_parking_confirm_car_number);
		tv_appointment_infomation = (TextView) mContentView.findViewById(R.id.tv_appointment_infomation);
		btn_commit=(Button) mContentView.findViewById(R.id.btn_commit);
	}
	/**
	 * @Title: commit
	 * @Description: 提交预约信息
	 * @return void
	 */
	private void commit() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The "" concatenation turns the id into a String, because the params map only holds
		// strings.
		params.put("community_id", mpa.selectedInfo.getCommunityId()+"");
		params.put("build_floors", mpa.selectedInfo.getBuildFloorNo());
		params.put("car_license", mpa.carNumber);
		params.put("name", mpa.name);
		params.put("mobile", mpa.mobile);
		// This POST listener gets the raw body as a String and parses it itself. The selection
		// page's GET requests hand over a GeneralResponse instead.
		GeneralPostRequest gsgr = new GeneralPostRequest(mContext, NetConfig.PARKING_INFO, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				GeneralResponse generalResponse=JSONObject.parseObject(response, GeneralResponse.class);
				// Switches on the status field inside the JSON body and compares it with 200
				// through HttpStatus.SC_OK.
				switch (generalResponse.getStatus()) {
				case HttpStatus.SC_OK://提交成功
				{
					AlertDialog dialog;
					// The data field is itself JSON text, and the slot number is read from its
					// parkNumber key.
					String parkNumber=JSONObject.parseObject(generalResponse.getData()).getString("parkNumber");
					dialog=new AlertDialog.Builder(mContext).setTitle("预约成功")
							.setMessage("您已预约车位成功,车位信息:"+parkNumber+"号")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Closing the success dialog also leaves the page, so a
									// finished reservation cannot be submitted twice from here.
									mpa.backTouch();
								}
							}).create();
					dialog.show();
				}
					break;

				default:
					AlertDialog dialog;
					dialog=new AlertDialog.Builder(mContext).setTitle("预约失败")
							.setMessage(generalResponse.getMessage())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
					dialog.show();
					break;
				}
				// Runs after either dialog has been shown. The progress indicator therefore closes
				// in both the success and failure branches.
				dismissPD();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		},params);
		// The indicator is shown before the request is queued, so both callbacks have it to
		// dismiss.
		showPD("提交中");
		mQueue.add(gsgr);
	}
	
	@Override
	protected Fragment getFragment() {
		return this;
	}

}
