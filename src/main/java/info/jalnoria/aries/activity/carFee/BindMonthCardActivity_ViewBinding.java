/*
 * Binds BindMonthCardActivity's annotated fields to the views under a given root, routes
 * back-button clicks to its onClick, and reverses both in unbind. The constructor must run on the
 * UI thread after the layout is set, and each lookup fails when its view is missing or has a
 * different type. unbind nulls every field, detaches the listener and clears target, so a second
 * call throws. Both doClick and unbind first call PatchProxy.proxy and return early when its
 * result reports isSupported.
 */
package info.jalnoria.aries.activity.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class BindMonthCardActivity_ViewBinding<T extends BindMonthCardActivity> implements Unbinder {
  /**
   * Static hook passed to PatchProxy.proxy in unbind; a supported result makes unbind skip
   * clearing the bindings.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;
  /**
   * Kept only so unbind can detach the click listener from the back button.
   */
  private View goBackView;

  @UiThread
  public BindMonthCardActivity_ViewBinding(final T target, View source) {
    this.target = target;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_carName, "field 'tvCarName'", TextView.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_carNum, "field 'tvCarNum'", TextView.class);
    target.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'", TextView.class);
    target.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_ownerName, "field 'tvOwnerName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPs = Utils.findRequiredViewAsType(source, R.id.tv_ps, "field 'tvPs'", TextView.class);
    target.tvCardTips = Utils.findRequiredViewAsType(source, R.id.tv_card_tips, "field 'tvCardTips'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_addmonth, "field 'mRecyclerView'", RecyclerView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add_monthCard, "field 'btnAdd'", Button.class);
    target.imgCheckStatus = Utils.findRequiredViewAsType(source, R.id.img_checkStatus, "field 'imgCheckStatus'", ImageView.class);
    target.llHouse = Utils.findRequiredViewAsType(source, R.id.ll_house_bind, "field 'llHouse'", LinearLayout.class);
    View view;
    // The activity has no field for the back button, so this lookup serves only the click listener
    // and the error text names just the method.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    goBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled an
    // earlier one, so a double tap closes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {if(PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,315,new Class[]{View.class},void.class).isSupported){return;}
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,314,new Class[0],void.class).isSupported){return;}
    T target = this.target;
    // This guard makes unbind single-use: target is set to null at the end, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.tvCarName = null;
    target.tvCarNum = null;
    target.tvHouse = null;
    target.tvOwnerName = null;
    target.tvPhone = null;
    target.tvPs = null;
    target.tvCardTips = null;
    target.mRecyclerView = null;
    target.btnAdd = null;
    target.imgCheckStatus = null;
    target.llHouse = null;

    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // holds the activity.
    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
