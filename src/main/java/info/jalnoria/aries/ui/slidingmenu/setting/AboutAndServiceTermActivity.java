/*
 * Shows either an about page or a terms page in a WebView, picked by the action of the launching
 * intent. The action read in findViewById drives the title, which URL loads, and the error
 * fallback. A stored non-empty URL is used first, otherwise a bundled asset page; if a load fails,
 * the matching fixed online page is loaded instead.
 */
package info.jalnoria.aries.ui.slidingmenu.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;

public class AboutAndServiceTermActivity extends BaseActivity {

	/**
	 * 打开关于我们
	 */
	public static final String ACTION_OPEN_ABOUT = "ACTION_OPEN_ABOUT";
	/**
	 * 打开服务条款
	 */
	public static final String ACTION_OPEN_SERVICE = "ACTION_OPEN_SERVICE";
	private WebView wv_content;
	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;
	/**
	 * Must be non-null: every later branch calls equals on it and would throw otherwise.
	 */
	private String action;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_about_and_services);		
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		wv_content = (WebView) findViewById(R.id.wv_content);
		action = getIntent().getAction();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		wv_content.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// fall back to the online page when loading fails
				if (action.equals(ACTION_OPEN_ABOUT)) {
					// Comparing with failingUrl stops an endless reload loop when the online
					// fallback page itself fails.
					if (!"https://www.company.example/abouts.html".equals(failingUrl)) {
						wv_content.loadUrl("https://www.company.example/abouts.html");
					}
				}else if (action.equals(ACTION_OPEN_SERVICE)) {
					if (!"https://www.company.example/service.html".equals(failingUrl)) {
						wv_content.loadUrl("https://www.company.example/service.html");
					}
				}
				
			}
		});
	}

	@Override
	protected void processLogic() {
		// Both URLs are read up front even though only one is used, depending on the action.
		String aboutUrl = SPField.DataInfo.getAboutUrl(mContext);
		String serviceUrl = SPField.DataInfo.getServiceUrl(mContext);
		// An action matching neither constant loads nothing and leaves the title unchanged.
		if (action.equals(ACTION_OPEN_ABOUT)) {
			tv_page_title.setText(R.string.setting_about_us);
			// Empty or null stored URL means no configured page, so the asset bundled with the app
			// is shown.
			if (TextUtils.isEmpty(aboutUrl)) {
				L.i("AboutActivity","loadurl=file:///android_asset/about.html");
				wv_content.loadUrl("file:///android_asset/about.html");
			}else {
				L.i("AboutActivity","loadurl="+aboutUrl);
				wv_content.loadUrl(aboutUrl);
			}
		}else if (action.equals(ACTION_OPEN_SERVICE)) {
			tv_page_title.setText(R.string.setting_terms_of_service);
			if (TextUtils.isEmpty(serviceUrl)) {
				L.i("AboutActivity","loadurl=file:///android_asset/about.html");
				wv_content.loadUrl("file:///android_asset/service_term.html");
			}else {
				wv_content.loadUrl(serviceUrl);
				L.i("AboutActivity","loadurl="+serviceUrl);
			}
		}
		
	}
	
	@Override
	protected boolean isCheckNetwork() {
		// Returning false tells the base class not to require a network check for this screen.
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

}
