/*
 * Shares the app download page by WeChat chat, WeChat moments or SMS. processLogic builds the
 * share data once: three links to the same page, each tagged with its own _st_ query value, plus
 * the share text; each tap then reads the matching link from shareApp. WeChat choices go through
 * shareToWX, which closes the screen only when the request is handed off, while SMS opens the
 * messaging app and closes right away.
 */
package info.jalnoria.aries.ui.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.AppShareUrl;
import info.jalnoria.aries.bean.ShareApp;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.ui.BaseActivity;

/**
 * 分享应用：分享下载页到微信好友、朋友圈或短信
 */
public class ShareActivity extends BaseActivity {
	/** 应用下载页 */
	private static final String SHARE_URL = IConstants.SERVER_WEB_URL + "download.html";

	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;
	private LinearLayout ll_share_wx_friend;
	private LinearLayout ll_share_wx_friend_circle;
	private LinearLayout ll_share_app_to_sms;
	private IWXAPI api;
	private ShareApp shareApp;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.ll_share_wx_friend:
			onBDCountEvent("A00218");
			// Chat scene with the wxFriend-tagged link; the moments case below uses the wxTimeline
			// one.
			shareToWX(SendMessageToWX.Req.WXSceneSession, shareApp.getShareUrl().getWxSession());
			break;
		case R.id.ll_share_wx_friend_circle:
			onBDCountEvent("A00219");
			shareToWX(SendMessageToWX.Req.WXSceneTimeline, shareApp.getShareUrl().getWxTimeline());
			break;
		case R.id.ll_share_app_to_sms:
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			// The smsto: URI has no recipient, so the user picks one; the body is the share text
			// followed by the sms-tagged link.
			intent.putExtra("sms_body", shareApp.getShareText() + ", 下载地址: " + shareApp.getShareUrl().getSms());
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void shareToWX(int scene, String url) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareApp.getShareTitle();
		msg.description = shareApp.getShareText();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp suffix gives each request its own transaction id.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		// sendReq returns false when the request could not be handed to WeChat; the screen then
		// stays open.
		if (api.sendReq(req)) {
			finish();
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_share);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		tv_page_title = findViewById(R.id.tv_page_title);
		ll_share_wx_friend = findViewById(R.id.ll_share_wx_friend);
		ll_share_wx_friend_circle = findViewById(R.id.ll_share_wx_friend_circle);
		ll_share_app_to_sms = findViewById(R.id.ll_share_app_to_sms);
	}

	@Override
	protected void processLogic() {
		tv_page_title.setText("分享应用");
		api = WXAPIFactory.createWXAPI(this, null);
		AppShareUrl url = new AppShareUrl();
		// Example: the friend link is SHARE_URL followed by "?_st_=wxFriend"; the other two differ
		// only in that value.
		url.setWxSession(SHARE_URL + "?_st_=wxFriend");
		url.setWxTimeline(SHARE_URL + "?_st_=wxTimeline");
		url.setSms(SHARE_URL + "?_st_=sms");
		shareApp = new ShareApp();
		shareApp.setShareUrl(url);
		shareApp.setShareText("畅e生活, 您身边的社区生活服务");
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		ll_share_wx_friend.setOnClickListener(this);
		ll_share_wx_friend_circle.setOnClickListener(this);
		ll_share_app_to_sms.setOnClickListener(this);
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}
}
