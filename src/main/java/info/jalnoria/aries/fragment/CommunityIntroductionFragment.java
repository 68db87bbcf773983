/*
 * Shows the community's profile (name, address, phone, brief, details, a header image and a staff
 * list), fetched from a server with a token read from shared preferences. onCreateView registers
 * the fragment with EventBus, binds the views, then runs initVillage. If a propertyName is stored,
 * initVillage loads the data at once through processLogic; otherwise it asks the user to pick one.
 * A Village2YiLifeEvent that reports a default village runs processLogic again, so the fetch can
 * also happen after the user comes back from the village list. A progress dialog brackets each
 * request.
 */
package info.jalnoria.aries.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.mycommunity.CommunityActivity;
import info.jalnoria.aries.activity.myvillage.MyVillagenewListActivity;
import info.jalnoria.aries.activity.showPicPop.ShowOriginPicActivity;
import info.jalnoria.aries.adapter.IntroduceAdapter;
import info.jalnoria.aries.event.Village2YiLifeEvent;
import info.jalnoria.aries.model.IntroduceModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;
import info.jalnoria.aries.widget.view.ScrollListView;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityIntroductionFragment extends BaseFragment  implements IConstants {

	@BindView(R.id.community_name)
	TextView mCommunity_name;

	@BindView(R.id.commu_address_tv)
	TextView mCommunity_address;

	@BindView(R.id.commu_tel_tv)
	TextView mCommunity_tel;

	@BindView(R.id.commu_introduce_tv)
	TextView mCommunity_brief;

	@BindView(R.id.community_detil)
	TextView mCommunity_detil;


	@BindView(R.id.introduce_img)
	ImageView mTitleImg;

	@BindView(R.id.introduce_listView)
    ScrollListView mListView;

	@BindView(R.id.introduce_scrollView)
	ScrollView mScrollView;

	public static final String TRANSIT_PIC="picture";

	/**
	 * Host activity, cast in onCreateView and used as the Context for preferences, dialogs, image
	 * loading and navigation. Attaching this fragment to any other activity makes the cast throw
	 * ClassCastException.
	 */
	private CommunityActivity act;

	private List<IntroduceModel> mData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_community_introduction, container, false);//container是F标签父级,false: view不会添加父级节点.
		// EventBus throws if the same subscriber registers twice, so a repeated onCreateView on
		// this instance must skip registration; onDestroy holds the matching unregister.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		ButterKnife.bind(this, view);
		// act must be set before initVillage, because every step after it reads preferences and
		// builds dialogs through it.
		act=(CommunityActivity) getActivity();
		initVillage();
		initView();
		return view;
	}


	private void initVillage(){
		String villageName= (String) SPUtils.get(act,"propertyName","");
		// An empty propertyName means no default village is stored, so the fetch waits until one
		// is chosen.
		if(!TextUtils.isEmpty(villageName)){
			processLogic();
		}else{
			// Back and outside touches cannot dismiss this dialog. The positive button opens the
			// village list, whose later Village2YiLifeEvent triggers the fetch; the negative
			// button closes the whole host activity.
			new AlertDialog.Builder(act).setTitle("提示").setMessage("请设置您的默认小区").setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(act,MyVillagenewListActivity.class));
					dialog.dismiss();
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					act.finish();
				}
			}).show();

		}
	}

	/**
	 * 消息接收，并处理
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventyilife(Village2YiLifeEvent event) {
		// Delivered on the main thread, so processLogic can touch views and dialogs directly;
		// events without a default village are ignored.
		if(event.isSetDefaultVillage()){
			processLogic();
		}
	}


	public void processLogic(){
		// The dialog is shown before the network check, so each branch below hides it: onError,
		// onResponse whether or not it succeeds, and the offline branch.
		showPDialog();
		String token= (String) SPUtils.get(act,"token","");

		if(NetworkUtils.isAvailable(act)) {
			OkHttpUtils.post()
					.url("https://203.0.113.10/viewlife/community/myCommunityInfoAction.action")
					.addParams("param", "{\"OP_CODE\":\"OP_REQ_MY_COMMUNITY_INFO\"}")
					.addParams("token",token)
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
							JSONObject mData = JSONParse.GetResultMap(response);
							// Only a true SUCCESS flag updates the views; otherwise the fields
							// keep their earlier text.
							if (mData.getBoolean("SUCCESS")) {

								JSONObject info = mData.getJSONObject("info");
								String address = info.getString("strAddr");
								String brief = info.getString("strBrief");
								String detil = info.getString("strInfomation");
								String name = info.getString("strName");
								String tel = info.getString("strTel");
								// Declared final because the click listener below captures it.
								final String imgurl = info.getString("strImage");
								KLog.e(imgurl);

								// With an empty URL no image is loaded and no click listener is
								// attached.
								if (!TextUtils.isEmpty(imgurl)) {
									//加载小区介绍图片，点击查看原图
									GlideLoadUtils.getInstance().loadImgBannerBig(act, imgurl, mTitleImg);
									mTitleImg.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// A tap is dropped whenever
											// Constants.antiShakeUtil.check() returns true.
											if(Constants.antiShakeUtil.check())
												return;

											ShowOriginPicActivity.navigateTo(act, imgurl);
										}
									});
								}
								mCommunity_name.setText(name);
								mCommunity_address.setText(address);
								mCommunity_brief.setText(brief);
								mCommunity_tel.setText(tel);
								mCommunity_detil.setText(detil);

								// A new IntroduceAdapter is built from the staffs array on each
								// successful response and replaces whatever adapter the list held.
								JSONArray array = info.getJSONArray("staffs");
								IntroduceAdapter adapter = new IntroduceAdapter(array, act);
								mListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();

							}
							hidePDialog();
						}
					});
		}else{
			hidePDialog();
			showNetError(act);
		}

	}

		private void initView(
		) {

		// Runs right after initVillage, before any response arrives, so it scrolls the initial
		// layout to vertical offset 20, not the loaded content.
		mScrollView.smoothScrollTo(0,20);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long arg3) {
			}
		});
	}


	@Override public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView; without it EventBus keeps a reference to
		// the destroyed fragment and keeps delivering events to it.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_community_introduction;
	}

}
