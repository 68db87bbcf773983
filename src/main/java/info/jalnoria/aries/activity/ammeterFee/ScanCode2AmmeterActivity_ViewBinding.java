/*
 * Binds a ScanCode2AmmeterActivity to its layout. It stores the title text and the code input
 * field in the activity, and sends clicks on the back button, the add view and the scancode row to
 * the activity's onClick. The add view and the row are not given to any activity field. This
 * binder keeps them only so their listeners can be cleared. Calls go through PatchProxy first, and
 * unbind throws if it runs a second time.
 */
package info.jalnoria.aries.activity.ammeterFee;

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

public class ScanCode2AmmeterActivity_ViewBinding<T extends ScanCode2AmmeterActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    /**
     * Together with the next two view fields, this holds the clickable views found in the
     * constructor, for unbind to detach.
     */
    private View view2131296944;

    private View view2131297644;

    private View view2131297646;

    @UiThread
    public ScanCode2AmmeterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        // findRequiredViewAsType also checks the view's class, so an input that is not an EditText
        // fails here and not at a later cast.
        target.mEt = Utils.findRequiredViewAsType(source, R.id.scancode_et, "field 'mEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        view2131296944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // When PatchProxy reports the call as supported, a patched replacement has already
                // handled the click, and onClick is skipped.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 290, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        // Only the listener is bound here. The view goes into the binder's own field and not into
        // the activity.
        view = Utils.findRequiredView(source, R.id.scancode_add, "method 'onClick'");
        view2131297644 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 291, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.scancode_ll, "method 'onClick'");
        view2131297646 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 292, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The same onClick serves all three views, and it tells them apart by v.
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 289, new Class[0], void.class).isSupported) {
            return;
        }
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        // The activity's view fields are cleared first, so it holds no views from this layout
        // after unbind.
        target.mEt = null;

        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        view2131297644.setOnClickListener(null);
        view2131297644 = null;
        view2131297646.setOnClickListener(null);
        view2131297646 = null;
        // Set to null last, so the check at the top rejects any further unbind.
        this.target = null;
    }
}
