/*
 * Connects the views of a month card detail layout to the matching fields of a
 * MonthCardDetilFinishActivity and sends clicks on the header back view to its onClick method. The
 * constructor must run first: it looks up each view by id under the given source, casts it where a
 * type is given, and assigns it to the target's field. The header back view is also kept in this
 * binder, so that unbind can detach its listener later. Unbind reverses every assignment and may
 * run only once, because it nulls target and a second call throws.
 */
package info.jalnoria.aries.activity.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class MonthCardDetilFinishActivity_ViewBinding<T extends MonthCardDetilFinishActivity> implements Unbinder {
    /**
     * Passed to PatchProxy.proxy at the start of unbind; when the proxy reports the call as
     * supported, unbind returns before clearing anything.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until the end of unbind, so a null value marks a binder whose
     * bindings are already cleared.
     */
    protected T target;
    /**
     * Kept only so that unbind can remove the click listener it set on this view.
     */
    private View view2131296944;

    @UiThread
    public MonthCardDetilFinishActivity_ViewBinding(final T t, View source) {
        this.target = t;
        // The quoted text names the field for the error raised when the layout has no view with
        // that id.
        t.tvCheckStatus = Utils.findRequiredViewAsType(source, R.id.tv_checkStatus, "field 'tvCheckStatus'", TextView.class);
        t.tvOtherWarning = Utils.findRequiredViewAsType(source, R.id.tv_otherWarning, "field 'tvOtherWarning'", TextView.class);
        t.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        t.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_carName, "field 'tvCarName'", TextView.class);
        t.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_carNum, "field 'tvCarNum'", TextView.class);
        t.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'", TextView.class);
        // The owner name, phone and ps views are cast to EditText, so the activity's fields of
        // those names must accept an EditText.
        t.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_ownerName, "field 'tvOwnerName'", EditText.class);
        t.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
        t.tvPs = Utils.findRequiredViewAsType(source, R.id.tv_ps, "field 'tvPs'", EditText.class);
        t.tvCardTips = Utils.findRequiredViewAsType(source, R.id.tv_card_tips, "field 'tvCardTips'", TextView.class);
        t.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_addmonth, "field 'mRecyclerView'", RecyclerView.class);
        t.btnEdit2Submit = Utils.findRequiredViewAsType(source, R.id.btn_add_monthCard, "field 'btnEdit2Submit'", Button.class);
        t.llHouse = Utils.findRequiredViewAsType(source, R.id.ll_house, "field 'llHouse'", LinearLayout.class);
        t.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout_monthcarddetil, "field 'mLoadingLayout'", LoadingLayout.class);
        // These three views are bound as plain View with no cast, so any view type in the layout
        // fits.
        t.viewHouse = Utils.findRequiredView(source, R.id.view_house, "field 'viewHouse'");
        t.viewRecyclerview = Utils.findRequiredView(source, R.id.view_recyclerview, "field 'viewRecyclerview'");
        t.viewPicture = Utils.findRequiredView(source, R.id.view_picture, "field 'viewPicture'");
        View view;
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        this.view2131296944 = view;
        // The listener filters rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                // If the proxy handles the click, the activity's onClick is not called.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 516, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // t is the final constructor argument, so the listener keeps the activity it was
                // created for.
                t.onClick(p0);
            }
        });
    }

    @CallSuper
    public void unbind() {
        // On this early return the fields stay bound and target stays set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 515, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T t = this.target;
        // Calling unbind a second time reaches this branch, because the first call ends by
        // clearing target.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.tvCheckStatus = null;
        t.tvOtherWarning = null;
        t.mTitle = null;
        t.tvCarName = null;
        t.tvCarNum = null;
        t.tvHouse = null;
        t.tvOwnerName = null;
        t.tvPhone = null;
        t.tvPs = null;
        t.tvCardTips = null;
        t.mRecyclerView = null;
        t.btnEdit2Submit = null;
        t.llHouse = null;
        t.mLoadingLayout = null;
        t.viewHouse = null;
        t.viewRecyclerview = null;
        t.viewPicture = null;
        // The listener is removed before the reference is dropped, so later clicks on the view no
        // longer reach the activity.
        this.view2131296944.setOnClickListener(null);
        this.view2131296944 = null;
        this.target = null;
    }
}
