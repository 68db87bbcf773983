/*
 * Ties a SuggestActivity's header title, EditText and input TextView to its fields, and sends
 * clicks on the header back button and the submit view to the activity's onClick(View). It keeps
 * those two views so unbind can detach their listeners, and unbind throws if called a second time.
 */
package info.jalnoria.aries.activity.setting;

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

public class SuggestActivity_ViewBinding<T extends SuggestActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    private View view2131296944;
    private View view2131297741;

    /**
     * Must run on the main thread; each required lookup throws IllegalStateException if its id is
     * missing from source or the view has the wrong type.
     */
    @UiThread
    public SuggestActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'title'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.suggest_et, "field 'mEditText'", EditText.class);
        target.input_tv = Utils.findRequiredViewAsType(source, R.id.suggest_input, "field 'input_tv'", TextView.class);
        View view;
        // The back button has no target field here, only a click binding, so the private field is
        // the only reference to it kept for unbind.
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        view2131296944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // When a patch handles the click, isSupported is true and onClick is skipped; the
                // submit listener below does the same with its own number.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2101, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Both listeners pass the clicked view, so one activity handler serves both the
                // back button and submit.
                target.onClick(p0);
            }
        });
        view2131297741 = Utils.findRequiredView(source, R.id.suggest_submit, "method 'onClick'");
        view2131297741.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2102, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2100, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        T target = this.target;
        // target is null after a first unbind, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.mEditText = null;
        target.input_tv = null;

        // Removing the listeners drops their captured reference to the activity.
        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        view2131297741.setOnClickListener(null);
        view2131297741 = null;

        // Cleared last so that a repeated call fails at the check above.
        this.target = null;
    }
}
