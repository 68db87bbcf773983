/*
 * Runs the house-selection step of owner authentication: the user picks a community, then a
 * building and room, and the next step fetches the owner's details. Every selection is stored on
 * the host OwnerAuthenticationActivity, not in this fragment. Selections arrive in two ways:
 * through event-bus events, and through AuthInfoCache, which onResume reads. Each path copies the
 * values onto the host and refreshes the two labels. Once both selections exist, a GET request
 * loads the owner info and swaps AuthReservedInfoFragment into the host's content area.
 */
package info.jalnoria.aries.fragment.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.AuthOwnerInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.event.SelectCommunityEvent;
import info.jalnoria.aries.event.SelectHouseEvent;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.account.OwnerAuthenticationActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.account.SelectHouseNumberActivity;

import java.util.HashMap;
import java.util.Map;

public class AuthHouseInfoFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout ll_select_community_info;
	private LinearLayout ll_select_house_number;
	/**
	 * The host holds communityInfo, buildInfo, roomInfo and ownerInfo, and this fragment reads and
	 * writes those fields directly.
	 */
	private OwnerAuthenticationActivity oaa;
	private TextView tv_selected_community_info;
	private TextView tv_selected_house_number;
	private Button btn_next_step;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_community_info:// 选中小区
			Intent i = new Intent(mContext, SelectCityActivity.class);
			i.setAction("auth");
			startActivity(i);
			break;
		case R.id.ll_select_house_number: // 选中房号
			// A house number can't be picked without a community, so with none chosen the tap
			// opens city selection instead, in the same "auth" mode as the community row.
			if (oaa.communityInfo != null) {
				Intent intent = new Intent(mContext, SelectHouseNumberActivity.class);
				intent.putExtra("communityInfo", oaa.communityInfo.toJsonString());
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, SelectCityActivity.class);
				intent.setAction("auth");
				startActivity(intent);
			}
			break;
		case R.id.btn_next_step:// 下一步
			if (checkNextStepInfo()) {
				getOwnerInfoFromServer();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and only the first missing item is reported. With no community chosen,
	 * only the community toast appears, even if the room is also missing.
	 */
	private boolean checkNextStepInfo() {
		boolean result = false;
		if (oaa.communityInfo == null) {
			showToast("您还未选择小区!");
		} else if (oaa.buildInfo == null || oaa.roomInfo == null) {
			showToast("您还未选择房号!");
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cached values are copied only when present, so a null cache never clears a selection
		// already on the host. Building and room are copied only as a pair.
		if (AuthInfoCache.communityInfo != null) {
			oaa.communityInfo = AuthInfoCache.communityInfo;
			updateCommuntiyInfo();
		}
		if (AuthInfoCache.buildInfo != null && AuthInfoCache.roomInfo != null) {
			oaa.buildInfo = AuthInfoCache.buildInfo;
			oaa.roomInfo = AuthInfoCache.roomInfo;
			updateHouseInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_auth_house_info, container, false);
		// Registration here is paired with unregister in onDestroy, so the @Subscribe handlers
		// below receive events only between those two calls.
		BusProvider.getInstance().register(this);
		return mContentView;
	}

	/**
	 * Replaces the host's community without touching building or room, so an earlier house
	 * selection stays in place.
	 */
	@Subscribe
	public void onSelectCommunity(SelectCommunityEvent st) {
		oaa.communityInfo = st.getInfo();
		updateCommuntiyInfo();
	}

	@Subscribe
	public void onSelectHouse(SelectHouseEvent st) {
		oaa.buildInfo = st.getBuildInfo();
		oaa.roomInfo = st.getRoomInfo();
		updateHouseInfo();
	}

	private void updateHouseInfo() {
		if (oaa.buildInfo != null && oaa.roomInfo != null) {
			// The label joins the building's getBuildFloor value and the room's getBuildFloor
			// value, building first.
			tv_selected_house_number.setText(oaa.buildInfo.getBuildFloor() + oaa.roomInfo.getBuildFloor());
		}
	}

	private void updateCommuntiyInfo() {
		if (oaa.communityInfo != null) {
			tv_selected_community_info.setText(oaa.communityInfo.getCity() + oaa.communityInfo.getName());
		}
	}

	@Override
	public void processLogic() {
		updateCommuntiyInfo();
		updateHouseInfo();
	}

	@Override
	protected void setListener() {
		ll_select_community_info.setOnClickListener(this);
		ll_select_house_number.setOnClickListener(this);
		btn_next_step.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		oaa = (OwnerAuthenticationActivity) mActivity;
		// Marks this first authentication step as the active screen on the host.
		oaa.backAction = 0;
		ll_select_community_info = (LinearLayout) mContentView.findViewById(R.id.ll_select_community_info);
		ll_select_house_number = (LinearLayout) mContentView.findViewById(R.id.ll_select_house_number);
		tv_selected_community_info = (TextView) mContentView.findViewById(R.id.tv_selected_community_info);
		tv_selected_house_number = (TextView) mContentView.findViewById(R.id.tv_selected_house_number);
		btn_next_step = (Button) mContentView.findViewById(R.id.btn_next_step);
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	private void getOwnerInfoFromServer() {
		Map<String, String> params = new HashMap<>();
		// Relies on checkNextStepInfo having passed, which guarantees roomInfo and communityInfo
		// are non-null here.
		params.put("buildFloorNo", oaa.roomInfo.getBuildFloorNo());
		// The community id is turned into a string by appending an empty string, because the
		// parameter map holds only strings.
		params.put("community_id", oaa.communityInfo.getCommunityId() + "");
		GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.OWNER_INFO,
				new Response.Listener<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
						case 200:
							// The data JSON is stored on the host as ownerInfo before the next
							// fragment is swapped in, so the reserved-info step finds it already
							// set.
							oaa.ownerInfo = JSONObject.parseObject(response.getData(), AuthOwnerInfo.class);
							// Uses the host's support fragment manager with its rl_auth_content
							// container, so the next step replaces this fragment in the activity's
							// own layout.
							oaa.getSupportFragmentManager().beginTransaction()
									.replace(R.id.rl_auth_content, new AuthReservedInfoFragment()).commit();
							break;

						default:
							showToast("获取信息失败,请重试!");
							break;
						}
						// Closes the progress dialog on any status, including the failure branch
						// that only shows a toast.
						dismissPD();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("获取信息失败,请重试!");
						dismissPD();
					}
				}, params);
		showPD("获取数据中...");
		mQueue.add(ggr);
	}

}
