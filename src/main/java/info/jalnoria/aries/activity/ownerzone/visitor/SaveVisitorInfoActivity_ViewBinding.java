/*
 * Connects SaveVisitorInfoActivity's annotated fields and click handler to views in its layout,
 * and disconnects them again on unbind. The constructor looks up five views by id into the
 * target's fields, then gives the picker icon, back button and commit button a debounced listener
 * that forwards to target.onClick. unbind clears those fields and listeners and drops the target,
 * so a second call throws. Every listener body and unbind first passes its arguments to
 * PatchProxy.proxy and returns early when isSupported is true, so the rest runs only when the call
 * is not redirected.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.flowlayout.TagFlowLayout;

public class SaveVisitorInfoActivity_ViewBinding<T extends SaveVisitorInfoActivity> implements Unbinder {
    /**
     * Static hook read by PatchProxy.proxy in unbind; each listener carries its own instance field
     * with the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners.
     */
    private View frameImgView;

    private View gobackView;

    private View commitView;

    @UiThread
    public SaveVisitorInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is missing or the view has
        // a different type, so the layout must contain all five ids.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.id_tv_saveVisitorInfo_name, "field 'mName'", EditText.class);
        target.mTel = Utils.findRequiredViewAsType(source, R.id.id_tv_saveVisitorInfo_tel, "field 'mTel'", EditText.class);
        target.mFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowlayout'", TagFlowLayout.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.id_tv_empty, "field 'mEmptyTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_frame_img, "method 'onClick'");
        frameImgView = view;
        // DebouncingOnClickListener routes clicks to doClick and drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View p0) {
                // Only when the proxy does not report isSupported does the click reach the
                // activity's switch on view id.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1582, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        gobackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1583, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_commit, "method 'onClick'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1584, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // Because target is set to null at the end of unbind, a repeated unbind fails this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mName = null;
        target.mTel = null;
        target.mFlowlayout = null;
        target.mEmptyTv = null;

        // Listeners are removed before the references are set to null, so the views no longer hold
        // this binding's callbacks.
        frameImgView.setOnClickListener(null);
        frameImgView = null;
        gobackView.setOnClickListener(null);
        gobackView = null;
        commitView.setOnClickListener(null);
        commitView = null;

        this.target = null;
    }
}
