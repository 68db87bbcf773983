/*
 * Binds fifteen views of a fragment layout to fields of the target fragment and later clears them.
 * The constructor looks up each id under the given source view and stores the view into the
 * matching field of the target. unbind nulls those same fields and drops the target, so it must
 * run after construction, and a second call throws.
 */
package info.jalnoria.aries.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class CommunitySuggestFragment_ViewBinding<T extends CommunitySuggestFragment> implements Unbinder {
    /**
     * Held from construction until unbind, where it is set to null. That null is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Every lookup is required. A missing id, or a view of another type, makes the Butter Knife
     * helper throw with the quoted field description in its message, so the layout must contain
     * every id listed here.
     */
    @UiThread
    public CommunitySuggestFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'mTab1'", RelativeLayout.class);
        target.mTab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'mTab2'", RelativeLayout.class);
        target.mTab1_tv = Utils.findRequiredViewAsType(source, R.id.tab1_tv, "field 'mTab1_tv'", TextView.class);
        target.mTab2_tv = Utils.findRequiredViewAsType(source, R.id.tab2_tv, "field 'mTab2_tv'", TextView.class);
        // The two tab lines are stored as plain views, so no type check is made for them.
        target.mTabLine1 = Utils.findRequiredView(source, R.id.tabLine1, "field 'mTabLine1'");
        target.mTabLine2 = Utils.findRequiredView(source, R.id.tabLine2, "field 'mTabLine2'");
        target.mInputTv = Utils.findRequiredViewAsType(source, R.id.suggest_input, "field 'mInputTv'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.suggest_et2, "field 'mEditText'", EditText.class);
        target.mTel_tv = Utils.findRequiredViewAsType(source, R.id.suggest_tel, "field 'mTel_tv'", TextView.class);
        target.mTelImg = Utils.findRequiredViewAsType(source, R.id.suggest_telImg, "field 'mTelImg'", ImageView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.suggest_address, "field 'mAddress'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.suggest_name, "field 'mName'", TextView.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.suggest_submit, "field 'mSubmit'", Button.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.id_complain_fl, "field 'mFrameLayout'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    /**
     * Static hook that PatchProxy reads on each call, shared by every instance of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @CallSuper
    @Override
    public void unbind() {
        // When PatchProxy reports the call as supported, it has handled the call and the clearing
        // below is skipped.
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false, 2915,new Class[]{},Void.TYPE).isSupported) return;
        T target = this.target;
        // A null target means unbind already ran, so a second call fails at once instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTab1 = null;
        target.mTab2 = null;
        target.mTab1_tv = null;
        target.mTab2_tv = null;
        target.mTabLine1 = null;
        target.mTabLine2 = null;
        target.mInputTv = null;
        target.mEditText = null;
        target.mTel_tv = null;
        target.mTelImg = null;
        target.mAddress = null;
        target.mName = null;
        target.mSubmit = null;
        target.mFrameLayout = null;
        target.mRecyclerView = null;

        // Dropping the reference releases the fragment and arms the check above for any later
        // call.
        this.target = null;
    }
}
