/*
 * Shows a neighborhood web page inside a HomeActivity fragment: when a user id is stored, the
 * WebView loads the page for that user, otherwise a login prompt is shown. onCreateView inflates
 * the layout, registers with EventBus, starts the loading animation, binds views and then calls
 * initWebView, which runs again whenever the fragment is shown after being hidden. EventBus events
 * reload the page after login, or run page JavaScript callbacks after a reply or a new post.
 * BaseAppWebViewClient sends tel:, new: and neighborhood-page links to other screens and loads
 * every other link in place with referer headers. onDestroy unbinds the views and unregisters from
 * EventBus.
 */
package info.jalnoria.aries.fragment.NeighborCircle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fanwe.library.webview.CustomWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.DialWebviewActivity;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.LifeServiceActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.event.MyPostEvent;
import info.jalnoria.aries.event.NeighborCircleEvent;
import info.jalnoria.aries.event.NeighborCircleEvent2;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.webview.AbsWebViewClient;
import info.jalnoria.aries.webview.MallNextPageActivity;
import info.jalnoria.aries.webview.WebViewManger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeighborCircleFragment extends BaseFragment implements IConstants {
	/**
	 * Passed to each PatchProxy.proxy call at the top of the methods below; when that call reports
	 * isSupported, the method returns the proxy's result and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set in onCreateView by casting getActivity(), so hosting this fragment in any other activity
	 * throws ClassCastException; used as the Context for SPUtils and intents.
	 */
	private HomeActivity act;
	@BindView(R.id.id_home_rl)
	RelativeLayout mRlTitle;
	@BindView(R.id.id_home_title)
	TextView mTitle;
	@BindView(R.id.id_mall_nologinll)
	LinearLayout mLoginll;
	@BindView(R.id.id_mall_button)
	Button mLoginButton;
	@BindView(R.id.cus_webview)
	CustomWebView mWebViewCustom;
	@BindView(R.id.id_numProgressbar_lifeService)
	NumberProgressBar mNumProgressbar;
	@BindView(R.id.id_numProgressbar)
	LinearLayout mProgressBarLL;
	private LinearLayout mRefresh;//重新加载
	private View showError;
	private View loadingView;//添加加载的盖布
	private AnimationDrawable mAnimationDrawable;//工具环
	private Unbinder unbinder;
	private String encode;
	/**
	 * Overwritten with the page URL each time BaseAppWebViewClient sees a page finish.
	 */
	private String mCurrentUrl;



	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3173, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
	if (result.isSupported) {
	    return (View) result.result;
	}
		View view = inflater.inflate(R.layout.fragment_neighbor_circle, container, false);
		// Paired with the unregister in onDestroy; subscriptions start before the views are bound.
		EventBus.getDefault().register(this);
		//添加加载的盖布
		loadingView = ((ViewStub) view.findViewById(R.id.vs_loading)).inflate();
		//使用ImageView显示动画
		mAnimationDrawable = (AnimationDrawable) ((ImageView) loadingView.findViewById(R.id.img_progress)).getDrawable();
		//进行mAnimation的隐藏与显示判断
		if (!mAnimationDrawable.isRunning()) {
			mAnimationDrawable.start();
		}
		// Looked up by hand rather than through ButterKnife; showContentView hides it.
		mRefresh = (LinearLayout) view.findViewById(R.id.ll_error_refresh);
		// Must run after inflation and before initWebView, because initWebView reads the bound
		// fields.
		unbinder = ButterKnife.bind(this, view);
		act = (HomeActivity) getActivity();
		initWebView();
		return view;
	}

	//移除盖布+动画
	public void showContentView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3174, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Each step checks the current state first, so repeated calls do nothing more;
		// mAnimationDrawable and mRefresh must already be set by onCreateView, as they are used
		// without null checks.
		if (loadingView != null && loadingView.getVisibility() != View.GONE) {
			loadingView.setVisibility(View.GONE);
		}
		if (mAnimationDrawable.isRunning()) {
			mAnimationDrawable.stop();
		}
		if (mRefresh.getVisibility() != View.GONE) {
			mRefresh.setVisibility(View.GONE);
		}
		return;
	}

	private void initWebView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3175, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The default -1 means no user is stored and is treated as logged out; the cast assumes
		// the stored value is an Integer.
		int userId = (int) SPUtils.get(act, "userId", -1);//获取userId
		String url = "https://pay.example:8088/nerborhood/page/neighborhood?userId=" + userId;
		//WebView加载web资源
		mWebViewCustom.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebViewCustom.getSettings().setJavaScriptEnabled(true);
		// With userId 42 the URL ends in userId=42 and is loaded; with -1 the login layout is
		// shown and nothing is loaded.
		if (userId != -1) {
			//登录后显示webView
			mLoginll.setVisibility(View.GONE);
			mWebViewCustom.setVisibility(View.VISIBLE);
			//显示进度条
			mProgressBarLL.setVisibility(View.VISIBLE);

			mWebViewCustom.loadUrl(url);
		} else {
			//未登录显示登录布局
			mLoginll.setVisibility(View.VISIBLE);
			mProgressBarLL.setVisibility(View.GONE);
			mWebViewCustom.setVisibility(View.GONE);

			// Set again on each initWebView call while logged out, replacing the previous
			// listener.
			mLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
			if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3182, new Class[]{View.class}, Void.TYPE).isSupported) {
				return;
			}
					//跳到登录界面
					Intent intent = new Intent(act, LoginActivity.class);
					intent.setFlags(FLAG_NCircle);
					act.startActivity(intent);
				}
			});
		}
		//设置WebViewClient
		mWebViewCustom.setWebViewClient(new BaseAppWebViewClient());

		//加载丰富的数据在WebView中展示
		mWebViewCustom.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (PatchProxy.proxy(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 3183, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				super.onProgressChanged(view, newProgress);
				// newProgress runs from 0 to 100; the bar is hidden only at exactly 100, so a
				// value of 60 shows the bar at 60.
				mNumProgressbar.setProgress(newProgress);
				if (newProgress == 100) {
					mNumProgressbar.setVisibility(View.GONE);
				} else {
					mNumProgressbar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				if (PatchProxy.proxy(new Object[]{view, icon}, this, changeQuickRedirect, false, 3184, new Class[]{WebView.class, Bitmap.class}, Void.TYPE).isSupported) {
					return;
				}
				super.onReceivedIcon(view, icon);
			}
		});
		mWebViewCustom.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(keyCode), event}, this, changeQuickRedirect, false, 3185, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
				// Back is consumed for both the down and the up event while history exists, so the
				// activity never sees it; navigation happens only on ACTION_DOWN, so one press
				// goes back one page. With no history, false lets back reach the activity.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebViewCustom.canGoBack()) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						mWebViewCustom.goBack();
					}
					return true;
				}
				return false;
			}
		});
	}

	//刷新WebView
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNCircleEvent(NeighborCircleEvent event) {
		if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3176, new Class[]{NeighborCircleEvent.class}, Void.TYPE).isSupported) {
			return;
		}
		// Events whose flag is false are ignored.
		if (event.islogin_NCircle()) {
			//登录后显示WebView
			mWebViewCustom.setVisibility(View.VISIBLE);
			mLoginll.setVisibility(View.GONE);
			// Read again here because login may have just stored the id.
			int userId = (int) SPUtils.get(act, "userId", -1);
			String url = "https://pay.example:8088/nerborhood/page/neighborhood?userId=" + userId;
			mWebViewCustom.loadUrl(url);
			// Set after loadUrl, wrapping a new BaseAppWebViewClient in an AbsWebViewClient
			// together with the activity.
			mWebViewCustom.setWebViewClient(new AbsWebViewClient(new BaseAppWebViewClient(), act) {
			});
			KLog.e("接受登录后的通知刷新我的");
		}

	}

	//刷新WebView
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNCircleEvent2(NeighborCircleEvent2 event) {
		if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3177, new Class[]{NeighborCircleEvent2.class}, Void.TYPE).isSupported) {
			return;
		}
		if (event.islogin_NCircle()) {
			KLog.e("回帖通知刷新");
			// Has an effect only if the current page defines replyCallback.
			mWebViewCustom.loadUrl("javascript:replyCallback()");
		}

	}



	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMyPostEvent(MyPostEvent event) {
		if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3178, new Class[]{MyPostEvent.class}, Void.TYPE).isSupported) {
			return;
		}
		// TextUtils.isEmpty treats null as empty, so a null or empty message triggers no callback.
		if (!TextUtils.isEmpty(event.getMsg())) {
			mWebViewCustom.loadUrl("javascript:postCallback()");
			KLog.e("接受写帖子后通知刷新我的");
		}
	}

	@OnClick({R.id.id_home_editImg})
	public void onClick(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3179, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		switch (view.getId()) {
			case R.id.id_home_editImg:
				// Starts MallNextPageActivity with 29801 as the Intent flags value.
				Intent intent_order = new Intent(act, MallNextPageActivity.class);
				intent_order.setFlags(29801);
				startActivity(intent_order);
				break;
		}
	}

	/**
	 * Inner, non-static class, so it can write the fragment's mCurrentUrl.
	 */
	class BaseAppWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 3186, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
				return;
			}
			mCurrentUrl = url;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 3187, new Class[]{WebView.class, String.class}, Boolean.TYPE);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
			// tel: links are handed to the system through ACTION_VIEW and never loaded in the
			// WebView.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
				return true;
			} else if (url.startsWith("new:")) {
				//有些H5跳转使用
				Intent intent = new Intent(view.getContext(), DialWebviewActivity.class);
				intent.putExtra("url", url.substring(4, url.length()));
				view.getContext().startActivity(intent);
				return true;
			} else if (url.startsWith("https://pay.example:8088/nerborhood/page")) {
				//生活服务跳转
				Intent intent = new Intent(view.getContext(), LifeServiceActivity.class);
				intent.setFlags(12212);
				intent.putExtra("url", url);
				view.getContext().startActivity(intent);
				return true;
			}
			// Any other link is loaded in place, with Referer and XReferer set to the current page
			// URL; when there is no current URL, no headers are sent.
			Map<String, String> extraHeaders = new HashMap<String, String>();
			if (!TextUtils.isEmpty(view.getUrl())) {
				extraHeaders.put("Referer", view.getUrl());
				extraHeaders.put("XReferer", view.getUrl());
			}
			view.loadUrl(url, extraHeaders);
			// Returns true because the URL was already loaded above with the extra headers.
			return true;
		}
	}


	@Override
	public void onDestroy() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3180, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onDestroy();
		// Cleared after super.onDestroy and before the views are unbound and the EventBus
		// unregister.
		mUploadMessage = null;
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3181, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Each time the fragment is shown again, initWebView re-reads userId, so a login or
			// logout made elsewhere is picked up, and a logged-in page is reloaded.
			initWebView();
		}
	}

	protected boolean mIsVisible = false;

	@Override
	public int getContentViewId() {
		// Same layout that onCreateView inflates.
		return R.layout.fragment_neighbor_circle;
	}
	protected WebViewManger webViewManger;


	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> uploadMessage;
	public static final int REQUEST_SELECT_FILE = 100;
	public final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Passed as the flags value of the login Intent built in initWebView.
	 */
	private int FLAG_NCircle = 234234;
}
