/*
 * Connects HouseInfoDetilActivity to its layout. The constructor looks up each required view by
 * id, assigns it to the matching activity field, and attaches a debouncing click listener to the
 * four views whose taps go to the activity's onClick. These four views are also kept in fields, so
 * unbind can detach their listeners, null every activity field and then drop the target; calling
 * unbind a second time throws. Every listener, and unbind itself, first consults PatchProxy, and
 * when it reports the call as supported, returns without running its own body.
 */
package info.jalnoria.aries.activity.houserental;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class HouseInfoDetilActivity_ViewBinding<T extends HouseInfoDetilActivity> implements Unbinder {
  /**
   * Static redirect handed to PatchProxy.proxy by unbind; each listener passes its own instance
   * field of the same type instead.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Activity being bound. It is set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These four view fields are kept only so unbind can remove their click listeners.
   */
  private View rightViewRef;

  private View gobackView;

  private View phoneView;

  private View onlineView;

  /**
   * Each lookup passes a description naming the field or method; that description is used in the
   * error raised when the id is missing or the view has the wrong type.
   */
  @UiThread
  public HouseInfoDetilActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_detil, "field 'viewPager'", ViewPager.class);
    target.mDotTv = Utils.findRequiredViewAsType(source, R.id.dot_tv, "field 'mDotTv'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    // The header right view is both a field and a click target, so it is found once untyped, cast
    // for the field, and that same object gets the listener.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    rightViewRef = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        // When PatchProxy reports the call as supported, the tap is not forwarded to
        // target.onClick.
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 768, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout_house_detail, "field 'loadingLayout'", LoadingLayout.class);
    target.tv_title_detil = Utils.findRequiredViewAsType(source, R.id.tv_title_detil, "field 'tv_title_detil'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price_detil, "field 'tv_price'", TextView.class);
    target.tv_viewCount = Utils.findRequiredViewAsType(source, R.id.tv_detial_viewCount, "field 'tv_viewCount'", TextView.class);
    target.tv_houseUnit = Utils.findRequiredViewAsType(source, R.id.tv_huxing_detil, "field 'tv_houseUnit'", TextView.class);
    target.tv_floor = Utils.findRequiredViewAsType(source, R.id.tv_louceng_detil, "field 'tv_floor'", TextView.class);
    target.tv_areas = Utils.findRequiredViewAsType(source, R.id.tv_zhuangxiuarea_detil, "field 'tv_areas'", TextView.class);
    target.tv_orientation = Utils.findRequiredViewAsType(source, R.id.tv_chaoxiang_detil, "field 'tv_orientation'", TextView.class);
    target.tv_holders = Utils.findRequiredViewAsType(source, R.id.tv_tihubili_detil, "field 'tv_holders'", TextView.class);
    target.tv_situation = Utils.findRequiredViewAsType(source, R.id.tv_zhuangxiuinfo_detil, "field 'tv_situation'", TextView.class);
    target.tv_describe = Utils.findRequiredViewAsType(source, R.id.tv_housedescribe_detil, "field 'tv_describe'", TextView.class);
    target.tv_village = Utils.findRequiredViewAsType(source, R.id.tv_village, "field 'tv_village'", TextView.class);
    target.tv_doorNum = Utils.findRequiredViewAsType(source, R.id.tv_doorNum, "field 'tv_doorNum'", TextView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.tv_subway = Utils.findRequiredViewAsType(source, R.id.tv_subway, "field 'tv_subway'", TextView.class);
    target.tv_sellCenterName = Utils.findRequiredViewAsType(source, R.id.tv_sellCenter_name, "field 'tv_sellCenterName'", TextView.class);
    target.tv_sellCenterPhone = Utils.findRequiredViewAsType(source, R.id.tv_sellCenter_phone, "field 'tv_sellCenterPhone'", TextView.class);
    // The back, phone and online views have method bindings only, so they are found, remembered
    // for unbind and given a listener, but never assigned to an activity field.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
    gobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 769, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 770, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_online, "method 'onClick'");
    onlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 771, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
  }

  /**
   * Must run at most once per binding: the target null check below turns a second call into an
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 767, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.mDotTv = null;
    target.mTitle = null;
    target.mRight = null;
    target.loadingLayout = null;
    target.tv_title_detil = null;
    target.tv_price = null;
    target.tv_viewCount = null;
    target.tv_houseUnit = null;
    target.tv_floor = null;
    target.tv_areas = null;
    target.tv_orientation = null;
    target.tv_holders = null;
    target.tv_situation = null;
    target.tv_describe = null;
    target.tv_village = null;
    target.tv_doorNum = null;
    target.tv_addr = null;
    target.tv_subway = null;
    target.tv_sellCenterName = null;
    target.tv_sellCenterPhone = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // into the released activity.
    rightViewRef.setOnClickListener(null);
    rightViewRef = null;
    gobackView.setOnClickListener(null);
    gobackView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    onlineView.setOnClickListener(null);
    onlineView = null;

    // Clearing target last marks the binding as released for the check above.
    this.target = null;
  }
}
