/*
 * Connects a CommunityActivityDetilActivity to its inflated layout. The constructor looks up the
 * header title text and the detail list view into the activity's fields, then attaches debounced
 * click listeners to the go-back and commit views, and both forward to the activity's single
 * onClick method. The two clickable views are kept in fields only so unbind can detach their
 * listeners later. unbind clears everything once, and a second call throws.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class CommunityActivityDetilActivity_ViewBinding<T extends CommunityActivityDetilActivity> implements Unbinder {
    /**
     * Static and shared by every instance; unbind passes it to PatchProxy, while each anonymous
     * listener declares its own field of the same name and passes that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected T target;

    /**
     * Holds the go-back view only so unbind can remove its listener; view2131296662 plays the same
     * role for the commit view.
     */
    private View view2131296944;

    private View view2131296662;

    @UiThread
    public CommunityActivityDetilActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mDetilListview = Utils.findRequiredViewAsType(view, R.id.community_activity_detil_listview, "field 'mDetilListview'", ListView.class);
        View goBackView = Utils.findRequiredView(view, R.id.id_include_head_goback, "method 'onClick'");
        this.view2131296944 = goBackView;
        // Both listeners call the same target.onClick, so the activity has to tell a go-back click
        // from a commit click by the view it receives.
        goBackView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1189, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        View commitView = Utils.findRequiredView(view, R.id.community_activity_detil_commit, "method 'onClick'");
        this.view2131296662 = commitView;
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1190, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
    }

    @CallSuper
    public void unbind() {
        // When PatchProxy reports the call as supported, unbind returns at once and none of the
        // clearing below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        if (target != null) {
            target.mTitle = null;
            target.mDetilListview = null;
            this.view2131296944.setOnClickListener(null);
            this.view2131296944 = null;
            this.view2131296662.setOnClickListener(null);
            this.view2131296662 = null;
            this.target = null;
            return;
        }
        // Reached only when target is already null, so calling unbind a second time is an error.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
