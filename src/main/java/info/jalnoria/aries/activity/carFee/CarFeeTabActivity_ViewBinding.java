/*
 * Fills the title, type label, MagicIndicator and ViewPager fields of a CarFeeTabActivity from a
 * layout root, sends back-button clicks to its onClick, and undoes both in unbind. The click
 * handler and unbind first ask PatchProxy whether to skip their body. unbind works once; a second
 * call throws.
 */
package info.jalnoria.aries.activity.carFee;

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

public class CarFeeTabActivity_ViewBinding<T extends CarFeeTabActivity> implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    private View gobackClickView;

    @UiThread
    public CarFeeTabActivity_ViewBinding(T target,
                                         View source) { //butternight 生成的类 要实现Unbinde接口
        this.target = target;
        View view;

        // Each lookup throws if its id is missing from source or has another type.
        target.mTitle = Utils.findRequiredViewAsType(source,
                R.id.car_title, "field 'mTitle'", TextView.class);
        target.mCarType = Utils.findRequiredViewAsType(source,
                R.id.car_type, "field 'mCarType'", TextView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source,
                R.id.carFee_magicIndicator, "field 'mIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source,
                R.id.carFee_vp, "field 'mViewPager'", ViewPager.class);
        // Bound for its click only; the view is kept so that unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.car_goback, "method 'onClick'");
        gobackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                // If PatchProxy reports isSupported, the back click is not forwarded.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                        376, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Uses the captured constructor parameter, so only removing the listener in unbind
                // stops these calls.
                target.onClick(view);
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        // Checked before the null test, so a supported patch returns even after the binding is
        // cleared.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 375, new Class[0], void.class).isSupported) {
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTitle = null;
        target.mCarType = null;
        target.mIndicator = null;
        target.mViewPager = null;

        // Detached because the listener holds the activity through its captured target.
        gobackClickView.setOnClickListener(null);
        gobackClickView = null;

        this.target = null;
    }
}
