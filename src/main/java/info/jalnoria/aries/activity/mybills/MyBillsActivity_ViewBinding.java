/*
 * Binds the bills screen's title, tab indicator and view pager into fields of a MyBillsActivity
 * and sends back-button taps to its onClick. The back view is looked up only to attach the
 * listener, so no activity field receives it. unbind clears the three fields, removes that
 * listener and drops the target. A second call to unbind throws.
 */
package info.jalnoria.aries.activity.mybills;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyBillsActivity_ViewBinding<T extends MyBillsActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    /**
     * The only reference to the back view, needed so unbind can detach its listener.
     */
    private View goBackClickView;




    @UiThread
    public MyBillsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mybills_magicIndicator, "field 'mIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mybills_vp, "field 'mViewPager'", ViewPager.class);
        // This view is required even though no field is set. If the layout lacks this id, binding
        // fails here with the description in the error.
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        goBackClickView= view;
        // Debounced, so rapid repeated taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1136, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // A repeated call fails here with a clear IllegalStateException instead of failing partway
        // through the clearing below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitle = null;
        target.mIndicator = null;
        target.mViewPager = null;

        this.goBackClickView.setOnClickListener(null);
        this.goBackClickView = null;
        this.target = null;
    }
}
