/*
 * Binds an ENeighborWritePostActivity to its layout. It fills the activity's title, text input,
 * count label, submit button and recycler view fields, and routes clicks on submit and the back
 * button to the activity's onClick. The two clickable views are also kept here so unbind can
 * remove their listeners before it releases the activity. unbind must follow the constructor
 * exactly once, and every method defers to a supported PatchProxy patch first.
 */
package info.jalnoria.aries.activity.eneighbor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class ENeighborWritePostActivity_ViewBinding<T extends ENeighborWritePostActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    /**
     * Holds the submit button for unbind. The next field does the same for the back button.
     */
    private View view2131297997;

    private View view2131296944;

    @UiThread
    public ENeighborWritePostActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.writepost_et_input, "field 'mEditText'", EditText.class);
        target.input_tv = Utils.findRequiredViewAsType(source, R.id.writepost_tv_showNum, "field 'input_tv'", TextView.class);
        // Submit is both a field and a click target. It is found once, cast to Button for the
        // field, and the same view then gets the listener.
        view = Utils.findRequiredView(source, R.id.writepost_btn_submit, "field 'mSubmit' and method 'onClick'");
        target.mSubmit = Utils.castView(view, R.id.writepost_btn_submit, "field 'mSubmit'", Button.class);
        view2131297997 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // A supported patch handles the submit click itself, and the activity's onClick is
                // not reached.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 750, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        // Each lookup is independent, so binding the list after the submit listener does not
        // change the result.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        view2131296944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 751, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 749, new Class[0], void.class).isSupported) {
            return;
        }
        T target = this.target;
        // A second unbind fails here, because target was nulled when the first call finished.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mEditText = null;
        target.input_tv = null;
        target.mSubmit = null;
        target.mRecyclerView = null;

        // Detaching both listeners frees the closures over target, so only the activity's own
        // references remain.
        view2131297997.setOnClickListener(null);
        view2131297997 = null;
        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        this.target = null;
    }
}
