/*
 * Binds the profile screen's views from a source view into a Fragment_My target and routes nine
 * clickable views to its single onClick handler. Five of these, found by the ids my_moneybag,
 * my_house, my_bills, my_msg and my_order, get a listener but are never stored on the target. For
 * those five, the binding's private View fields are its only references. unbind reverses the
 * constructor: it nulls every target field, detaches all nine listeners through the private fields
 * and then drops the target, after which any further unbind throws.
 */
package info.jalnoria.aries.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.CircleImageView;
import info.jalnoria.aries.widget.view.WaveView;

public class Fragment_My_ViewBinding<T extends Fragment_My> implements Unbinder {
  /**
   * Shared by all instances of this binding. unbind passes it to PatchProxy and returns at once
   * when PatchProxy reports the call as supported.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @UiThread
  public Fragment_My_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups that only fill a field use findRequiredViewAsType, which finds and casts in one
    // call. Views that also get a listener are fetched as View first and cast separately, so the
    // uncast view can be kept for unbind.
    target.my_commit_tv = Utils.findRequiredViewAsType(source, R.id.my_commit_tv, "field 'my_commit_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_avatar_img, "field 'my_avatar_img' and method 'onClick'");
    target.my_avatar_img = Utils.castView(view, R.id.my_avatar_img, "field 'my_avatar_img'", CircleImageView.class);
    avatarImgView = view;
    // DebouncingOnClickListener ignores taps that arrive before it has reset itself on the main
    // thread, so a fast double tap calls doClick once. All nine listeners forward to the same
    // target.onClick, passing the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          // When PatchProxy reports this call as supported, the click is not forwarded to the
          // target.
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2964, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_name_tv, "field 'my_name_tv' and method 'onClick'");
    target.my_name_tv = Utils.castView(view, R.id.my_name_tv, "field 'my_name_tv'", TextView.class);
    nameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2965, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_login, "field 'to_login' and method 'onClick'");
    target.to_login = Utils.castView(view, R.id.to_login, "field 'to_login'", TextView.class);
    toLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2966, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    target.logined_lay = Utils.findRequiredViewAsType(source, R.id.logined_lay, "field 'logined_lay'", LinearLayout.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.my_phoneNum, "field 'mPhoneNum'", TextView.class);
    target.mMyLL = Utils.findRequiredViewAsType(source, R.id.my_ll, "field 'mMyLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_setting, "field 'mSetting' and method 'onClick'");
    target.mSetting = Utils.castView(view, R.id.my_setting, "field 'mSetting'", TextView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2967, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.my_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mMyMoneyBagNum = Utils.findRequiredViewAsType(source, R.id.my_moneybag_tv, "field 'mMyMoneyBagNum'", TextView.class);
    target.mMyHouseNum = Utils.findRequiredViewAsType(source, R.id.my_house_tv, "field 'mMyHouseNum'", TextView.class);
    target.mMyBillsNum = Utils.findRequiredViewAsType(source, R.id.my_bills_tv, "field 'mMyBillsNum'", TextView.class);
    target.mMyMsgNum = Utils.findRequiredViewAsType(source, R.id.my_msg_tv, "field 'mMyMsgNum'", TextView.class);
    // The layout must hold the four title ids as BGABadgeTextView. A plain TextView under one of
    // these ids fails the cast, even though the matching count views above are plain TextView.
    target.mMyMoneyBagTitle = Utils.findRequiredViewAsType(source, R.id.my_moneybag_title, "field 'mMyMoneyBagTitle'", BGABadgeTextView.class);
    target.mMyHouseTitle = Utils.findRequiredViewAsType(source, R.id.my_house_title, "field 'mMyHouseTitle'", BGABadgeTextView.class);
    target.mMyBillsTitle = Utils.findRequiredViewAsType(source, R.id.my_bills_title, "field 'mMyBillsTitle'", BGABadgeTextView.class);
    target.mMyMsgTitle = Utils.findRequiredViewAsType(source, R.id.my_msg_title, "field 'mMyMsgTitle'", BGABadgeTextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.wave = Utils.findRequiredViewAsType(source, R.id.wave, "field 'wave'", WaveView.class);
    // The description names only the method because no target field receives this view.
    // moneyBagView is the binding's sole reference to it, used later by unbind to detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.my_moneybag, "method 'onClick'");
    moneyBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2968, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_house, "method 'onClick'");
    houseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2969, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_bills, "method 'onClick'");
    billsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2970, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_msg, "method 'onClick'");
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2971, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_order, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2972, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2963, new Class[]{}, Void.TYPE).isSupported)
        return;
    T target = this.target;
    // Calling unbind twice fails here, because the second call finds the target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling each view field means the fragment stops holding the views through these references
    // once unbound.
    target.my_commit_tv = null;
    target.my_avatar_img = null;
    target.my_name_tv = null;
    target.to_login = null;
    target.logined_lay = null;
    target.mPhoneNum = null;
    target.mMyLL = null;
    target.mSetting = null;
    target.mRecyclerview = null;
    target.mMyMoneyBagNum = null;
    target.mMyHouseNum = null;
    target.mMyBillsNum = null;
    target.mMyMsgNum = null;
    target.mMyMoneyBagTitle = null;
    target.mMyHouseTitle = null;
    target.mMyBillsTitle = null;
    target.mMyMsgTitle = null;
    target.scrollview = null;
    target.wave = null;

    // Each anonymous listener holds the target, so clearing it from its view breaks the path from
    // the view back to the fragment. The private copies are used because the target fields were
    // nulled just above.
    avatarImgView.setOnClickListener(null);
    avatarImgView = null;
    nameTvView.setOnClickListener(null);
    nameTvView = null;
    toLoginView.setOnClickListener(null);
    toLoginView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    // These five views were never stored on the target. Without their private fields, unbind would
    // have no way to reach them to clear the listener.
    moneyBagView.setOnClickListener(null);
    moneyBagView = null;
    houseView.setOnClickListener(null);
    houseView = null;
    billsView.setOnClickListener(null);
    billsView = null;
    msgView.setOnClickListener(null);
    msgView = null;
    orderView.setOnClickListener(null);
    orderView = null;

    // Cleared last, so the null check at the top of unbind rejects any later call.
    this.target = null;
  }

  /**
   * Non-null from construction until unbind completes.
   */
  protected T target;

  private View avatarImgView;

  private View nameTvView;

  private View toLoginView;

  private View settingView;

  /**
   * One of the five click-only views. This field is the binding's only hold on it.
   */
  private View moneyBagView;

  private View houseView;

  private View billsView;

  private View msgView;

  private View orderView;
}
