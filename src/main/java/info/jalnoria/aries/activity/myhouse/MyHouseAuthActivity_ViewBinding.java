/*
 * Connects a MyHouseAuthActivity to its inflated layout. The constructor fills seventeen view
 * fields on the activity: twelve text views, three linear layouts, one edit text and one recycler
 * view. It also wires ten clickable views to debounced listeners, and all of them forward to the
 * activity's one onClick method. Four of those clickable views (owner, together, zuke and room
 * number) are also stored as fields, so a single lookup serves both roles. The binding keeps its
 * own reference to each of the ten clickable views. unbind uses these references to detach the
 * listeners after nulling the activity's fields, and once target is null any further unbind
 * throws.
 */
package info.jalnoria.aries.activity.myhouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class MyHouseAuthActivity_ViewBinding<T extends MyHouseAuthActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The activity being bound. It is set in the constructor and set to null by unbind, which is
     * how unbind detects a repeated call.
     */
    protected T target;

    /**
     * Each of the ten view fields from here down holds one clickable view only so unbind can
     * remove its listener later; nothing else in this class reads them.
     */
    private View view2131296986;

    private View view2131296988;

    private View view2131296992;

    private View view2131296987;

    private View view2131296944;

    private View view2131296981;

    private View view2131297069;

    private View view2131297428;

    private View view2131296984;

    private View view2131296985;

    @UiThread
    public MyHouseAuthActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        // findRequiredView followed by castView does one lookup for a view that is both a field
        // and a click source. The plain View receives the listener and is stored for unbind, while
        // the TextView cast goes into mOwner. The same pattern repeats for together, zuke and room
        // number.
        View ownerView = Utils.findRequiredView(view, R.id.id_myhouse_auth_owner, "field 'mOwner' and method 'onClick'");
        target.mOwner = Utils.castView(ownerView, R.id.id_myhouse_auth_owner, "field 'mOwner'", TextView.class);
        this.view2131296986 = ownerView;
        // Every listener extends DebouncingOnClickListener, which drops a further click delivered
        // before the current one has been handled. Its doClick first asks PatchProxy and returns
        // early when the call is reported as supported; otherwise it passes the view to
        // target.onClick.
        ownerView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1361, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener calls the final constructor parameter rather than this.target. When
                // unbind nulls the field, that does not cut this link; only removing the listener
                // stops clicks reaching the activity.
                target.onClick(view);
            }
        });
        View togetherView = Utils.findRequiredView(view, R.id.id_myhouse_auth_together, "field 'mTogether' and method 'onClick'");
        target.mTogether = Utils.castView(togetherView, R.id.id_myhouse_auth_together, "field 'mTogether'", TextView.class);
        this.view2131296988 = togetherView;
        togetherView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1363, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        View zukeView = Utils.findRequiredView(view, R.id.id_myhouse_auth_zuke, "field 'mZuke' and method 'onClick'");
        target.mZuke = Utils.castView(zukeView, R.id.id_myhouse_auth_zuke, "field 'mZuke'", TextView.class);
        this.view2131296992 = zukeView;
        zukeView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1364, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        // These lookups bind plain fields with no listener. The binding keeps no reference to
        // them, and unbind only has to null the activity's fields.
        target.mOtherLL = Utils.findRequiredViewAsType(view, R.id.include_houseauth_other, "field 'mOtherLL'", LinearLayout.class);
        target.mOwnerAreaLL = Utils.findRequiredViewAsType(view, R.id.include_houseauth_ownerarea, "field 'mOwnerAreaLL'", LinearLayout.class);
        target.mOwnerPicLL = Utils.findRequiredViewAsType(view, R.id.include_houseauth_ownerpic, "field 'mOwnerPicLL'", LinearLayout.class);
        target.mArea = Utils.findRequiredViewAsType(view, R.id.id_myhouse_auth_area, "field 'mArea'", TextView.class);
        target.mVillage = Utils.findRequiredViewAsType(view, R.id.id_myhouse_auth_village, "field 'mVillage'", TextView.class);
        target.mBuildName = Utils.findRequiredViewAsType(view, R.id.id_myhouse_auth_buildNum, "field 'mBuildName'", TextView.class);
        View roomNumView = Utils.findRequiredView(view, R.id.id_myhouse_auth_roomNum, "field 'mRoomName' and method 'onClick'");
        target.mRoomName = Utils.castView(roomNumView, R.id.id_myhouse_auth_roomNum, "field 'mRoomName'", TextView.class);
        this.view2131296987 = roomNumView;
        roomNumView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1365, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        target.mUserName = Utils.findRequiredViewAsType(view, R.id.id_myhouse_auth_userName, "field 'mUserName'", TextView.class);
        target.mUserPhone = Utils.findRequiredViewAsType(view, R.id.id_myhouse_auth_userPhone, "field 'mUserPhone'", TextView.class);
        target.mOwnerName = Utils.findRequiredViewAsType(view, R.id.include_houseauth_ownerName, "field 'mOwnerName'", TextView.class);
        target.mOwnerPhone = Utils.findRequiredViewAsType(view, R.id.include_houseauth_ownerPhone, "field 'mOwnerPhone'", TextView.class);
        // findRequiredViewAsType casts to the class given. The view behind include_auth_owner_et
        // must be an EditText, and the one behind recyclerView must be a RecyclerView, or binding
        // throws.
        target.mOwnerETArea = Utils.findRequiredViewAsType(view, R.id.include_auth_owner_et, "field 'mOwnerETArea'", EditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // From here on, the clickable views have no field on the activity. Go-back, address, both
        // auth-type rows, city and confirm reach the activity only through onClick.
        View goBackView = Utils.findRequiredView(view, R.id.id_include_head_goback, "method 'onClick'");
        this.view2131296944 = goBackView;
        goBackView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1366, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        View addressView = Utils.findRequiredView(view, R.id.id_myhouse_auth_address, "method 'onClick'");
        this.view2131296981 = addressView;
        addressView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1367, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        View authTypeView = Utils.findRequiredView(view, R.id.include_auth_owner_authType, "method 'onClick'");
        this.view2131297069 = authTypeView;
        authTypeView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1368, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        View otherAuthTypeView = Utils.findRequiredView(view, R.id.otherAuthType_rl, "method 'onClick'");
        this.view2131297428 = otherAuthTypeView;
        otherAuthTypeView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1369, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        View cityView = Utils.findRequiredView(view, R.id.id_myhouse_auth_city, "method 'onClick'");
        this.view2131296984 = cityView;
        cityView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1370, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        View confirmView = Utils.findRequiredView(view, R.id.id_myhouse_auth_confirm, "method 'onClick'");
        this.view2131296985 = confirmView;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1362, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
    }

    @CallSuper
    public void unbind() {
        // A supported PatchProxy result ends unbind immediately, leaving target, the activity
        // fields and all ten listeners in place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // target is copied to a local first, and null there means unbind already ran. Clearing the
        // seventeen fields leaves the activity with no references to the layout's views.
        if (target != null) {
            target.mTitle = null;
            target.mOwner = null;
            target.mTogether = null;
            target.mZuke = null;
            target.mOtherLL = null;
            target.mOwnerAreaLL = null;
            target.mOwnerPicLL = null;
            target.mArea = null;
            target.mVillage = null;
            target.mBuildName = null;
            target.mRoomName = null;
            target.mUserName = null;
            target.mUserPhone = null;
            target.mOwnerName = null;
            target.mOwnerPhone = null;
            target.mOwnerETArea = null;
            target.mRecyclerView = null;
            // Each clickable view loses its listener before the binding drops its reference to it.
            // Nulling the reference first would leave no way to reach the view, and its listener,
            // which captured the activity, would stay attached.
            this.view2131296986.setOnClickListener(null);
            this.view2131296986 = null;
            this.view2131296988.setOnClickListener(null);
            this.view2131296988 = null;
            this.view2131296992.setOnClickListener(null);
            this.view2131296992 = null;
            this.view2131296987.setOnClickListener(null);
            this.view2131296987 = null;
            this.view2131296944.setOnClickListener(null);
            this.view2131296944 = null;
            this.view2131296981.setOnClickListener(null);
            this.view2131296981 = null;
            this.view2131297069.setOnClickListener(null);
            this.view2131297069 = null;
            this.view2131297428.setOnClickListener(null);
            this.view2131297428 = null;
            this.view2131296984.setOnClickListener(null);
            this.view2131296984 = null;
            this.view2131296985.setOnClickListener(null);
            this.view2131296985 = null;
            // Nulling target last marks the binding as cleared, so a second unbind skips this
            // block and throws below.
            this.target = null;
            return;
        }
        // Reached only when target was already null, which makes unbind single-use.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
