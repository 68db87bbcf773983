/*
 * Fills the fields of a MonthCardDetilActivity with the views of its layout, found by resource id,
 * and routes clicks on the header's go-back view to the activity's onClick. unbind sets the same
 * fields back to null, clears the listener and drops the target. After that, any further unbind
 * throws. The constructor's click handler and unbind each first offer the call to Robust's
 * PatchProxy and skip their own body when a patch reports it handled it.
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

public class MonthCardDetilActivity_ViewBinding<T extends MonthCardDetilActivity> implements Unbinder {
  /**
   * Class-wide patch hook that unbind hands to PatchProxy.proxy.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Cleared by unbind; null marks a finished unbinding.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the go-back view.
   */
  private View view2131296944;

  @UiThread
  public MonthCardDetilActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws if its id is absent from source or the view has another class;
    // the quoted text names the field in that message.
    target.tvCheckStatus = Utils.findRequiredViewAsType(source, R.id.tv_checkStatus, "field 'tvCheckStatus'", TextView.class);
    target.tvOtherWarning = Utils.findRequiredViewAsType(source, R.id.tv_otherWarning, "field 'tvOtherWarning'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_carName, "field 'tvCarName'", TextView.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_carNum, "field 'tvCarNum'", TextView.class);
    target.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'", TextView.class);
    // tvOwnerName, tvPhone and tvPs are bound as EditText, not TextView, despite their prefix, so
    // the user can edit them.
    target.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_ownerName, "field 'tvOwnerName'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.tvPs = Utils.findRequiredViewAsType(source, R.id.tv_ps, "field 'tvPs'", EditText.class);
    target.tvCardTips = Utils.findRequiredViewAsType(source, R.id.tv_card_tips, "field 'tvCardTips'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_addmonth, "field 'mRecyclerView'", RecyclerView.class);
    target.btnEdit2Submit = Utils.findRequiredViewAsType(source, R.id.btn_add_monthCard, "field 'btnEdit2Submit'", Button.class);
    target.llHouse = Utils.findRequiredViewAsType(source, R.id.ll_house, "field 'llHouse'", LinearLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout_monthcarddetil, "field 'mLoadingLayout'", LoadingLayout.class);
    // These three fields take a plain View, so no class check is made for them.
    target.viewHouse = Utils.findRequiredView(source, R.id.view_house, "field 'viewHouse'");
    target.viewRecyclerview = Utils.findRequiredView(source, R.id.view_recyclerview, "field 'viewRecyclerview'");
    target.viewPicture = Utils.findRequiredView(source, R.id.view_picture, "field 'viewPicture'");
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    view2131296944 = view;
    // The debouncing listener drops clicks that arrive while an earlier one is still pending, so
    // onClick is not run twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Patch hook belonging to this listener only, not the class-wide static one.
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        // When a patch claims the click, the call to target.onClick below is skipped.
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 493, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        // Uses the captured constructor parameter, so this call does not read this.target, which
        // unbind later clears.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 492, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // A repeated unbind fails here instead of reaching the already-null go-back view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Must null every field the constructor bound, so that the activity keeps no views after
    // unbinding.
    target.tvCheckStatus = null;
    target.tvOtherWarning = null;
    target.mTitle = null;
    target.tvCarName = null;
    target.tvCarNum = null;
    target.tvHouse = null;
    target.tvOwnerName = null;
    target.tvPhone = null;
    target.tvPs = null;
    target.tvCardTips = null;
    target.mRecyclerView = null;
    target.btnEdit2Submit = null;
    target.llHouse = null;
    target.mLoadingLayout = null;
    target.viewHouse = null;
    target.viewRecyclerview = null;
    target.viewPicture = null;

    // Removing the listener first keeps the view from holding the anonymous class, which captures
    // the activity.
    view2131296944.setOnClickListener(null);
    view2131296944 = null;

    // Cleared last, so the guard above rejects any later unbind call.
    this.target = null;
  }
}
