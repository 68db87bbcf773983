/*
 * Looks up one chat user by the text typed in the search box and shows the match as a card that
 * opens its details when tapped. searchChatUser sends the query and shows a progress dialog. On
 * success the parsed user is stored in userInfo and searchOk fills the card; on failure searchFail
 * hides the card and clears userInfo. A focus listener and a text watcher show or hide the delete
 * icon beside the box.
 */
package info.jalnoria.aries.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.view.CircleImageView;

import java.util.HashMap;

/**
 * 搜索新朋友
 */
@UseVolley
public class SearchChatUserActivity extends BaseActivity {
	private LinearLayout ll_page_title_back;
	private LinearLayout ll_page_title_search;

	private EditText et_search;
	private ImageView iv_delete_all;
	
	private LinearLayout layout_userinfo;
	
	private CircleImageView civ_contact_headicon;
	private TextView tv_contact_nick_name;
	
	private DisplayImageOptions headOptions;
	
	/**
	 * This holds the last found user and is null whenever no result is shown; the card click
	 * checks it before opening details.
	 */
	private ChatUserInfo userInfo=null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.ll_page_title_search:
			searchChatUser();
			break;
		case R.id.iv_delete_all:
			// Setting empty text also fires afterTextChanged, which hides this delete icon.
			et_search.setText("");
			layout_userinfo.setVisibility(View.GONE);
			break;
		case R.id.layout_userinfo://用户详情
			if(userInfo!=null){
				startActivity(new Intent(mContext, UserDetailsActivity.class)
				.putExtra("userId", userInfo.getHxId()));
			}
			break;
		}
	}
	
	private void searchChatUser(){
		// The input is trimmed, so a query of only spaces gets a toast and no request is sent.
		String username = et_search.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			showToast("搜索内容不能为空");
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			// The request sends getType=2 with the trimmed text as search; for example, "  abc "
			// is sent as "abc".
			params.put("getType", "2");
			params.put("search", username);
			
			GeneralGetRequest getRequest = new GeneralGetRequest(mContext, NetConfig.GET_USER_INFO_WITH_HXID, 
					new Response.Listener<GeneralResponse>() {
				@Override
				public void onResponse(GeneralResponse response) {
					switch(response.getStatus()){
					case 200:
						// If parsing yields null, the card is left as it was, but userInfo is
						// null, so tapping it does nothing.
						userInfo = JSONObject.parseObject(response.getData(), ChatUserInfo.class);
						if(userInfo!=null){
							searchOk(userInfo);
						}
						break;
					default:
						// A non-200 status shows the server's message and clears any earlier
						// result.
						showToast(response.getMessage());
						searchFail();
						break;
					}
					dismissPD();
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissPD();
					showToast("网络错误,请稍后重试");
					searchFail();
				}
			}, params);
			mQueue.add(getRequest);
			
			// The dialog is shown after the request is queued, and both callbacks dismiss it.
			showPD("搜索中");
		}
	}
	
	/**
	 * 搜索查找成功
	 */
	private void searchOk(ChatUserInfo contactInfo){
		layout_userinfo.setVisibility(View.VISIBLE);
		
		tv_contact_nick_name.setText(contactInfo.getNickName());
		ImageLoader.getInstance().displayImage(contactInfo.getHeadIcon(), 
				civ_contact_headicon, headOptions);
	}
	
	/**
	 * 搜索失败
	 */
	private void searchFail(){
		layout_userinfo.setVisibility(View.GONE);
		userInfo=null;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_chat_search_user);
		
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		ll_page_title_search = (LinearLayout) findViewById(R.id.ll_page_title_search);

		et_search = (EditText) findViewById(R.id.et_search);
		iv_delete_all = (ImageView) findViewById(R.id.iv_delete_all);
		
		layout_userinfo = (LinearLayout) findViewById(R.id.layout_userinfo);
		// The card's children are looked up inside layout_userinfo, the view that searchOk makes
		// visible.
		civ_contact_headicon=(CircleImageView) layout_userinfo.findViewById(R.id.civ_contact_headicon);
		tv_contact_nick_name=(TextView) layout_userinfo.findViewById(R.id.tv_contact_nick_name);
		
		headOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.user_normal_headicon)
				.showImageForEmptyUri(R.drawable.user_normal_headicon)
				.showImageOnLoading(R.drawable.user_normal_headicon).cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		ll_page_title_search.setOnClickListener(this);
		iv_delete_all.setOnClickListener(this);
		layout_userinfo.setOnClickListener(this);

		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the icon shows only if the trimmed text is non-empty, while the watcher
				// below tests the untrimmed length, so text of only spaces shows the icon while
				// typing but hides it when focus returns.
				if (hasFocus
						&& !TextUtils.isEmpty(et_search.getText().toString().trim())) {
					iv_delete_all.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all.setVisibility(View.INVISIBLE);
				}
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.length() > 0) {
					iv_delete_all.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
}
