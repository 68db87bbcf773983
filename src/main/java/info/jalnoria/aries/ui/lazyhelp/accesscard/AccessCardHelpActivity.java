/*
 * Shows a help page in an embedded WebView whose address comes from a server request. processLogic
 * shows a progress dialog and queues a GET to the access-card endpoint on the shared Volley queue.
 * A status-200 reply is parsed as JSON and its IcCardAboutUrl field is loaded; any other status
 * shows the bundled failure page. The WebViewClient set in setListener sends tel links to the
 * dialer, closes the screen on action:back links and shows or hides the progress dialog around
 * page loads, while downloads go to an outside VIEW intent. findViewById must fill the view fields
 * before setListener and processLogic use them.
 */
package info.jalnoria.aries.ui.lazyhelp.accesscard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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

import java.util.HashMap;

@UseVolley
public class AccessCardHelpActivity extends BaseActivity{
	private static final String TAG = AccessCardHelpActivity.class.getSimpleName();
	
	private TextView tv_page_title;		//标题
	private LinearLayout ll_page_title_back;		//标题返回按钮
	private WebView wv_network_service;	//网络服务
	
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back://返回
			finish();
			break;
		}
	}


	@Override
	protected void loadViewLayout() {
		setContentView( R.layout.activity_access_card_help);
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
		WebSettings webSettings = wv_network_service.getSettings();
		webSettings.setJavaScriptEnabled(true);  //支持js  

		//用这个方法后，点击链接不跳到浏览器，而是直接在当前view  
		wv_network_service.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				L.s("shouldOverrideUrlLoading:"+url);
				boolean flag = false;
				if (url.startsWith("tel")) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					view.stopLoading();
					flag = true;
				}else if(url.contains("action:back")){
					view.stopLoading();
					finish();
					flag = true;
				}

				return flag;
			}

			// 报错
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl){
				wv_network_service.loadUrl("file:///android_asset/tuan_fail.html");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				L.s("onPageStarted"+url);
				// tel URLs are checked here as well as in shouldOverrideUrlLoading, so a tel load
				// that reaches this point still goes to the dialer and is stopped before a
				// progress dialog appears.
				if (url.startsWith("tel")) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					view.stopLoading();
				}else{
					showPD(""); //开始加载网页时会调用
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 加载完成
				dismissPD();  //加载完成时调用 
			}

		});

		wv_network_service.setWebChromeClient(new WebChromeClient(){
			// Left empty, so page titles are ignored and tv_page_title is never set from them.
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});

		wv_network_service.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {

				// The file is handed to whatever app handles ACTION_VIEW for the URL instead of
				// being downloaded by the WebView.
				Intent i = new Intent();
				i.setData(Uri.parse(url));
				i.setAction(Intent.ACTION_VIEW);
				startActivity(i);
			}
		});
	}

	@Override
	protected void processLogic() {
		HashMap<String, String> params = new HashMap<String, String>();
		String IcCardAboutUrl = "1";

		params.put("IcCardAboutUrl", IcCardAboutUrl);

		GeneralGetRequest gsgr = new GeneralGetRequest(
				mContext,
				NetConfig.ACCESS_IC_CARD,
				new Response.Listener<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse response) {
						// Only status 200 counts as success; the data is a JSON string whose
						// IcCardAboutUrl field holds the page address.
						switch (response.getStatus()) {
							case 200:
								//code = "200",这里规定200是请求成功
								//解析data数据
								JSONObject parseObject = JSONObject.parseObject(response.getData());
								//获取"url"的值
								String url = parseObject.getString("IcCardAboutUrl");
								//显示内容
								loadPage(url);
								break;
							default:
								showToast(response.getMessage());
								wv_network_service.loadUrl("file:///android_asset/tuan_fail.html");
								break;
						}
						// Runs after both branches, closing the dialog shown before the request
						// was queued; the error listener closes it too.
						dismissPD();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						showToast("获取数据失败,请稍后重试");
						dismissPD();
					}
				}, params);
		// Shown before queuing so the dialog is up while the request is in flight.
		showPD("获取信息中...");
		mQueue.add(gsgr);

	}
	private void loadPage(String url) {
		// Clears the back and forward list before loading, so the fetched page starts as the first
		// history entry.
		wv_network_service.clearHistory();
		L.d(TAG, "loadurl="+url);
		wv_network_service.loadUrl(url); 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue;
		switch (keyCode) {  
		case KeyEvent.KEYCODE_BACK:  
			finish();
			retValue = true;
			break;  
		default:  
			retValue = super.onKeyDown(keyCode, event);
			break;  
		}  
		return retValue;
	}
	@Override
	protected boolean isCheckNetwork() {
		return false; //检测网络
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
