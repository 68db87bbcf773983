/*
 * Binds an AddPropertyHouseActivity to its layout. There are six clickable views: the header back
 * button, the area and village rows, the building and room number views, and the confirm button.
 * For each one, the constructor finds the view once, stores it in an activity field through
 * castView, and attaches a debounced listener that forwards to the activity's shared
 * onClick(View). The title and the area and village text views are stored without listeners.
 * unbind() first nulls all nine activity fields, then removes the six listeners, and finally
 * clears target so that a second call throws.
 */
package info.jalnoria.aries.activity.propertyPay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

/**
 * AddPropertyHouseActivity 绑定
 */
public class AddPropertyHouseActivity_ViewBinding<T extends AddPropertyHouseActivity> implements Unbinder {
    /**
     * The Target.
     */
    protected T target;
/*
  Robust补丁所用
*/
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One field per clickable view. unbind() nulls the activity's fields before it removes the
     * listeners, so it reaches the views through these copies.
     */
    private View view2131296944;
    private View view2131296391;
    private View view2131296396;
    private View view2131296394;
    private View view2131296395;
    private View view2131296393;

    /**
     * Instantiates a new Add property house activity view binding.
     *
     * @param target the target
     * @param source the source
     */
    @UiThread
    public AddPropertyHouseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the layout has no id_include_head_title view or if that view is not a
        // TextView, so a wrong layout fails while the activity binds rather than on first use.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        // The message names both the field and the method, so a missing view points at everything
        // that depends on it.
        view2131296944 = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'idIncludeHeadGoback' and method 'onClick'");
        // The required type here is RelativeLayout, so changing the back button's container type
        // in the layout breaks binding at this cast.
        target.idIncludeHeadGoback = Utils.castView(view2131296944, R.id.id_include_head_goback, "field 'idIncludeHeadGoback'", RelativeLayout.class);
        // Every listener in this class calls the same target.onClick, so the activity can tell the
        // six sources apart only by the View it is given.
        view2131296944.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1789, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        // The area text view is stored without a listener. Clicks are taken by the
        // add_phouse_area_ll row that is bound next.
        target.mAreaTv = Utils.findRequiredViewAsType(source, R.id.add_phouse_area_tv, "field 'mAreaTv'", TextView.class);
        view2131296391 = Utils.findRequiredView(source, R.id.add_phouse_area_ll, "field 'addPhouseAreaLl' and method 'onClick'");
        target.addPhouseAreaLl = Utils.castView(view2131296391, R.id.add_phouse_area_ll, "field 'addPhouseAreaLl'", LinearLayout.class);
        view2131296391.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1790, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        target.mVillageTv = Utils.findRequiredViewAsType(source, R.id.add_phouse_village_tv, "field 'mVillageTv'", TextView.class);
        view2131296396 = Utils.findRequiredView(source, R.id.add_phouse_village_ll, "field 'addPhouseVillageLl' and method 'onClick'");
        target.addPhouseVillageLl = Utils.castView(view2131296396, R.id.add_phouse_village_ll, "field 'addPhouseVillageLl'", LinearLayout.class);
        view2131296396.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1791, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        // The view with id add_phouse_doorNum is stored as mBuildName, and add_phouse_roomNum
        // below is stored as mRoomName. Both are TextViews that also take clicks.
        view2131296394 = Utils.findRequiredView(source, R.id.add_phouse_doorNum, "field 'mBuildName' and method 'onClick'");
        target.mBuildName = Utils.castView(view2131296394, R.id.add_phouse_doorNum, "field 'mBuildName'", TextView.class);
        view2131296394.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1792, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        view2131296395 = Utils.findRequiredView(source, R.id.add_phouse_roomNum, "field 'mRoomName' and method 'onClick'");
        target.mRoomName = Utils.castView(view2131296395, R.id.add_phouse_roomNum, "field 'mRoomName'", TextView.class);
        view2131296395.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1793, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        // This view must be a Button. A plain TextView under this id would fail the cast on the
        // next line with an IllegalStateException.
        view2131296393 = Utils.findRequiredView(source, R.id.add_phouse_confirm, "field 'mConfirm' and method 'onClick'");
        target.mConfirm = Utils.castView(view2131296393, R.id.add_phouse_confirm, "field 'mConfirm'", Button.class);
        view2131296393.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1794, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
    }

    /**
     * Unbind.
     */
    @CallSuper
    public void unbind() {
        // When a patch supports unbind(), the patch runs instead and none of the clearing below
        // happens.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // target is null only after a completed unbind(), so this check rejects a repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // All nine activity fields are cleared, including the six that also have listeners, so the
        // activity stops holding any bound view.
        target.mTitle = null;
        target.idIncludeHeadGoback = null;
        target.mAreaTv = null;
        target.addPhouseAreaLl = null;
        target.mVillageTv = null;
        target.addPhouseVillageLl = null;
        target.mBuildName = null;
        target.mRoomName = null;
        target.mConfirm = null;

        // Listeners are removed through the binding's own fields, because the matching activity
        // fields were nulled just above.
        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        view2131296391.setOnClickListener(null);
        view2131296391 = null;
        view2131296396.setOnClickListener(null);
        view2131296396 = null;
        view2131296394.setOnClickListener(null);
        view2131296394 = null;
        view2131296395.setOnClickListener(null);
        view2131296395 = null;
        view2131296393.setOnClickListener(null);
        view2131296393 = null;

        // Cleared last, which marks the binding as used.
        this.target = null;
    }
}
