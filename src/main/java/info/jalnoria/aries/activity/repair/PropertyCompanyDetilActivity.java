/*
 * Shows one repair company's details and its staff reviews, and submits a repair request for it.
 * onCreate reads the company id and a ready-made request string from the launching intent, then
 * starts two independent POSTs: one fills the company text views, the other loads the review list
 * and drives the LoadingLayout. The filter tabs reload the review list with a different status
 * code. The submit button posts the received request string unchanged and then shows a dialog.
 * Every request sends the "token" value from SPUtils, defaulting to an empty string.
 */
package info.jalnoria.aries.activity.repair;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.repair.RepairStaffEvaluateAdapter;
import info.jalnoria.aries.model.repair.GetRepairStaffEvaluateModel;
import info.jalnoria.aries.model.repair.RepairBillPicModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.widget.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 物业公司详情Activity
 * 展示公司信息与维修评价，并可提交报修
 */
public class PropertyCompanyDetilActivity extends BaseActivity implements IConstants {

	/**
	 * Only the review-list request moves this layout between Loading, Empty, Success, Error and
	 * No_Network; the company-info request uses the progress dialog instead.
	 */
	@BindView(R.id.loadingLayout)
	LoadingLayout mLoading;

	@BindView(R.id.propertycompany_img)
	ImageView mImg;
	@BindView(R.id.propertycompany_name)
	TextView mName;
	@BindView(R.id.service_round)
	TextView mRound;
	@BindView(R.id.service_content)
	TextView mContent;
	@BindView(R.id.company_info)
	TextView mInfo;
	@BindView(R.id.id_include_head_title)
	TextView mTitle;

	@BindView(R.id.detil_all)
	TextView mAllTV;
	@BindView(R.id.detil_good)
	TextView mGoodTV;
	@BindView(R.id.detil_middle)
	TextView mMiddleTV;
	@BindView(R.id.detil_low)
	TextView mLowTV;
	@BindView(R.id.detil_listView)
	ScrollListView mList;

	private PropertyCompanyDetilActivity act;

	private RepairStaffEvaluateAdapter mAdapter;
	private List<JSONObject> mData = new ArrayList<>();

	/**
	 * Set to 0 when the intent has no "iCompanyId" extra. checkFee then does nothing, but both
	 * fetches still send 0.
	 */
	private int iCompanyId;
	/**
	 * JSON payload prepared by the launching screen and posted as-is on submit.
	 * connectNetToGetStaffInfo declares its own local with the same name, so the fetches never
	 * send this field.
	 */
	private String param;

	private int FLAG_PROPERTY_COMPANY_DETIL = 108213;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_company_detil);
		ButterKnife.bind(this);
		act = this;
		Intent intent = getIntent();
		iCompanyId = intent.getIntExtra("iCompanyId", 0);
		param = intent.getStringExtra("param");
		initView();
		initListView();
		// Setting Loading before the requests start keeps the list area in its loading state until
		// the review callback replaces it.
		mLoading.setStatus(LoadingLayout.Loading);
		processLogic();
	}

	//加载页面数据
	private void processLogic() {
		// The two requests run concurrently and write to different views, so their callbacks need
		// no ordering.
		connectNet1();
		// Status 4 is the same code the detil_all tab sends, so the first load matches the "all"
		// filter.
		connectNetToGetStaffInfo(4);
	}

	//网络请求获取维修人员数据
	private void connectNetToGetStaffInfo(int mStatus) {
		// The model carries the op code, the review status filter and the company id; fastjson
		// serializes it into the "param" form field.
		GetRepairStaffEvaluateModel jsonModel = new GetRepairStaffEvaluateModel();
		jsonModel.setOP_CODE("OP_REQ_REPAIR_COMPANY_COMMENTLIST");
		jsonModel.setICommentStatus(mStatus);
		jsonModel.setICompanyId(iCompanyId);
		String param = JSON.toJSONString(jsonModel);
		String token = (String) SPUtils.get(act, "token", "");
		// When offline, no request is sent and the layout goes straight to No_Network.
		if (NetworkUtils.isAvailable(act)) {
			OkHttpUtils.post().url("https://203.0.113.60/viewlife/repair/repairCompanyCommentListAction.action")
					.addParams("param", param)
					.addParams("token", token)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							KLog.e(e.getMessage());
							mLoading.setStatus(LoadingLayout.Error);
						}

						@Override
						public void onResponse(String response, int id) {
							KLog.e(response);
							// Takes the "repairCommentList" array from the response. A null or
							// empty result shows the Empty state instead of a list.
							List arrayList = JSONParse.GetInfoArray(act, response, "repairCommentList");
							KLog.e((arrayList == null ? 0 : arrayList.size()) + "");
							if (arrayList==null || arrayList.size()<=0){
								mLoading.setStatus(LoadingLayout.Empty);
							}else {
								// Each response builds a fresh adapter over the returned list, so
								// switching tabs replaces the whole list rather than appending to
								// it.
								mAdapter = new RepairStaffEvaluateAdapter(arrayList, act);
								mList.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								mLoading.setStatus(LoadingLayout.Success);
							}
						}
					});
		}else {
			mLoading.setStatus(LoadingLayout.No_Network);
		}
	}

	//网络请求获取物业公司数据
	private void connectNet1() {
		// The dialog opens before the network check, so the offline branch, onError and onResponse
		// all hide it.
		showPDialog();
		KLog.e(iCompanyId + "iCompanyId");
		RepairBillPicModel model = new RepairBillPicModel("OP_REQ_REPAIR_GET_COMMUNITY_COMPANYINFO", iCompanyId);
		String parm = JSON.toJSONString(model);
		String token = (String) SPUtils.get(act, "token", "");
		if (NetworkUtils.isAvailable(act)) {
			OkHttpUtils.post().url("https://203.0.113.60/viewlife/repair/repairGetCommunityCompanyInfoAction.action")
					.addParams("param", parm)
					.addParams("token", token)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							hidePDialog();
							KLog.e(e.getMessage());
						}

						@Override
						public void onResponse(String response, int id) {
							KLog.e(response);
							hidePDialog();
							JSONObject resultMap = JSONParse.GetResultMap(response);
							// The views are filled only when SUCCESS is true and
							// "repairCommentInfo" has at least one entry. Only the first entry is
							// read; otherwise the text views keep their layout defaults.
							if (resultMap.getBoolean("SUCCESS")) {
								JSONArray jsonArray = resultMap.getJSONArray("repairCommunityInfo");
								if (jsonArray != null && jsonArray.size() > 0) {
									JSONObject json = jsonArray.getJSONObject(0);
									String companyInfo = json.getString("strCompanyInfo");
									String companyName = json.getString("strCompanyName");//公司名称
									String serverContent = json.getString("strServerContent");//服务内容
									String serverRound = json.getString("strServerRound");

									mName.setText(companyName);
									mRound.setText(serverRound);
									mInfo.setText(companyInfo);
									mContent.setText(serverContent);
								}
							}
						}
					});

		} else {
			hidePDialog();
			showNetError(act);
		}
	}

	private void initListView() {

	}

	private void initView() {
		mTitle.setText("物业公司详情");
	}

	/**
	 * clickToSee_tv and gonext_img lead to the same fee screen. Each review tab maps to a status
	 * code: all→4, good→1, middle→2, low→3.
	 */
	@OnClick({R.id.id_include_head_goback, R.id.clickToSee_tv, R.id.gonext_img, R.id.detil_good, R.id.detil_low, R.id.detil_all, R.id.detil_middle, R.id.company_toSubmit})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_include_head_goback:
				finish();
				break;
			case R.id.clickToSee_tv:
				checkFee();
				break;
			case R.id.gonext_img:
				checkFee();
				break;
			case R.id.detil_all:
				// Resetting all four tabs first leaves only the tapped tab in white text on the
				// red board.
				restoreNormal();
				mAllTV.setTextColor(Color.WHITE);
				mAllTV.setBackgroundResource(R.drawable.text_board_red);
				// Each tab switch puts the layout back into Loading, because the callback will set
				// Success, Empty or Error again.
				mLoading.setStatus(LoadingLayout.Loading);
				connectNetToGetStaffInfo(4);
				break;
			case R.id.detil_good:
				restoreNormal();
				mGoodTV.setTextColor(Color.WHITE);
				mGoodTV.setBackgroundResource(R.drawable.text_board_red);
				mLoading.setStatus(LoadingLayout.Loading);
				connectNetToGetStaffInfo(1);
				break;
			case R.id.detil_middle:
				restoreNormal();
				mMiddleTV.setTextColor(Color.WHITE);
				mMiddleTV.setBackgroundResource(R.drawable.text_board_red);
				mLoading.setStatus(LoadingLayout.Loading);
				connectNetToGetStaffInfo(2);
				break;
			case R.id.detil_low:
				restoreNormal();
				mLowTV.setTextColor(Color.WHITE);
				mLowTV.setBackgroundResource(R.drawable.text_board_red);
				mLoading.setStatus(LoadingLayout.Loading);
				connectNetToGetStaffInfo(3);
				break;
			//提交按钮
			case R.id.company_toSubmit:
				// The token is read again at click time, so a token saved after onCreate is still
				// used.
				String token = (String) SPUtils.get(act, "token", "");
				connectNetToSubmit(param, token);
				break;
		}
	}

	//点击前将所有字体恢复原色
	private void restoreNormal() {
		// Sets all four filter tabs to the unselected look: black text colour and the white board.
		int gray = getResources().getColor(R.color.text_color_black);
		mAllTV.setTextColor(gray);
		mGoodTV.setTextColor(gray);
		mMiddleTV.setTextColor(gray);
		mLowTV.setTextColor(gray);
		mAllTV.setBackgroundResource(R.drawable.text_board_white);
		mGoodTV.setBackgroundResource(R.drawable.text_board_white);
		mMiddleTV.setBackgroundResource(R.drawable.text_board_white);
		mLowTV.setBackgroundResource(R.drawable.text_board_white);
	}

	//跳转维修金额的界面
	private void checkFee() {
		// Without a real company id the fee screen is not opened.
		if (iCompanyId != 0) {
			Intent intent = new Intent(act, RepairBillPicActivity.class);
			intent.putExtra("iCompanyId", iCompanyId);
			act.startActivity(intent);
		}
	}

	/**
	 * The caller passes the intent's request string and the current token. The progress dialog
	 * covers the request until a callback or the offline branch hides it.
	 */
	private void connectNetToSubmit(String param, String token) {
		showPDialog();
		if (NetworkUtils.isAvailable(act)) {
			OkHttpUtils.post().url("https://203.0.113.60/viewlife/repair/repairSubmitAction.action")
					.addParams("param", param)
					.addParams("token", token)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							hidePDialog();
							KLog.e(e.getMessage());
						}

						@Override
						public void onResponse(String response, int id) {
							hidePDialog();
							KLog.e(response);
							// A non-cancelable dialog means the user must press the button to
							// continue.
							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(act);
							builder.setCancelable(false).setTitle("提示：");
							JSONObject resultMap = JSONParse.GetResultMap(response);
							// On success, pressing the button opens RepairNotesActivity. On
							// failure, the dialog shows the server's "ERROR" text and only closes.
							if (resultMap.getBoolean("SUCCESS")) {
								builder.setMessage("提交成功！").setPositiveButton("好", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent(act, RepairNotesActivity.class);
										intent.setFlags(FLAG_PROPERTY_COMPANY_DETIL);
										act.startActivity(intent);
									}
								});
							} else {
								builder.setMessage(resultMap.getString("ERROR")).setPositiveButton("好", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							}
							// Either branch has set a message and a button by this point, so one
							// show call covers both outcomes.
							builder.show();
						}
					});

		} else {
			hidePDialog();
			showNetError(act);
		}
	}
}
