/*
 * Shows a server-chosen web page inside a WebView. processLogic shows a progress dialog and queues
 * a Volley GET request. On status 200 it reads "broadbandUrl" from the response data and passes it
 * to loadPage; any other status shows the message and loads a bundled failure page. The
 * WebViewClient set in setListener turns tel links into dial screens, closes the activity on
 * action:back links, and shows or hides the dialog around each page load. findViewById must run
 * before setListener, since the listeners use the view fields it assigns.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;

@UseVolley
public class NetWorkServiceActivity extends BaseActivity {

	private static final String TAG = NetWorkServiceActivity.class.getSimpleName();

	private LinearLayout ll_page_title_back;
	private WebView wv_network_service;
	private TextView tv_page_title;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lazy_network_service);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		wv_network_service = (WebView) findViewById(R.id.wv_network_service);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);

		wv_network_service.getSettings().setJavaScriptEnabled(true);

		wv_network_service.setWebViewClient(new WebViewClient() {
			// 拦截拨号链接和返回动作,其余链接交给网页自己加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				L.s("shouldOverrideUrlLoading:" + url);
				// Returning true stops the WebView from loading the URL itself, so a link like
				// "tel:123" only opens the dialer.
				if (url.startsWith("tel")) {// 处理拨打电话的逻辑
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					view.stopLoading();
					return true;
				} else if (url.contains("action:back")) {
					view.stopLoading();
					finish();
					return true;
				}
				// false lets the WebView load every other URL as usual.
				return false;
			}

			// 加载出错时显示失败页面
			@Override
			public void onReceivedError(WebView view, int errorCode, java.lang.String description, java.lang.String failingUrl) {
				// The bundled page replaces the failed one, so the user sees the failure page
				// instead of the browser's error text.
				wv_network_service.loadUrl("file:///android_asset/tuan_fail.html");
			}

			// 访问了网址时候触发
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				L.s("onPageStarted" + url);
				// A tel URL returns before showPD, so no progress dialog is opened that
				// onPageFinished would have to close.
				if (url.startsWith("tel")) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					view.stopLoading();
					return;
				} else {
					// Each page start opens the dialog and onPageFinished closes it, which covers
					// redirects and the failure page as well.
					showPD("");
				}
			};

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissPD();
			};

		});

		// The empty title callback leaves tv_page_title as the layout sets it.
		wv_network_service.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});

		wv_network_service.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Downloads go to whatever app handles ACTION_VIEW for the URL, not to the
				// WebView.
				Intent intent = new Intent();
				intent.setData(Uri.parse(url));
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void processLogic() {
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.NETWORK_SERVICES_URL, new Response.Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200:
					String url = JSONObject.parseObject(response.getData()).getString("broadbandUrl");
					loadPage(url);
					break;

				default:
					showToast(response.getMessage());
					wv_network_service.loadUrl("file:///android_asset/tuan_fail.html");
					break;
				}
				// Runs after both branches, closing the request dialog; the page load then opens
				// its own through onPageStarted.
				dismissPD();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		}, null);
		showPD("获取信息中,请稍候...");
		mQueue.add(gsgr);
	}

	/**
	 * 加载网页
	 */
	private void loadPage(String url) {
		// Clearing history drops earlier entries before the new page loads.
		wv_network_service.clearHistory();
		L.d(TAG, "loadurl=" + url);
		wv_network_service.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The back key finishes the activity instead of stepping back through the WebView's
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
}
