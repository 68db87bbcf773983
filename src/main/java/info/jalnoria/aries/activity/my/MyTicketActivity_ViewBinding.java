/*
 * Binds the ticket screen's views into fields of a MyTicketActivity and sends taps on the back
 * button and the exchange button to its onClick. The constructor looks up each view by id under
 * the given root. unbind undoes that work: it nulls the activity fields, detaches both click
 * listeners and drops the target. It may run only once per binding.
 */
package info.jalnoria.aries.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyTicketActivity_ViewBinding<T extends MyTicketActivity> implements Unbinder {
    /**
     * Static, so every instance shares it. The hot-patch proxy checks it at the top of each method
     * and each click callback to decide whether a loaded patch replaces the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    /**
     * Kept only so unbind can detach the back button's listener. The activity field holds the same
     * view cast to RelativeLayout.
     */
    private View goBackClickView;
    private View exchangeClickView;




    @UiThread
    public MyTicketActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.myticket_head_title = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'myticket_head_title'", TextView.class);
        // One lookup serves both the field and the click handler, which is why the description
        // names both. If the id is missing from the layout, the lookup throws with this text in
        // the message.
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'myticket_goback' and method 'onClick'");
        target.myticket_goback = Utils.castView(view, R.id.id_include_head_goback, "field 'myticket_goback'", RelativeLayout.class);
        goBackClickView= view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so onClick runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // When a loaded patch handles this click, the forward to the activity below is
                // skipped.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1122, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.myticket_magicIndicator = Utils.findRequiredViewAsType(source, R.id.myticket_magicIndicator, "field 'myticket_magicIndicator'", MagicIndicator.class);
        target.myticket_vp = Utils.findRequiredViewAsType(source, R.id.myticket_vp, "field 'myticket_vp'", ViewPager.class);
        target.myticket_et = Utils.findRequiredViewAsType(source, R.id.myticket_et, "field 'myticket_et'", EditText.class);
        // The same single-lookup pattern as the back button: the exchange view is stored for
        // unbind and also cast to Button for the activity.
        view = Utils.findRequiredView(source, R.id.myticket_exchange, "field 'myticket_exchange' and method 'onClick'");
        target.myticket_exchange = Utils.castView(view, R.id.myticket_exchange, "field 'myticket_exchange'", Button.class);
        exchangeClickView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1123, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // A repeated unbind finds target already null and throws here, before it touches the
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.myticket_head_title = null;
        target.myticket_goback = null;
        target.myticket_magicIndicator = null;
        target.myticket_vp = null;
        target.myticket_et = null;
        target.myticket_exchange = null;

        // Removing the listeners lets the anonymous classes stop reaching the activity after
        // unbinding.
        this.goBackClickView.setOnClickListener(null);
        this.goBackClickView = null;
        this.exchangeClickView.setOnClickListener(null);
        this.exchangeClickView = null;
        this.target = null;
    }
}
