/*
 * Connects VisitorRecordsActivity's bound fields to views found in the source view and routes
 * clicks on the right header text and the go-back view to the activity's onClick. Both views are
 * kept in fields so unbind can detach their listeners after nulling the activity's view fields;
 * unbind may run once, and a second call throws.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.jalnoria.aries.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VisitorRecordsActivity_ViewBinding<T extends VisitorRecordsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the right header view.
   */
  private View view2131297074;

  /**
   * Kept so unbind can remove the click listener from the go-back view.
   */
  private View view2131297073;

  @UiThread
  public VisitorRecordsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    // One lookup serves both the mRight field and the click handler, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    view2131297074 = view;
    // Routes the click to target.onClick with the clicked view, whose id picks the branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.visitor_magicIndicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.visitor_vp, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mRight = null;
    target.mIndicator = null;
    target.mViewPager = null;

    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;

    // Cleared last, which makes any later unbind call throw.
    this.target = null;
  }
}
