/*
 * Shows a web page in an embedded WebView, taking the page title and starting address from the
 * launching Intent's extras. setListener relies on the views bound in findViewById, wires the
 * WebView clients, then loads the starting address and keeps it for later link checks. Links other
 * than that address open in a new TuanActivity, downloads go to an external ACTION_VIEW handler,
 * and load errors swap in a bundled fallback page. The activity is on the event bus from
 * loadViewLayout until onDestroy.
 */
package info.jalnoria.aries.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.event.SlidingEvent;
import info.jalnoria.aries.event.WXPayResponseEvent;
import info.jalnoria.aries.ui.lovelife.TuanActivity;
import info.jalnoria.aries.utils.L;

/**
 * WebView页面<br>
 * 其它链接在新页面中打开,下载交给浏览器
 */
@UseVolley
public class WebActivity extends BaseActivity {
	public static final String FLAG_TITLE = "flag_title";
	public static final String FLAG_URL = "flag_url";
	// ///////////////////////////////////////视图控件
	private ImageButton ib_title_open_sliding;
	private WebView web;
	private TextView tv_page_title;
	
	/**
	 * finalUrl holds the starting address, and only an exact string match with it stays in this
	 * view.
	 */
	private String title,finalUrl;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_web);
		BusProvider.getInstance().register(this);// 注册bus
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in loadViewLayout, so the bus keeps no
		// reference to a destroyed activity.
		BusProvider.getInstance().unregister(this);// 解注册bus
	}

	/**
	 * 微信支付结果回调
	 */
	@Subscribe
	public void onEventPayResponse(WXPayResponseEvent responseEvent) {
	}

	@Override
	protected void findViewById() {
		ib_title_open_sliding = (ImageButton) findViewById(R.id.ib_title_open_sliding);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		web = (WebView) findViewById(R.id.web);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void setListener() {
		ib_title_open_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusProvider.getInstance().post(new SlidingEvent(true));
			}
		});
		
		web.getSettings().setJavaScriptEnabled(true);
		web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// The clients are set before the first loadUrl, so the initial navigation already passes
		// through these overrides.
		web.setWebViewClient(new WebViewClient() {
			// 初始地址以外的链接在新页面中打开
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				L.s("shouldOverrideUrlLoading:" + url);
				boolean b=false;
				if(!finalUrl.equals(url)){
					Intent intent = new Intent(mContext, TuanActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					b =true;
				}
				return b;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// This replaces the failing page with a bundled asset, using the activity's web
				// field rather than the callback's view.
				web.loadUrl("file:///android_asset/tuan_fail.html");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				L.s("onPageStarted" + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissPD();// 页面加载完成后关闭进度框
			}

		});

		web.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			public void onReceivedTitle(WebView view, String title) {
			}
		});

		web.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent intent = new Intent();
				intent.setData(Uri.parse(url));
				intent.setAction(Intent.ACTION_VIEW);
				// The download is not done in-app; the URL goes to whatever app handles
				// ACTION_VIEW for it.
				startActivity(intent); // 启动浏览器下载
			}
		});
		
		title=getIntent().getStringExtra(FLAG_TITLE);
		tv_page_title.setText(title);
		finalUrl=getIntent().getStringExtra(FLAG_URL);
		web.loadUrl(finalUrl);
		
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	public void onClick(View v) {

	}

}
