/*
 * Binds an EditAddMonthCardActivity's view fields to the views with matching ids under a root
 * view. It also routes clicks on the header back button to the activity's onClick. The constructor
 * must run before the activity touches any bound field. unbind reverses that work and can succeed
 * only once: a second call finds target null and throws. Each method first asks PatchProxy whether
 * a runtime patch takes the call, and returns early if one does.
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

import info.jalnoria.aries.R;

public class EditAddMonthCardActivity_ViewBinding<T extends EditAddMonthCardActivity> implements Unbinder {
    /**
     * Static hook that PatchProxy reads on each guarded call; each method passes it along with its
     * own method number (434 for the click, 433 for unbind).
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    /**
     * Kept only so unbind can detach the click listener; the activity has no field for this
     * button.
     */
    private View goBackView;

    @UiThread
    public EditAddMonthCardActivity_ViewBinding(final T target, View view) {
        this.target = target;
        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so the layout and these field types must stay in step.
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.tvCarName = Utils.findRequiredViewAsType(view, R.id.tv_carName, "field 'tvCarName'", TextView.class);
        target.tvCarNum = Utils.findRequiredViewAsType(view, R.id.tv_carNum, "field 'tvCarNum'", TextView.class);
        target.tvHouse = Utils.findRequiredViewAsType(view, R.id.tv_house, "field 'tvHouse'", TextView.class);
        // These three fields bind as EditText, so the layout must hold editable views at these
        // ids.
        target.tvOwnerName = Utils.findRequiredViewAsType(view, R.id.tv_ownerName, "field 'tvOwnerName'", EditText.class);
        target.tvPhone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'tvPhone'", EditText.class);
        target.tvPs = Utils.findRequiredViewAsType(view, R.id.tv_ps, "field 'tvPs'", EditText.class);
        target.tvCardTips = Utils.findRequiredViewAsType(view, R.id.tv_card_tips, "field 'tvCardTips'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView_addmonth, "field 'mRecyclerView'", RecyclerView.class);
        target.btnAdd = Utils.findRequiredViewAsType(view, R.id.btn_add_monthCard, "field 'btnAdd'", Button.class);
        target.llHouse = Utils.findRequiredViewAsType(view, R.id.ll_house, "field 'llHouse'", LinearLayout.class);
        target.llMonthCarNum = Utils.findRequiredViewAsType(view, R.id.ll_month_carNum, "field 'llMonthCarNum'", LinearLayout.class);
        target.llVehicleCarNum = Utils.findRequiredViewAsType(view, R.id.ll_vehicle_carNum, "field 'llVehicleCarNum'", LinearLayout.class);
        target.etVehicleCarNum = Utils.findRequiredViewAsType(view, R.id.et_vehicle_carNum, "field 'etVehicleCarNum'", EditText.class);
        target.llVehicleCarType = Utils.findRequiredViewAsType(view, R.id.ll_vehicle_carType, "field 'llVehicleCarType'", LinearLayout.class);
        target.tvVehicleCarType = Utils.findRequiredViewAsType(view, R.id.tv_vehicle_carType, "field 'tvVehicleCarType'", TextView.class);
        goBackView = Utils.findRequiredView(view, R.id.id_include_head_goback, "method 'onClick'");
        // DebouncingOnClickListener filters out rapid repeated clicks before doClick runs.
        goBackView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 434, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Uses the target captured by the constructor, not this.target; clicks stop after
                // unbind only because the listener is removed.
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T t = this.target;
        // Guards against a second unbind, since every field below was already cleared.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTitle = null;
        t.tvCarName = null;
        t.tvCarNum = null;
        t.tvHouse = null;
        t.tvOwnerName = null;
        t.tvPhone = null;
        t.tvPs = null;
        t.tvCardTips = null;
        t.mRecyclerView = null;
        t.btnAdd = null;
        t.llHouse = null;
        t.llMonthCarNum = null;
        t.llVehicleCarNum = null;
        t.etVehicleCarNum = null;
        t.llVehicleCarType = null;
        t.tvVehicleCarType = null;
        // The listener is removed before the reference is dropped, so the button no longer holds
        // the activity through the anonymous class.
        goBackView.setOnClickListener(null);
        goBackView = null;
        // Cleared last; a null target is what marks the bindings as gone.
        this.target = null;
    }
}
