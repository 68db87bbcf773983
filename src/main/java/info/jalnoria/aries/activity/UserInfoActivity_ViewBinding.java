/*
 * Connects a UserInfoActivity to its layout. Seven views are looked up and stored in the
 * activity's fields. Five clickable views, two of which are also stored fields, all send clicks to
 * the single onClick(View), which must tell them apart by the view passed in. Each clickable view
 * is kept in a private field so unbind can remove its listener. The constructor runs on the UI
 * thread before any click, and unbind reverses every assignment and fails if it is called a second
 * time.
 */
package info.jalnoria.aries.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.CircleImageView;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Each private View holds one clicked view so unbind can detach its listener; the activity has
   * no field for the last three of them.
   */
  private View view2131297074;

  private View view2131297942;

  private View view2131297073;

  private View view2131297946;

  private View view2131297023;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.include_head_userinfo_title = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'include_head_userinfo_title'", TextView.class);
    target.userinfo_showsex = Utils.findRequiredViewAsType(source, R.id.userinfo_showsex, "field 'userinfo_showsex'", TextView.class);
    // The nickname view is looked up as an EditText, unlike its TextView neighbours, so a layout
    // that makes it a plain TextView fails this cast.
    target.userinfo_show_nickname = Utils.findRequiredViewAsType(source, R.id.userinfo_show_nickname, "field 'userinfo_show_nickname'", EditText.class);
    target.userinfo_show_phone = Utils.findRequiredViewAsType(source, R.id.userinfo_show_phone, "field 'userinfo_show_phone'", TextView.class);
    target.userinfo_showvillage = Utils.findRequiredViewAsType(source, R.id.userinfo_showvillage, "field 'userinfo_showvillage'", TextView.class);
    // One lookup serves both the field and the listener: findRequiredView fetches the view
    // untyped, castView checks its type for the field, and the untyped reference receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'include_head_userinfo_right' and method 'onClick'");
    target.include_head_userinfo_right = Utils.castView(view, R.id.include_head_userinfo_right, "field 'include_head_userinfo_right'", TextView.class);
    view2131297074 = view;
    // DebouncingOnClickListener ignores a click while an earlier one is still waiting to be
    // re-enabled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // When a Robust patch set in changeQuickRedirect handles this call, isSupported is true
        // and the activity's onClick is skipped.
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 205, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        // p0 is the clicked view itself, which onClick needs in order to tell the five sources
        // apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_circleimg, "field 'userinfo_circleimg' and method 'onClick'");
    target.userinfo_circleimg = Utils.castView(view, R.id.userinfo_circleimg, "field 'userinfo_circleimg'", CircleImageView.class);
    view2131297942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 206, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 207, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_select_sex, "method 'onClick'");
    view2131297946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 208, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_userInfo_rl, "method 'onClick'");
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 209, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // This is the same patch check as in the click handlers: a patched unbind replaces the whole
    // body below.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 204, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.include_head_userinfo_title = null;
    target.userinfo_showsex = null;
    target.userinfo_show_nickname = null;
    target.userinfo_show_phone = null;
    target.userinfo_showvillage = null;
    target.include_head_userinfo_right = null;
    target.userinfo_circleimg = null;

    // Removing each listener drops the anonymous listener that captures target, so these views no
    // longer hold on to the activity.
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297942.setOnClickListener(null);
    view2131297942 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;
    view2131297946.setOnClickListener(null);
    view2131297946 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;

    // Target is cleared last, so the null check above marks the binding as spent.
    this.target = null;
  }
}
