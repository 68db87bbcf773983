/*
 * Hosts the house-number step of community authentication: it decodes the community passed as JSON
 * in the intent and shows SelectHouseNumberStepBuildFragment in the content container. The public
 * fields hold the chosen community, building and room and the current back mode, so other classes
 * can read and change them. The title back button and the hardware back key both act on
 * backAction. They either leave, reopening community selection for the "auth" action, or return to
 * the building step.
 */
package info.jalnoria.aries.ui.account;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.AuthBuildInfo;
import info.jalnoria.aries.bean.AuthRoomInfo;
import info.jalnoria.aries.bean.CommunityInfo;
import info.jalnoria.aries.fragment.auth.SelectHouseNumberStepBuildFragment;
import info.jalnoria.aries.ui.BaseActivity;

@UseVolley
public class SelectHouseNumberActivity extends BaseActivity {

	
	/**
	 * Key for the CommunityInfo JSON string, as sent by SelectCommunityNewActivity.
	 */
	public static final String EXTRA_KEY_COMMUNITY_INFO = "communityInfo";

	public static final int BACK_EXIT = 0; // 退出该页面
	public static final int BACK_STEP_1 = 1; // back退回到选择楼号页

	public static final int FRAGMENT_CONTENT = R.id.rl_select_house_number_content;

	private LinearLayout ll_page_title_back; // 返回
	private TextView tv_page_title; // 页面标题


	/**
	 * One of the BACK_ constants; any other value makes back simply finish.
	 */
	public int backAction = 0;

	public CommunityInfo communityInfo;
	
	public AuthBuildInfo buildInfo = null;

	public AuthRoomInfo roomInfo = null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			backTouch();
			break;

		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_house_number);
	}

	@Override
	public void setTitle(int id) {
		// Expects findViewById to have bound tv_page_title before any call.
		tv_page_title.setText(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		// Parses the JSON extra into communityInfo when the views are bound.
		communityInfo = JSONObject.parseObject(
				getIntent().getStringExtra(EXTRA_KEY_COMMUNITY_INFO), CommunityInfo.class);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Each initial load of the building step resets back to exit mode.
		backAction = BACK_EXIT;
		getSupportFragmentManager()
				.beginTransaction()
				.replace(FRAGMENT_CONTENT, new SelectHouseNumberStepBuildFragment())
				.commit();
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
	
	public void backTouch(){
		switch (backAction) {
		case BACK_EXIT:
			// Only the "auth" flow reopens community selection, passing back the city extras it
			// received; in every case this page then finishes.
			if (getIntent().getAction() != null && getIntent().getAction().equals("auth")) {
				Intent intent = new Intent(this, SelectCommunityNewActivity.class);
				intent.putExtra("cityId", getIntent().getStringExtra("cityId"));
				intent.putExtra("cityName", getIntent().getStringExtra("cityName"));
				intent.setAction(getIntent().getAction());
				startActivity(intent);
			}
			finish();
			break;
		case BACK_STEP_1:
			// Replaces the current step with a fresh building fragment without finishing the
			// activity.
			getSupportFragmentManager()
			.beginTransaction()
			.replace(FRAGMENT_CONTENT,
					new SelectHouseNumberStepBuildFragment()).commit();
			break;
		default:
			finish();
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of back is handled and consumed, so the action runs once per
		// press; every other event goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The same three cases as backTouch.
			switch (backAction) {
			case BACK_EXIT:
				if (getIntent().getAction() != null && getIntent().getAction().equals("auth")) {
					Intent intent = new Intent(this, SelectCommunityNewActivity.class);
					intent.putExtra("cityId", getIntent().getStringExtra("cityId"));
					intent.putExtra("cityName", getIntent().getStringExtra("cityName"));
					intent.setAction(getIntent().getAction());
					startActivity(intent);
				}
				finish();
				break;
			case BACK_STEP_1:
				getSupportFragmentManager()
				.beginTransaction()
				.replace(FRAGMENT_CONTENT,
						new SelectHouseNumberStepBuildFragment()).commit();
				break;
			default:
				finish();
				break;
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
