/*
 * Looks up the fragment's title bar, login panel, web view and progress views in an inflated
 * layout by resource id and assigns them to the target's fields. It also attaches a debounced
 * click handler to the edit image that forwards clicks to the target's onClick. unbind undoes
 * this: it clears each field, detaches the listener and drops the target. A second unbind call
 * throws.
 */
package info.jalnoria.aries.fragment.NeighborCircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fanwe.library.webview.CustomWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class NeighborCircleFragment_ViewBinding<T extends NeighborCircleFragment> implements Unbinder {
	public static ChangeQuickRedirect changeQuickRedirect;
	protected T target;

	/**
	 * Kept only so unbind can remove the click listener it installs.
	 */
	private View idHomeEditImgView;

	@UiThread
	public NeighborCircleFragment_ViewBinding(final T target, View source) {
		this.target = target;

		// Each lookup fails with an exception naming the field if the id is absent or the view has
		// another type.
		target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.id_home_rl, "field 'mRlTitle'", RelativeLayout.class);
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_home_title, "field 'mTitle'", TextView.class);
		target.mLoginll = Utils.findRequiredViewAsType(source, R.id.id_mall_nologinll, "field 'mLoginll'", LinearLayout.class);
		target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.id_mall_button, "field 'mLoginButton'", Button.class);
		target.mWebViewCustom = Utils.findRequiredViewAsType(source, R.id.cus_webview, "field 'mWebViewCustom'", CustomWebView.class);
		target.mNumProgressbar = Utils.findRequiredViewAsType(source, R.id.id_numProgressbar_lifeService, "field 'mNumProgressbar'", NumberProgressBar.class);
		target.mProgressBarLL = Utils.findRequiredViewAsType(source, R.id.id_numProgressbar, "field 'mProgressBarLL'", LinearLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.id_home_editImg, "method 'onClick'");
		idHomeEditImgView = view;
		// The debouncing listener ignores clicks that follow too quickly after an accepted one and
		// then calls doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
			// When the proxy reports the call as supported, the click is not forwarded to the
			// target.
			if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3189, new Class[]{View.class}, Void.TYPE).isSupported) {
				return;
			}
				target.onClick(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// When the proxy reports the call as supported, no binding is cleared.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3188, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		T target = this.target;
		// The target is nulled at the end, so this check makes a repeated unbind throw.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mRlTitle = null;
		target.mTitle = null;
		target.mLoginll = null;
		target.mLoginButton = null;
		target.mWebViewCustom = null;
		target.mNumProgressbar = null;
		target.mProgressBarLL = null;

		// Removing the listener ends the anonymous class's reference to the target.
		idHomeEditImgView.setOnClickListener(null);
		idHomeEditImgView = null;

		this.target = null;
	}
}
