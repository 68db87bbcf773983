/*
 * Wires AddMultiMeetActivity's layout into the activity: the constructor finds each required view
 * under source by id, stores the text views, list and submit button in the activity's fields, and
 * sends clicks on six views to the activity's single onClick. Each clickable view is also kept in
 * a private field, so that unbind can later detach its listener. Unbind clears every field it set
 * and then nulls target, so a second unbind fails. Both the listeners and unbind first call
 * PatchProxy.proxy and return early when it reports the call as supported.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.ScrollListView;

public class AddMultiMeetActivity_ViewBinding<T extends AddMultiMeetActivity> implements Unbinder {
    /**
     * A static redirect that PatchProxy.proxy reads for unbind; each anonymous listener declares
     * its own field of the same name, which shadows this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays non-null from construction until unbind, so a null value means the bindings have
     * already been cleared.
     */
    protected T target;

    /**
     * These view fields each keep a reference to one clickable view, so that unbind can remove
     * exactly the listeners set here.
     */
    private View view2131296926;

    private View view2131296944;

    private View view2131296921;

    private View view2131296875;

    private View view2131296920;

    private View view2131296939;

    @UiThread
    public AddMultiMeetActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mTotalday = Utils.findRequiredViewAsType(source, R.id.id_tv_multimeet_totalday, "field 'mTotalday'", TextView.class);
        target.mStartdate = Utils.findRequiredViewAsType(source, R.id.id_tv_multimeet_startdate, "field 'mStartdate'", TextView.class);
        target.mEnddate = Utils.findRequiredViewAsType(source, R.id.id_tv_multimeet_enddate, "field 'mEnddate'", TextView.class);
        target.mStarttime = Utils.findRequiredViewAsType(source, R.id.id_tv_multimeet_starttime, "field 'mStarttime'", TextView.class);
        target.mEndtime = Utils.findRequiredViewAsType(source, R.id.id_tv_multimeet_endtime, "field 'mEndtime'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.id_tv_multimeet_inviteName, "field 'mName'", TextView.class);
        target.mTel = Utils.findRequiredViewAsType(source, R.id.id_tv_multimeet_inviteTel, "field 'mTel'", TextView.class);
        target.mCommunity = Utils.findRequiredViewAsType(source, R.id.id_tv_multimeet_inviteCommunity, "field 'mCommunity'", TextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.id_tv_multimeet_inviteAddress, "field 'mAddress'", TextView.class);
        target.mNocontacts = Utils.findRequiredViewAsType(source, R.id.id_tv_multimeet_nocontacts, "field 'mNocontacts'", TextView.class);
        target.mSListView = Utils.findRequiredViewAsType(source, R.id.id_lv_addMultiMeet_slv, "field 'mSListView'", ScrollListView.class);
        // The submit button is both a field and a click target, so it is looked up once as a View,
        // cast for the field, and the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.id_btn_multimeet_submit, "field 'mSubmit' and method 'onClick'");
        target.mSubmit = Utils.castView(view, R.id.id_btn_multimeet_submit, "field 'mSubmit'", Button.class);
        view2131296926 = view;
        // DebouncingOnClickListener ignores a quick second click on any of these views until the
        // first click has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                // If the proxy reports the call as supported, the click never reaches target. Each
                // listener passes its own constant here, but all six call the same onClick, so the
                // activity must tell them apart by v's id.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1504, new Class[]{View.class}, Void.TYPE).isSupported) return;
                target.onClick(v);
            }
        });
        // The back button in the header is bound for clicks only; the activity gets no field for
        // it.
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        view2131296944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1505, new Class[]{View.class}, Void.TYPE).isSupported) return;
                target.onClick(v);
            }
        });
        // Two different ids, frame_multimeet_add and id_frame_multimeet_add, are each bound
        // separately and both go to onClick.
        view = Utils.findRequiredView(source, R.id.frame_multimeet_add, "method 'onClick'");
        view2131296875 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1506, new Class[]{View.class}, Void.TYPE).isSupported) return;
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_frame_multimeet_add, "method 'onClick'");
        view2131296939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1507, new Class[]{View.class}, Void.TYPE).isSupported) return;
                target.onClick(v);
            }
        });
        // The start-date and end-date rows are bound apart from the mStartdate and mEnddate text
        // views they hold.
        view = Utils.findRequiredView(source, R.id.id_addmulti_ll_startdate, "method 'onClick'");
        view2131296921 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1508, new Class[]{View.class}, Void.TYPE).isSupported) return;
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_addmulti_ll_enddate, "method 'onClick'");
        view2131296920 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1509, new Class[]{View.class}, Void.TYPE).isSupported) return;
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // This is the same early-return check the listeners use, with its own constant.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1503, new Class[0], Void.TYPE).isSupported) return;
        T target = this.target;
        // This check relies on the last line of unbind, which nulls this.target, so a repeated
        // call throws instead of dereferencing the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields leaves the activity holding no view references after unbind. Any use
        // of these fields after that point gets null.
        target.mTitle = null;
        target.mTotalday = null;
        target.mStartdate = null;
        target.mEnddate = null;
        target.mStarttime = null;
        target.mEndtime = null;
        target.mName = null;
        target.mTel = null;
        target.mCommunity = null;
        target.mAddress = null;
        target.mNocontacts = null;
        target.mSListView = null;
        target.mSubmit = null;

        // Each view field was set in the constructor, so none of them is null here on the first
        // unbind. The listener is removed before the reference is dropped, because afterwards it
        // could no longer be reached.
        view2131296926.setOnClickListener(null);
        view2131296926 = null;
        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        view2131296875.setOnClickListener(null);
        view2131296875 = null;
        view2131296939.setOnClickListener(null);
        view2131296939 = null;
        view2131296921.setOnClickListener(null);
        view2131296921 = null;
        view2131296920.setOnClickListener(null);
        view2131296920 = null;

        // Nulling target comes last, so the fields above can still be cleared through the local
        // copy.
        this.target = null;
    }
}
