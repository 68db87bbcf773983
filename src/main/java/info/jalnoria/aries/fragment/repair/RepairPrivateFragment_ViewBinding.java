/*
 * Wires a RepairPrivateFragment to its layout. The constructor fills eight text fields, the phone
 * image and the recycler view from source. It attaches a click listener to six views, and every
 * listener forwards to the fragment's single onClick, which must tell the views apart by the one
 * passed in. Each clickable view is also kept in a private field here so that unbind can detach
 * its listener. unbind undoes the constructor's work and may run only once.
 */
package info.jalnoria.aries.fragment.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class RepairPrivateFragment_ViewBinding<T extends RepairPrivateFragment> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  /**
   * Kept as a plain View alongside target.mTelImg so that unbind can remove its click listener
   * after the fragment's field has been cleared.
   */
  private View mTelImgView;

  private View mNextView;

  private View mSelectPlaceView;

  private View mBillView;

  private View mSpinnerView;

  private View mAddressRlView;

  @UiThread
  public RepairPrivateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, with the quoted field name in the message, when
    // the id is missing from source or the view has a different type. A layout that loses one of
    // these ids therefore fails here instead of leaving a null field.
    target.mName = Utils.findRequiredViewAsType(source, R.id.private_name, "field 'mName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.private_address, "field 'mAddress'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.private_tel, "field 'mTel'", TextView.class);
    target.mSelectPlace = Utils.findRequiredViewAsType(source, R.id.private_selectPlace_tv, "field 'mSelectPlace'", TextView.class);
    target.mBill = Utils.findRequiredViewAsType(source, R.id.private_bill_tv, "field 'mBill'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.private_date, "field 'mDate'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.private_et, "field 'mEditText'", EditText.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.private_input, "field 'mInput'", TextView.class);
    // One lookup serves both the field and the listener. castView then checks that the view found
    // is an ImageView before storing it.
    view = Utils.findRequiredView(source, R.id.private_telImg, "field 'mTelImg' and method 'onClick'");
    target.mTelImg = Utils.castView(view, R.id.private_telImg, "field 'mTelImg'", ImageView.class);
    mTelImgView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the main thread
    // has re-enabled clicks after the previous one. That flag is shared by all such listeners, so
    // a fast second tap on any of these six views is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // If an installed patch supports this handler, the patch runs in place of the forward to
        // onClick.
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3327, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // From here on the views are bound only for clicks and get no fragment field. The private
    // fields are the only references this binding keeps to them.
    view = Utils.findRequiredView(source, R.id.private_next, "method 'onClick'");
    mNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3328, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.private_selectPlace, "method 'onClick'");
    mSelectPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3329, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.private_bill, "method 'onClick'");
    mBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3330, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.private_spinner, "method 'onClick'");
    mSpinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3331, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.private_address_rl, "method 'onClick'");
    mAddressRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3332, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3326, new Class[0], Void.TYPE).isSupported) return;
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName = null;
    target.mAddress = null;
    target.mTel = null;
    target.mSelectPlace = null;
    target.mBill = null;
    target.mDate = null;
    target.mEditText = null;
    target.mInput = null;
    target.mTelImg = null;
    target.mRecyclerView = null;

    // Each listener holds a reference to target. Detaching the listeners stops these views from
    // keeping the fragment reachable after its fields are cleared.
    mTelImgView.setOnClickListener(null);
    mTelImgView = null;
    mNextView.setOnClickListener(null);
    mNextView = null;
    mSelectPlaceView.setOnClickListener(null);
    mSelectPlaceView = null;
    mBillView.setOnClickListener(null);
    mBillView = null;
    mSpinnerView.setOnClickListener(null);
    mSpinnerView = null;
    mAddressRlView.setOnClickListener(null);
    mAddressRlView = null;

    // Clearing target last is what makes a second call fail at the null check above.
    this.target = null;
  }
}
