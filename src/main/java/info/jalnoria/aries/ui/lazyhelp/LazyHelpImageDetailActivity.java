/*
 * Shows a web page in a WebView with JavaScript enabled and copies each page's title into the
 * header. The page comes from the URL in the EXTRA_HREF intent extra. Links starting with "tel" go
 * to the dialer instead of loading, and downloads are handed to another app through an ACTION_VIEW
 * intent. The back key and the title-bar back button both close the activity rather than stepping
 * back through WebView history.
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

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;

/**
 * 企业banner详情展示
 */
public class LazyHelpImageDetailActivity extends BaseActivity {

	private static final String TAG = LazyHelpImageDetailActivity.class
			.getSimpleName();
	public static final String EXTRA_HREF = "imageHref";
	private WebView wv_store;
	private String url;

	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			closePage();

			break;
		default:
			break;
		}

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lazy_help_image_detail);
		url = getIntent().getStringExtra(EXTRA_HREF);

	}

	@Override
	protected void findViewById() {
		wv_store = (WebView) findViewById(R.id.wv_store);
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
	}

	@Override
	protected void setListener() {
		wv_store.getSettings().setJavaScriptEnabled(true);
		wv_store.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The prefix test is case-sensitive. For "tel:123", ACTION_DIAL opens the dialer
				// with the number filled in but places no call. Returning true tells the WebView
				// the URL was handled.
				if (url.startsWith("tel")) {
					startActivity(new Intent(Intent.ACTION_DIAL,
							Uri.parse(url)));
					view.stopLoading();
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// This also catches tel URLs that begin loading without passing through
				// shouldOverrideUrlLoading, such as one given directly to loadUrl.
				if (url.startsWith("tel")) {
					startActivity(new Intent(Intent.ACTION_DIAL,
							Uri.parse(url)));
					view.stopLoading();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {

			}
		});

		wv_store.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {

				tv_page_title.setText(title);

			}
		});
		// startActivity throws ActivityNotFoundException if no installed app handles the download
		// URL.
		wv_store.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent intent = new Intent();
				intent.setData(Uri.parse(url));// Url 就是你要打开的网址
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
			}
		});
		ll_page_title_back.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen immediately, even when the WebView could go back a page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			closePage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	private void closePage() {
		finish();
	}

	@Override
	protected void processLogic() {
		loadPage();
	}

	private void loadPage() {
		wv_store.clearHistory();

		L.d(TAG, "loadurl=" + url);
		wv_store.loadUrl(url);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
}
