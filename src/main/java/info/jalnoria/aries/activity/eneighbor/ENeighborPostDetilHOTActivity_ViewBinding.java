/*
 * Wires the views of the hot post detail screen into its activity's fields, and routes clicks on
 * the send button and the header back button to the activity's onClick. The constructor looks up
 * each view by id in the source view and fails if one is missing. It keeps the two clickable views
 * so unbind can detach their listeners. unbind may run only once: it nulls the activity fields and
 * listeners, and a second call finds target null and throws.
 */
package info.jalnoria.aries.activity.eneighbor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.ScrollListView;

public class ENeighborPostDetilHOTActivity_ViewBinding<T extends ENeighborPostDetilHOTActivity> implements Unbinder {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; when the returned result
     * reports isSupported, the guarded body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    /**
     * Kept only so unbind can clear the listener; mSend holds the same view cast to TextView.
     */
    private View mSendView;
    private View mGoBackView;

    @UiThread
    public ENeighborPostDetilHOTActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.eneighbor_detil_lv, "field 'mLv'", ScrollListView.class);
        target.mEt = Utils.findRequiredViewAsType(source, R.id.eneighbor_detil_et, "field 'mEt'", EditText.class);

        // The view is looked up untyped first because it serves both the mSend field and the click
        // listener; the description string appears in the error raised if the id is missing.
        View view = Utils.findRequiredView(source, R.id.eneighbor_detil_send, "field 'mSend' and method 'onClick'");
        target.mSend = Utils.castView(view, R.id.eneighbor_detil_send, "field 'mSend'", TextView.class);
        mSendView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // dispatched, so rapid taps reach onClick once.
        mSendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickView) {
                if (!PatchProxy.proxy(new Object[]{clickView}, this, changeQuickRedirect, false, 725, new Class[]{View.class}, Void.TYPE).isSupported) {
                    target.onClick(clickView);
                }
            }
        });

        target.mEmptyLL = Utils.findRequiredViewAsType(source, R.id.eneighbor_detil_empty_ll, "field 'mEmptyLL'", LinearLayout.class);
        target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'mEmptyImg'", ImageView.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);

        // No field receives this view; it is bound only for its click handler, which shares
        // onClick with the send button, so onClick must tell the two apart by view id.
        View view2 = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        mGoBackView = view2;
        mGoBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickView) {
                if (!PatchProxy.proxy(new Object[]{clickView}, this, changeQuickRedirect, false, 726, new Class[]{View.class}, Void.TYPE).isSupported) {
                    target.onClick(clickView);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 724, new Class[0], Void.TYPE).isSupported) {
            T target = this.target;
            if (target != null) {
                target.mTitle = null;
                target.mLv = null;
                target.mEt = null;
                target.mSend = null;
                target.mEmptyLL = null;
                target.mEmptyImg = null;
                target.mEmptyTv = null;
                // Listeners are detached before the references are dropped, so the views stop
                // holding the anonymous listeners that capture target.
                mSendView.setOnClickListener(null);
                mSendView = null;
                mGoBackView.setOnClickListener(null);
                mGoBackView = null;
                this.target = null;
                return;
            }
            // Reached only when unbind runs again after an earlier call has already set target to
            // null.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
