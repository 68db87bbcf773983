/*
 * Connects MyHouseListActivity's view fields to the views in its layout and routes taps on the add
 * and back header buttons to its onClick. The constructor looks up each view by id, failing if a
 * required one is absent, and keeps both clickable views so unbind can detach their listeners.
 * unbind clears every field and listener and then nulls the target, so a second call throws.
 */
package info.jalnoria.aries.activity.myhouse;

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

/**
 * Generated class from Butter Knife. Do not modify; changes will be lost!
 */
public class MyHouseListActivity_ViewBinding<T extends MyHouseListActivity> implements Unbinder {
  protected T target;

  private View view2131297073;

  private View view2131297074;

  @UiThread
  public MyHouseListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.id_myhouse_magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_myhouse_vp, "field 'mViewPager'", ViewPager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    // The add button serves as both a field and a click source, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    view2131297074 = view;
    // The debouncing listener drops rapid repeat taps before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // A null target means unbind already ran; repeating it is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magicIndicator = null;
    target.mViewPager = null;
    target.mTitle = null;
    target.mRight = null;

    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;

    this.target = null;
  }
}
