/*
 * Wires the views of a PropertyPersonEvaluateActivity layout into that activity's fields and sends
 * clicks on the back header and the submit button to the activity's onClick. The constructor looks
 * up every view, casts it and stores it on the target; unbind later clears those fields and both
 * listeners. The instance keeps the target and the two clickable views between the calls, so
 * unbind works only after construction and only once.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class PropertyPersonEvaluateActivity_ViewBinding<T extends PropertyPersonEvaluateActivity> implements Unbinder {
  /**
   * Static, so one value is shared by every instance and passed to each PatchProxy check below.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

    protected T target;

    /**
     * Held only so unbind can detach this view's listener, because the target's field is cleared
     * first.
     */
    private View idIncludeHeadGobackView;
    private View mButtonView;

    @UiThread
    public PropertyPersonEvaluateActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or has the wrong type; the quoted text
        // names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'idIncludeHeadGoback' and method 'onClick'");
        target.idIncludeHeadGoback = Utils.castView(view, R.id.id_include_head_goback, "field 'idIncludeHeadGoback'", RelativeLayout.class);
        idIncludeHeadGobackView = view;
        // The debouncing listener suppresses rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // When PatchProxy reports the call as supported, the method returns without
                // reaching target.onClick.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.mName = Utils.findRequiredViewAsType(source, R.id.community_person_name, "field 'mName'", TextView.class);
        target.mJob = Utils.findRequiredViewAsType(source, R.id.community_person_job, "field 'mJob'", TextView.class);
        target.mTel = Utils.findRequiredViewAsType(source, R.id.community_person_tel, "field 'mTel'", TextView.class);
        target.mRatingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'mRatingbar'", RatingBar.class);
        target.mEt = Utils.findRequiredViewAsType(source, R.id.community_person_et, "field 'mEt'", EditText.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.community_person_input, "field 'mInput'", TextView.class);
        // Both clickable views share target.onClick, which receives the clicked view so it can
        // tell them apart.
        view = Utils.findRequiredView(source, R.id.property_person_button, "field 'mButton' and method 'onClick'");
        target.mButton = Utils.castView(view, R.id.property_person_button, "field 'mButton'", Button.class);
        mButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.mUserImg = Utils.findRequiredViewAsType(source, R.id.property_userImg, "field 'mUserImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Same early-return check as in doClick, applied before any field is cleared.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTitle = null;
        target.idIncludeHeadGoback = null;
        target.mName = null;
        target.mJob = null;
        target.mTel = null;
        target.mRatingbar = null;
        target.mEt = null;
        target.mInput = null;
        target.mButton = null;
        target.mUserImg = null;

        // Removing the listeners drops their captured reference to target, so the views no longer
        // hold the activity.
        idIncludeHeadGobackView.setOnClickListener(null);
        idIncludeHeadGobackView = null;
        mButtonView.setOnClickListener(null);
        mButtonView = null;

        // Nulling target marks the bindings as cleared for the check above.
        this.target = null;
    }
}
