/*
 * Lets the user pick one of their verified houses and a payment period, then requests a community
 * order for it. On start, processLogic runs two requests at once. One refreshes the cached
 * property phone numbers in CommonTelDao and rebuilds the dial rows through the handler. The other
 * loads the house list into the spinner, and each spinner selection resets the period rows built
 * from that house's options. Commit first fetches common params into the hosting activity's
 * paymentPojo, then posts the order. On success it stores orderInfo on the activity and shows its
 * pccf fragment over this one.
 */
package info.jalnoria.aries.fragment.payment.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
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
import info.jalnoria.aries.bean.PaymentCommunityOrderInfo;
import info.jalnoria.aries.bean.PaymentOption;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentCommunityActivity;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.view.GiveVoucherDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the title back button, commit, voucher link, every period row and
 * every phone row. It is also the spinner's selection listener.
 */
public class PayCommunitySelectHouseFragment extends BaseFragment implements android.view.View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Hosting activity, cast in findViewById. Requests read and write its shared fields
	 * paymentPojo, orderInfo and backAction.
	 */
	private PaymentCommunityActivity	ppa;

	private static final int			WHAT_REFRUSH	= 0;
	/**
	 * Local store of phone numbers; replaced on each successful phone fetch and closed in
	 * onDestroy.
	 */
	private CommonTelDao				ctd;

	private LinearLayout				ll_page_title_back;
	private Button						btn_commit;
	private Spinner						sp_house_address;
	private TextView					tv_pay_community_holder_name, tv_pay_community_holder_phone;

	private TextView					tv_pay_community_phone_annotation;
	private LinearLayout				ll_pay_community_phone_numbers;
	private LinearLayout				ll_payment_count;

	/**
	 * Stays null until the certified-house request succeeds, so the spinner has no adapter and
	 * nothing can be selected before then.
	 */
	private List<AuthenticationCommunityInfo>	communityList;

	private LinearLayout				give_voucher;

	/**
	 * Both phone-request callbacks post WHAT_REFRUSH here, so the progress dialog is dismissed and
	 * the phone rows are rebuilt on this handler's looper thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler						handler			= new Handler() {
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
	 * Period options of the selected house, replaced on every spinner selection; a row's tag is
	 * its index in this list.
	 */
	private List<PaymentOption>			paymentList		= new ArrayList<PaymentOption>();
	/**
	 * Index into paymentList of the chosen period, or -1 when none is chosen; reset to -1 whenever
	 * a different house is selected.
	 */
	private int							payment_select_count = -1;

	private AuthenticationCommunityInfo	selectCommunityInfo	= null;
	/**
	 * Spinner index of the selected house, used by setPosition to find the note to show.
	 */
	private int							position		= 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_elife_pay_community_select_house, container, false);
		return mContentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			ppa.backTouch();
			break;
		case R.id.btn_commit:
			// Both checks must pass before any request is sent, because the order request reads
			// selectCommunityInfo and paymentList.get(payment_select_count).
			if (selectCommunityInfo == null) {
				showToast("您还未选择缴费地址");
				return;
			}
			if (payment_select_count == -1) {
				showToast("您还未选择缴费期限");
				return;
			}
			// Starts the two-step commit; the order request is sent only if this first call
			// succeeds.
			getComonParams();
			break;
		case R.id.give_voucher:
			GiveVoucherDialog dialog = new GiveVoucherDialog(mContext);
			dialog.setTitle("活动规则");
			dialog.show();
			break;
		case R.id.view_payment_count_item:
			// Tags are set to the row index in updatePaymentCountInfo. Tapping the second of three
			// rows gives 1, and the rows are rebuilt with only that row's tick visible.
			int count = (int) v.getTag();
			payment_select_count = count;
			updatePaymentCountInfo();
			break;
		default:
			// Any other click comes from a phone row, whose tag is its number. ACTION_DIAL opens
			// the dialer prefilled and does not place the call.
			String telNum = (String) v.getTag();
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum)));
			break;
		}

	}

	private void getSignatureParams() {

	}
	
	/**
	 * Requests the community's payment params with the progress dialog shown. On status 200 the
	 * data is parsed as Encrypted and decrypted, and its "payment" object is handed to the
	 * activity's paymentPojo. When that pojo is not empty, the order request follows and the
	 * return skips dismissPD, so the dialog stays up through the second request.
	 */
	private void getComonParams(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("community_id", "" + selectCommunityInfo.getCommunityId());
		params.put("type", "payment");
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.COMMON_PARAMS, 
				new Response.Listener<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
						case 200:
							Encrypted encrypted = JSONObject.parseObject(response.getData(), Encrypted.class);
							String decrypt = encrypted.getdecrypt();
							JSONObject pj = JSONObject.parseObject(decrypt);
							ppa.paymentPojo.setPaymentJb(pj.getJSONObject("payment"));
							if( ppa.paymentPojo != null && ! ppa.paymentPojo.isEmptyAll()){
								getOrderFromServer();
								return;
							}else{
								showToast(response.getMessage());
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

	/**
	 * Posts the order for the selected house and chosen period. It is called only from the
	 * common-params callback, after both commit checks have passed.
	 */
	private void getOrderFromServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("community_id", "" + selectCommunityInfo.getCommunityId());
		params.put("build_floors", selectCommunityInfo.getBuildFloorNo());
		params.put("order_type", "1");
		// way_id comes from the chosen option; for example, with payment_select_count 1 it is
		// paymentList.get(1).getWayId().
		params.put("way_id", "" + paymentList.get(payment_select_count).getWayId());

		GeneralPostRequest gsgr = new GeneralPostRequest(mContext, NetConfig.ORDER_INFO, (Response.Listener) new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
				switch (parseObject.getStatus()) {
				case 200:
					ppa.orderInfo = JSONObject.parseObject(parseObject.getData(), PaymentCommunityOrderInfo.class);
					// Adds the activity's pccf fragment into R.id.rl_parking and hides pcshf, so
					// this screen stays alive underneath for when the user comes back.
					ppa.getSupportFragmentManager().beginTransaction().add(R.id.rl_parking, ppa.pccf).hide(ppa.pcshf).commit();
					break;
				default:
					showToast(parseObject.getMessage());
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
		}, (Map) params);
		showPD("提交中");
		mQueue.add(gsgr);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ctd.close();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Sets backAction back to 0 each time this fragment is shown again, as findViewById does
		// on first setup.
		if (!hidden) {
			ppa.backAction = 0;
		}

	}

	@Override
	public void processLogic() {
		// The two requests are independent and may finish in either order; each dismisses the
		// progress dialog when it ends.
		getPhoneInfoFromServer();
		getAuthedCommunityInfoFromServer();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		sp_house_address.setOnItemSelectedListener(this);
		give_voucher.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		// The DAO and the activity cast are set up here, ahead of setListener and processLogic,
		// which rely on them.
		ctd = new CommonTelDao(mContext);
		ppa = (PaymentCommunityActivity) mActivity;
		ppa.backAction = 0;
		ll_pay_community_phone_numbers = (LinearLayout) mContentView.findViewById(R.id.ll_pay_community_phone_numbers);
		ll_page_title_back = (LinearLayout) mContentView.findViewById(R.id.ll_page_title_back);
		ll_payment_count = (LinearLayout) mContentView.findViewById(R.id.ll_payment_count);
		tv_pay_community_phone_annotation = (TextView) mContentView.findViewById(R.id.tv_pay_community_phone_annotation);

		tv_pay_community_holder_name = (TextView) mContentView.findViewById(R.id.tv_pay_community_holder_name);
		tv_pay_community_holder_phone = (TextView) mContentView.findViewById(R.id.tv_pay_community_holder_phone);
		tv_pay_community_phone_annotation = (TextView) mContentView.findViewById(R.id.tv_pay_community_phone_annotation);
		sp_house_address = (Spinner) mContentView.findViewById(R.id.sp_house_address);
		btn_commit = (Button) mContentView.findViewById(R.id.btn_commit);
		give_voucher = (LinearLayout) mContentView.findViewById(R.id.give_voucher);
	}


	/**
	 * Builds one label per house, with the community name directly followed by its build floors.
	 * Selecting index 0 makes the spinner report that house through onItemSelected.
	 */
	private void setHouseNumberSpinner() {
		String[] build = new String[communityList.size()];
		for (int i = 0; i < communityList.size(); i++) {
			build[i] = communityList.get(i).getCommunityName() + communityList.get(i).getBuildFloors();
		}
		ArrayAdapter<String> adapterPosition = new ArrayAdapter<String>(mContext, R.layout.spinner_item, build);
		adapterPosition.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		sp_house_address.setAdapter(adapterPosition);
		sp_house_address.setSelection(0);
	}

	/**
	 * Reads selectCommunityInfo, so it must run after onItemSelected has set it.
	 */
	private void setHolderInfo() {
		tv_pay_community_holder_name.setText(selectCommunityInfo.getHouseHolder());
		tv_pay_community_holder_phone.setText(selectCommunityInfo.getHouseHolderPhone());
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	/***** 从服务器获取物业电话 *****/
	private void getPhoneInfoFromServer() {
		// Fetches phone numbers for the community stored in preferences. On status 200 it replaces
		// every cached row and records the update time. Any other status keeps the old rows.
		showPD("");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("community_id", "" + SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId());
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.COMMUNITY_PHONES, new Response.Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200:
					List<CommonTelInfo> list = JSONObject.parseArray(JSONObject.parseObject(response.getData()).getString("list"), CommonTelInfo.class);
					ctd.deleteAll();
					ctd.insertList(list);
					SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
					break;
				default:
					break;
				}
				// Sent on success and on failure alike, so the list is always rebuilt from
				// whatever the DAO now holds.
				handler.sendEmptyMessage(WHAT_REFRUSH);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
				handler.sendEmptyMessage(WHAT_REFRUSH);
			}
		}, params);
		mQueue.add(gsgr);
	}

	/***** 更新物业电话 *****/
	private void updatePhoneInfo() {
		// Clears and refills the phone rows from ctd.getInfo(6), hiding the list and its heading
		// when that returns nothing. Each row's tag holds its number for the default branch of
		// onClick.
		ll_pay_community_phone_numbers.removeAllViews();
		List<CommonTelInfo> repairPhoneInfos = ctd.getInfo(6);
		if (repairPhoneInfos.size() == 0) {
			ll_pay_community_phone_numbers.setVisibility(View.GONE);
			tv_pay_community_phone_annotation.setVisibility(View.GONE);
		} else {
			ll_pay_community_phone_numbers.setVisibility(View.VISIBLE);
			tv_pay_community_phone_annotation.setVisibility(View.VISIBLE);
			for (CommonTelInfo commonTelInfo : repairPhoneInfos) {
				View view = View.inflate(mContext, R.layout.repair_complain_tel_item, null);
				((TextView) view.findViewById(R.id.tv_common_tel_name)).setText(commonTelInfo.getName());
				((TextView) view.findViewById(R.id.tv_common_tel_annotation)).setText(commonTelInfo.getAnnotation());
				((TextView) view.findViewById(R.id.tv_common_tel_num)).setText(commonTelInfo.getTelNum());
				view.setTag(commonTelInfo.getTelNum());
				view.setOnClickListener(this);
				ll_pay_community_phone_numbers.addView(view);
			}
			ll_pay_community_phone_numbers.invalidate();
		}
	}

	/***** 从服务器获取用户信息 *****/
	private void getAuthedCommunityInfoFromServer() {
		// Loads the user's certified houses. A non-200 status leaves communityList and the spinner
		// untouched and shows no message.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", "community");
		params.put("action", "months");
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.USER_CERTIFIED, new Response.Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200:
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
	 * Appends the selected house's note, rendered as HTML, below the period rows, with the side
	 * margin as padding on all sides but the bottom. It runs only from updatePaymentCountInfo
	 * after removeAllViews, so each rebuild adds the note once.
	 */
	private void setPosition(){
		int padding = (int)getResources().getDimension(R.dimen.general_page_margin_sides);
		String note = communityList.get(position).getNote();
		if( note != null && !"".equals(note) ){
			TextView textView = new TextView(mContext);
			textView.setText(Html.fromHtml(note));
			textView.setPadding(padding, padding, padding, 0);
			textView.setTextColor(getResources().getColor(R.color.general_title_back_background));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			ll_payment_count.addView(textView);
		}
		ll_payment_count.invalidate();
	}

	/*** 设置缴费期限信息 ***/
	private void updatePaymentCountInfo() {
		// Rebuilds every period row from paymentList. The first row hides its divider, and only
		// the row at payment_select_count shows the tick. With no options the whole block is
		// hidden and the note is skipped.
		ll_payment_count.removeAllViews();
		if (paymentList.size() == 0) {
			ll_payment_count.setVisibility(View.GONE);
		} else {
			ll_payment_count.setVisibility(View.VISIBLE);
			for (int i = 0; i < paymentList.size(); i++) {
				PaymentOption paymentOption = paymentList.get(i);
				View view = View.inflate(mContext, R.layout.view_payment_count_item, null);
				((TextView) view.findViewById(R.id.tv_payment_count_item_month)).setText(paymentOption.getShowName());
				((TextView) view.findViewById(R.id.tv_payment_count_item_introduction)).setText(paymentOption.getDiscountRemarks());
				
				if (i == 0) {
					view.findViewById(R.id.payment_view_line).setVisibility(View.INVISIBLE);
				} else {
					view.findViewById(R.id.payment_view_line).setVisibility(View.VISIBLE);
				}
				if (i == payment_select_count) {
					((ImageView) view.findViewById(R.id.iv_payment_count_item_select)).setVisibility(View.VISIBLE);
				} else {
					((ImageView) view.findViewById(R.id.iv_payment_count_item_select)).setVisibility(View.INVISIBLE);
				}
				view.setTag(i);
				view.setOnClickListener(this);
				ll_payment_count.addView(view);
			}
			setPosition();
			ll_payment_count.invalidate();
		}
	}

	/**
	 * Each house selection replaces paymentList with that house's months and clears the chosen
	 * period, so a period from another house can never be committed.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.position = position;
		selectCommunityInfo = communityList.get(position);
		paymentList = Arrays.asList(selectCommunityInfo.getMonths());
		payment_select_count = -1;
		setHolderInfo();
		updatePaymentCountInfo();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
