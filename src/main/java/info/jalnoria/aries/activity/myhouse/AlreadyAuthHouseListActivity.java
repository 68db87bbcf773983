/*
 * Shows the signed-in user's properties of status 1 (described in the class comment as approved)
 * and lets the user pick one, which is returned to the caller. onCreate sets up views, then
 * initData reads the stored token and either opens the login screen or calls getNetData.
 * getNetData posts the request and fills the shared data list, which the adapter displays and the
 * click listener indexes by position. initView must run before initData so the adapter exists when
 * a response calls notifyDataSetChanged. Picking a row sets a result carrying roomName and roomId,
 * then finishes.
 */
package info.jalnoria.aries.activity.myhouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.adapter.myhouse.MyHouseListAuthAdapter;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @类描述：选择认证房产页面，只显示通过的房产
 */
public class AlreadyAuthHouseListActivity extends BaseActivity implements IConstants {
	/**
	 * Passed to every PatchProxy.proxy call in this class; when the proxy reports the call as
	 * supported, the method returns without running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	@BindView(R.id.id_include_head_title)
	TextView tvTitle;
	@BindView(R.id.lv_already_authhouse)
	ListView mListView;
	@BindView(R.id.loadingLayout_authhouse)
	LoadingLayout mLoading;
	/**
	 * Result code sent back with the chosen room; it is set only from the item click.
	 */
	private static final int RESULT_CODE_MONTHCARD = 0x000000009;
	/**
	 * Placed in the request param, so the posted value reads {"status":1}.
	 */
	private static final int TYPE = 1; // 已审核
	private AlreadyAuthHouseListActivity context;
	/**
	 * One list shared by the adapter and the click listener, so a list position always indexes the
	 * same row the adapter shows.
	 */
	private List<JSONObject> data = new ArrayList<JSONObject>();
	private MyHouseListAuthAdapter mAuthAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1253, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_auth_house_list);
		ButterKnife.bind(this);

		// Must be assigned before initView, because initListView hands context to the adapter.
		context = this;
		initView();
		initData();
		initListen();
	}

	/**
	 * 点击后监听
	 */
	private void initListen() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1260, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// Safe to index by position because the adapter is built over this same list.
				JSONObject jsonObject = data.get(position);
				int roomId = jsonObject.getIntValue("roomId");
				String communityName = jsonObject.getString("communityName");
				String roomNum = jsonObject.getString("roomNum");

				Intent intent = new Intent();
				// For communityName "A" and roomNum "3-101" the caller gets "A 3-101".
				intent.putExtra("roomName", communityName + " " + roomNum);
				intent.putExtra("roomId", roomId);
				// The result is set before finish so the calling screen receives it.
				setResult(RESULT_CODE_MONTHCARD, intent);

				finish();
			}
		});
	}

	/**
	 * 填充数据
	 */
	private void initData() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The loading state is shown first; on the no-token branch nothing later changes it.
		mLoading.setStatus(LoadingLayout.Loading);
		// SPUtils.get falls back to "", so a missing token takes the login branch and no request
		// is sent.
		String token = (String) SPUtils.get(context, "token", "");
		if (!TextUtils.isEmpty(token)) {
			getNetData(token);
		} else {
			// 未登录-->登录页面
			context.startActivity(new Intent(context, LoginActivity.class));
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		tvTitle.setText("已认证房产");
		mLoading.setEmptyText("抱歉，暂无已认证房产！");
		initListView();
	}

	/**
	 * 填充列表
	 */
	private void initListView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1257, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		mAuthAdapter = new MyHouseListAuthAdapter(context, data);
		mListView.setAdapter(mAuthAdapter);
	}

	@OnClick({R.id.id_include_head_goback})
	void onBack(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1258, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		// Only the back button is bound to this handler, so any click closes the screen.
		switch (v.getId()) {
			case R.id.id_include_head_goback:
				finish();
				break;
		}
	}

	/**
	 * 网络请求
	 *
	 * @param token 登录令牌
	 */
	private void getNetData(String token) {
		if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 1259, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (NetworkUtils.isAvailable(context)) {
			// The filter goes as a JSON string in the "param" form field, and the token as a
			// separate "token" field.
			OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/getPropertyAction.action").addParams("param", "{\"status\":"
					+ TYPE + "}").addParams("token", token).build().execute(new StringCallback() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onError(Call call, Exception e, int id) {
					if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1261, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
						return;
					}
					// mLoading is null-checked in each callback before its status is changed.
					if (mLoading != null) {
						mLoading.setStatus(LoadingLayout.Error);
					}
				}

				@Override
				public void onResponse(String result, int id) {
					if (PatchProxy.proxy(new Object[]{result, new Integer(id)}, this, changeQuickRedirect, false, 1262, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
						return;
					}
					KLog.e(result);
					if (!TextUtils.isEmpty(result)) {

						JSONObject resultObject = JSON.parseObject(result);
						JSONArray authenPropertyList = resultObject.getJSONArray("authenPropertyList");

						if (authenPropertyList != null && authenPropertyList.size() > 0) {
							// Clearing before refilling stops rows from doubling when a response
							// arrives a second time.
							if (data != null && data.size() > 0) {
								data.clear();
							}
							for (int i = 0; i < authenPropertyList.size(); i++) {
								data.add(authenPropertyList.getJSONObject(i));
							}
							// The adapter reads data directly, so it must be notified after the
							// list is filled for the rows to appear.
							mAuthAdapter.notifyDataSetChanged();
							if (mLoading != null) {
								mLoading.setStatus(LoadingLayout.Success);
							}
						} else {
							if (mLoading != null) {
								// A body with no "authenPropertyList" key, or an empty array,
								// shows the empty text set in initView.
								mLoading.setStatus(LoadingLayout.Empty);
							}
						}
					} else {
						if (mLoading != null) {
							mLoading.setStatus(LoadingLayout.Empty);
						}
					}
				}
			});
		} else {
			// Without a network connection no request is made; the layout switches straight to its
			// no-network state.
			if (mLoading != null) {
				mLoading.setStatus(LoadingLayout.No_Network);
			}
		}
	}
}
