/*
 * Binds the WaterFeeActivity layout to the target activity's fields and sends clicks on four views
 * to target.onClick. The constructor looks up each required view by id in source, checks its type,
 * and assigns it to the target. Views that get a click listener are also kept in private fields.
 * unbind clears the target's fields, removes those listeners and drops the target, so it can run
 * only once; a second call throws IllegalStateException.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

/**
 * T may be WaterFeeActivity or a subclass of it; target is held from construction until unbind
 * sets it to null.
 */
public class WaterFeeActivity_ViewBinding<T extends WaterFeeActivity> implements Unbinder {
    /**
     * Passed to PatchProxy.proxy in unbind; when the proxy reports the call handled through
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected T target;

    /**
     * The same view as target.mRight, kept here so unbind can remove the listener without
     * depending on the target's field.
     */
    private View mRightView;

    private View mGobackView;

    private View mNextView;

    private View mScanView;

    @UiThread
    public WaterFeeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
        // The description names both the field and the method, so the error thrown for a missing
        // view says what needed it.
        view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
        // castView fails with the same description if the view at this id is not a TextView.
        target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
        mRightView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap
        // reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1727, new Class[] {View.class}, Void.TYPE).isSupported){
                    return;
                }
                // All four clickable views share target.onClick, so that method must tell them
                // apart by the view's id.
                target.onClick(p0);
            }
        });
        target.mName = Utils.findRequiredViewAsType(source, R.id.water_name, "field 'mName'", TextView.class);
        // Although it binds a TextView-style name, mHint is looked up as an EditText; changing the
        // layout widget type would make this lookup fail.
        target.mHint = Utils.findRequiredViewAsType(source, R.id.water_hint, "field 'mHint'", EditText.class);
        target.mCompany = Utils.findRequiredViewAsType(source, R.id.water_company, "field 'mCompany'", TextView.class);
        target.mImgType = Utils.findRequiredViewAsType(source, R.id.typeImg, "field 'mImgType'", ImageView.class);
        target.mPayAmountView = Utils.findRequiredViewAsType(source, R.id.water_pAmount_rl, "field 'mPayAmountView'", RelativeLayout.class);
        target.mPayAmountEt = Utils.findRequiredViewAsType(source, R.id.water_pAmount_hint, "field 'mPayAmountEt'", EditText.class);
        // Go back, next and scan have no field on the target; these private references are the
        // only handle unbind has to detach their listeners.
        view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
        mGobackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1728, new Class[] {View.class}, Void.TYPE).isSupported){
                    return;
                }
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.water_next, "method 'onClick'");
        mNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1729, new Class[] {View.class}, Void.TYPE).isSupported){
                    return;
                }
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.water_scan, "method 'onClick'");
        mScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1730, new Class[] {View.class}, Void.TYPE).isSupported){
                    return;
                }
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1726, new Class[0], Void.TYPE).isSupported){
            return;
        }
        T target = this.target;
        // The target is nulled at the end of unbind, so a repeated call is stopped here instead of
        // dereferencing the already-null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target's fields drops its references to the views once the bindings are
        // released.
        target.mTitle = null;
        target.mRight = null;
        target.mName = null;
        target.mHint = null;
        target.mCompany = null;
        target.mImgType = null;
        target.mPayAmountView = null;
        target.mPayAmountEt = null;

        // Each listener captures the final target; removing them keeps a late click from calling
        // onClick on an unbound activity.
        mRightView.setOnClickListener(null);
        mRightView = null;
        mGobackView.setOnClickListener(null);
        mGobackView = null;
        mNextView.setOnClickListener(null);
        mNextView = null;
        mScanView.setOnClickListener(null);
        mScanView = null;

        // Done last, so the null check above catches any later unbind.
        this.target = null;
    }
}
