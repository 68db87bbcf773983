/*
 * Connects AddTemporaryStopActivity's annotated fields to the views under a given root and routes
 * back-button clicks to its onClick; unbind reverses both. The constructor must run on the UI
 * thread after the layout is set. Every lookup is a required one and fails when a view is missing
 * or has a different type. Both doClick and unbind first call PatchProxy.proxy and return at once
 * when its result reports isSupported, so the normal body runs only otherwise.
 */
package info.jalnoria.aries.activity.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.snappingstepper.SnappingStepper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class AddTemporaryStopActivity_ViewBinding<T extends AddTemporaryStopActivity> implements Unbinder {
  /**
   * Static hook passed to PatchProxy.proxy in unbind; a supported result makes unbind skip
   * clearing the bindings.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;
  /**
   * Kept so that unbind can remove the click listener from the same view after the fields are
   * cleared.
   */
  private View goBackView;

  @UiThread
  public AddTemporaryStopActivity_ViewBinding(final T target, View source) {
    this.target = target;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    View view;
    // One lookup serves both the mGoback field and the click listener, so the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'mGoback' and method 'onClick'");
    target.mGoback = Utils.castView(view, R.id.id_include_head_goback, "field 'mGoback'", RelativeLayout.class);
    goBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled an
    // earlier one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {if(PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,299,new Class[]{View.class},void.class).isSupported){return;}
        target.onClick(p0);
      }
    });
    target.mVillageName = Utils.findRequiredViewAsType(source, R.id.tv_add_temporaryStop_villageName, "field 'mVillageName'", TextView.class);
    target.mOwnerName = Utils.findRequiredViewAsType(source, R.id.et_add_temporaryStop_ownerName, "field 'mOwnerName'", EditText.class);
    target.mCarNum = Utils.findRequiredViewAsType(source, R.id.et_add_temporaryStop_carNum, "field 'mCarNum'", EditText.class);
    target.mTimelong = Utils.findRequiredViewAsType(source, R.id.tv_add_temporaryStop_timelong, "field 'mTimelong'", TextView.class);
    target.mstepper = Utils.findRequiredViewAsType(source, R.id.stepper, "field 'mstepper'", SnappingStepper.class);
    target.mtvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mtvTips'", TextView.class);
    target.mbtnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add_temporaryStop, "field 'mbtnAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,298,new Class[0],void.class).isSupported){return;}
    T target = this.target;
    // This guard makes unbind single-use: target is set to null at the end, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mGoback = null;
    target.mVillageName = null;
    target.mOwnerName = null;
    target.mCarNum = null;
    target.mTimelong = null;
    target.mstepper = null;
    target.mtvTips = null;
    target.mbtnAdd = null;

    // Detaching the listener drops the anonymous class's reference to target, so the view no
    // longer holds the activity.
    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
