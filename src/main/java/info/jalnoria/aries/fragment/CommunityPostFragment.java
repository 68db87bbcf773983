/*
 * Lists community notices from a server in a ListView wrapped by a LoadingLayout, which shows a
 * loading, success, empty, error or no-network state. onCreateView registers with EventBus, binds
 * the views and sets the Loading state. It then builds the adapter over the shared mData list and
 * runs initVillage, which either fetches at once or asks for a default village. A
 * Village2YiLifeEvent that reports a default village repeats the fetch, and each non-empty result
 * replaces the contents of mData in place.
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
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.mycommunity.CommunityActivity;
import info.jalnoria.aries.activity.myvillage.MyVillagenewListActivity;
import info.jalnoria.aries.adapter.PostListAdapter;
import info.jalnoria.aries.event.Village2YiLifeEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityPostFragment extends BaseFragment implements IConstants {

	@BindView(R.id.post_listView)
	ListView mListView;

	@BindView(R.id.loadingLayout)
	LoadingLayout mLoading;

	private PostListAdapter mAdapter;

	private CommunityActivity act;

	/**
	 * Shared backing list: the adapter is built over it and the callback clears and refills this
	 * same instance, so it must not be reassigned.
	 */
	private List<JSONObject> mData=new ArrayList<>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_community_post, container, false);//container是F标签父级,false: view不会添加父级节点.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		ButterKnife.bind(this, view);
		act=(CommunityActivity) getActivity();
		// Stays in Loading until the callback or the offline branch switches the state.
		mLoading.setStatus(LoadingLayout.Loading);
		// initListView must run before initVillage, because processLogic's callback calls
		// mAdapter.notifyDataSetChanged and would fail on a null adapter.
		initListView();

		initVillage();
		return view;
	}
	private void initVillage(){
		String villageName= (String) SPUtils.get(act,"propertyName","");
		if(!TextUtils.isEmpty(villageName)){
			processLogic();
		}else{
			// The positive button leads to the village list, whose event later triggers the fetch;
			// the negative button finishes the host activity.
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
		// Runs on the main thread, so the callback path may update the list and LoadingLayout
		// directly.
		if(event.isSetDefaultVillage()){
			processLogic();
		}
	}


	public void processLogic(){

		String token= (String) SPUtils.get(act,"token","");

		// When offline, no request is made and the state goes straight to No_Network; mData keeps
		// whatever it held.
		if(NetworkUtils.isAvailable(act)) {
			OkHttpUtils.post()
					.url("https://203.0.113.10/viewlife/community/communityNoticesAction.action")
					.addParams("param", "{\"OP_CODE\":\"OP_REQ_COMMUNITY_NOTICE_LIST\"}")
					.addParams("token", token)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							// A failed request shows the Error state and leaves mData untouched.
							mLoading.setStatus(LoadingLayout.Error);
							KLog.e(e.getMessage());
						}

						@Override
						public void onResponse(String response, int id) {
							KLog.e(response);
							// A null or empty result shows Empty without clearing mData, so rows
							// from an earlier fetch remain in the adapter.
							List<JSONObject> array = JSONParse.GetInfoArray(act, response, "activites");
							if (array != null && array.size() > 0) {
								// Clearing and then adding keeps the adapter on the same list: a
								// refetch returning 3 notices after an earlier 5 leaves exactly
								// those 3.
								mData.clear();
								mData.addAll(array);
								mAdapter.notifyDataSetChanged();
								mLoading.setStatus(LoadingLayout.Success);
							} else {
								mLoading.setStatus(LoadingLayout.Empty);
							}
						}
					});
		}else{
			mLoading.setStatus(LoadingLayout.No_Network);
		}


	}

	private void initListView() {

		mAdapter=new PostListAdapter(mData,act);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long arg3) {
			}
		});

	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Matches the guarded register in onCreateView, so destroyed fragments stop receiving
		// events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_community_post;
	}
}
