/*
 * Binds a RepairPublicFragment to its layout in the same way as the private repair screen, with
 * fewer views. The constructor stores five text and edit fields, the phone image and the recycler
 * view in the fragment. It points four views at the fragment's shared onClick. unbind nulls the
 * fragment fields, detaches the four listeners and clears target, so a second call throws.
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

public class RepairPublicFragment_ViewBinding<T extends RepairPublicFragment> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  /**
   * Holds the clickable views so that unbind can reach them after the fragment's own fields have
   * been set to null.
   */
  private View mTelImgView;

  private View mNextView;

  private View mSpinnerView;

  private View mAddressRlView;

  @UiThread
  public RepairPublicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.public_name, "field 'mName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.public_address, "field 'mAddress'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.public_tel, "field 'mTel'", TextView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.public_input, "field 'mInput'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.public_et, "field 'mEditText'", EditText.class);
    // The phone image is both a fragment field and a click source. It is looked up once and then
    // cast, so both uses share the same view.
    view = Utils.findRequiredView(source, R.id.public_telImg, "field 'mTelImg' and method 'onClick'");
    target.mTelImg = Utils.castView(view, R.id.public_telImg, "field 'mTelImg'", ImageView.class);
    mTelImgView = view;
    // Clicks pass through ButterKnife's debouncer, which ignores a click arriving before the main
    // thread has re-enabled clicks after an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3367, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.public_next, "method 'onClick'");
    mNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3368, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_spinner, "method 'onClick'");
    mSpinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3369, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_address_rl, "method 'onClick'");
    mAddressRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3370, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A Robust patch that supports this method takes over the call and the rest of unbind does not
    // run.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3366, new Class[0], Void.TYPE).isSupported) return;
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName = null;
    target.mAddress = null;
    target.mTel = null;
    target.mInput = null;
    target.mEditText = null;
    target.mTelImg = null;
    target.mRecyclerView = null;

    // The listeners capture target, so removing them keeps these views from holding the fragment
    // after unbind.
    mTelImgView.setOnClickListener(null);
    mTelImgView = null;
    mNextView.setOnClickListener(null);
    mNextView = null;
    mSpinnerView.setOnClickListener(null);
    mSpinnerView = null;
    mAddressRlView.setOnClickListener(null);
    mAddressRlView = null;

    this.target = null;
  }
}
