/*
 * Binds a refresh layout, a location row, two view pagers, a tip view, a list and a scroll view
 * from a source view into a Fragment_YiLife target. Only the location row gets a click listener.
 * unbind nulls the ten target fields, detaches that one listener and drops the target, after which
 * any further unbind throws.
 */
package info.jalnoria.aries.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.ScrollListView;
import info.jalnoria.aries.widget.view.TipView;

public class Fragment_YiLife_ViewBinding<T extends Fragment_YiLife> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  @UiThread
  public Fragment_YiLife_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.Twinkrefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'Twinkrefresh'", TwinklingRefreshLayout.class);
    target.mYiLocationTv = Utils.findRequiredViewAsType(source, R.id.yi_location_tv, "field 'mYiLocationTv'", TextView.class);
    // Fetched as View so that the same object can be cast into mLocationRL and also kept in
    // locationRlView for unbind.
    view = Utils.findRequiredView(source, R.id.yi_location_rl, "field 'mLocationRL' and method 'onClick'");
    target.mLocationRL = Utils.castView(view, R.id.yi_location_rl, "field 'mLocationRL'", RelativeLayout.class);
    locationRlView = view;
    // Debounced, so a quick double tap reaches target.onClick once. The forward is skipped when
    // PatchProxy reports the call as supported.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3036, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    target.mPager1 = Utils.findRequiredViewAsType(source, R.id.viewpager1, "field 'mPager1'", ViewPager.class);
    target.mDotTv = Utils.findRequiredViewAsType(source, R.id.dot_tv, "field 'mDotTv'", TextView.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TipView.class);
    target.mPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'mPager2'", ViewPager.class);
    target.mLlDot2 = Utils.findRequiredViewAsType(source, R.id.ll_dot2, "field 'mLlDot2'", LinearLayout.class);
    target.mAdvsListView = Utils.findRequiredViewAsType(source, R.id.advs_listview, "field 'mAdvsListView'", ScrollListView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3035, new Class[]{}, Void.TYPE).isSupported)
        return;
    T target = this.target;
    // A repeated unbind fails here because the target was dropped by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.Twinkrefresh = null;
    target.mYiLocationTv = null;
    target.mLocationRL = null;
    target.mPager1 = null;
    target.mDotTv = null;
    target.mTipView = null;
    target.mPager2 = null;
    target.mLlDot2 = null;
    target.mAdvsListView = null;
    target.mScrollView = null;

    // Goes through locationRlView because mLocationRL on the target was nulled just above.
    locationRlView.setOnClickListener(null);
    locationRlView = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }

  protected T target;

  private View locationRlView;
}
