/*
 * Connects the views of an AddSingleMeetActivity layout to the activity's fields and wires four
 * clickable views to its onClick method. The constructor looks up each view by id in the source
 * view and fails with the description string when a required view is missing or has the wrong
 * type. It keeps the four clickable views in fields so that unbind can later detach their
 * listeners. unbind clears every bound field on the target and then the target itself, so it may
 * run only once per binding; a second call throws IllegalStateException.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.pickerview.lib.WheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.ScrollListView;

public class AddSingleMeetActivity_ViewBinding<T extends AddSingleMeetActivity> implements Unbinder {
    /**
     * Static hook that PatchProxy.proxy consults in unbind; when the proxy reports the call as
     * supported, the method returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    /**
     * Kept only so unbind can remove the click listener; these four are the only views the binding
     * still holds after construction.
     */
    private View frameAddView;
    private View frameSinglemeetAddView;
    private View submitView;
    private View gobackView;

    @UiThread
    public AddSingleMeetActivity_ViewBinding(final T target, View source) {
        // target is stored before any lookup so that unbind reaches the same instance; it becomes
        // null once unbind finishes, which is how a repeated unbind is detected.
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mTvSinglemeetDate = Utils.findRequiredViewAsType(source, R.id.id_tv_singlemeet_date, "field 'mTvSinglemeetDate'", TextView.class);
        target.mLoopview_year = Utils.findRequiredViewAsType(source, R.id.year, "field 'mLoopview_year'", WheelView.class);
        target.mLoopview_month = Utils.findRequiredViewAsType(source, R.id.month, "field 'mLoopview_month'", WheelView.class);
        target.mLoopview_day = Utils.findRequiredViewAsType(source, R.id.day, "field 'mLoopview_day'", WheelView.class);
        target.mLoopview_hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'mLoopview_hour'", WheelView.class);
        target.mLoopview_min = Utils.findRequiredViewAsType(source, R.id.min, "field 'mLoopview_min'", WheelView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.id_tv_singlemeet_inviteName, "field 'mName'", TextView.class);
        target.mTel = Utils.findRequiredViewAsType(source, R.id.id_tv_singlemeet_inviteTel, "field 'mTel'", EditText.class);
        // findRequiredView is used instead of findRequiredViewAsType because the same view is
        // needed both as a field and as a click source; castView then checks that it is a
        // FrameLayout.
        View view = Utils.findRequiredView(source, R.id.frame_add, "field 'mFra' and method 'onClick'");
        target.mFra = Utils.castView(view, R.id.frame_add, "field 'mFra'", FrameLayout.class);
        frameAddView = view;
        // DebouncingOnClickListener calls doClick, which forwards the clicked view to
        // target.onClick; the activity tells the four clickable views apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // Each listener has its own changeQuickRedirect field and its own number passed to
                // PatchProxy, so each click path is checked separately before it forwards to the
                // activity.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1534, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });

        target.mCommunity = Utils.findRequiredViewAsType(source, R.id.id_tv_singlemeet_inviteCommunity, "field 'mCommunity'", TextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.id_tv_singlemeet_inviteAddress, "field 'mAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_frame_singlemeet_add, "field 'mFrameSinglemeetAdd' and method 'onClick'");
        target.mFrameSinglemeetAdd = Utils.castView(view, R.id.id_frame_singlemeet_add, "field 'mFrameSinglemeetAdd'", FrameLayout.class);
        frameSinglemeetAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1535, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });

        target.mNoContacts = Utils.findRequiredViewAsType(source, R.id.id_tv_singlemeet_nocontacts, "field 'mNoContacts'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_btn_singlemeet_submit, "field 'mSubmit' and method 'onClick'");
        target.mSubmit = Utils.castView(view, R.id.id_btn_singlemeet_submit, "field 'mSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1536, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
        target.mSListView = Utils.findRequiredViewAsType(source, R.id.id_lv_addSingleMeet_slv, "field 'mSListView'", ScrollListView.class);
        // The back view binds only a click handler and no field, so unbind detaches its listener
        // but has nothing to null on the target.
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        gobackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1537, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1533, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        T target = this.target;

        // After a first unbind, target is null, so a second call ends here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mTvSinglemeetDate = null;
        target.mLoopview_year = null;
        target.mLoopview_month = null;
        target.mLoopview_day = null;
        target.mLoopview_hour = null;
        target.mLoopview_min = null;
        target.mName = null;
        target.mTel = null;
        target.mFra = null;
        target.mCommunity = null;
        target.mAddress = null;
        target.mFrameSinglemeetAdd = null;
        target.mNoContacts = null;
        target.mSubmit = null;
        target.mScrollView = null;
        target.mSListView = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // anonymous listeners that capture target.
        frameAddView.setOnClickListener(null);
        frameAddView = null;
        frameSinglemeetAddView.setOnClickListener(null);
        frameSinglemeetAddView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        gobackView.setOnClickListener(null);
        gobackView = null;

        this.target = null;
    }
}
