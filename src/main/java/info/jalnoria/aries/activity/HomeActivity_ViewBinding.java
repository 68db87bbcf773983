/*
 * Binds HomeActivity's content frame, four tab icons and four tab labels, and routes clicks on
 * four tab containers to the activity's onClick. The constructor stores each looked-up view in the
 * target's fields. It also keeps each clickable container in a private field of its own so unbind
 * can later detach its listener. Each listener's doClick first offers the click to the patch hook
 * and otherwise forwards it. unbind clears the fields, removes the four listeners and nulls
 * target, so calling it a second time throws IllegalStateException.
 */
package info.jalnoria.aries.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Holds the home_tab_life container so unbind can detach its listener; the next three fields do
   * the same for the chat, mall and my containers.
   */
  private View view2131296901;

  private View view2131296898;

  private View view2131296904;

  private View view2131296907;

  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup raises an error naming the quoted field if the view is absent or not of the
    // given class, so a layout change fails at bind time rather than later.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.home_replace_frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.home_tab_chat_iv = Utils.findRequiredViewAsType(source, R.id.home_tab_chat_iv, "field 'home_tab_chat_iv'", ImageView.class);
    target.home_tab_life_iv = Utils.findRequiredViewAsType(source, R.id.home_tab_life_iv, "field 'home_tab_life_iv'", ImageView.class);
    target.home_tab_mall_iv = Utils.findRequiredViewAsType(source, R.id.home_tab_mall_iv, "field 'home_tab_mall_iv'", ImageView.class);
    target.home_tab_my_iv = Utils.findRequiredViewAsType(source, R.id.home_tab_my_iv, "field 'home_tab_my_iv'", ImageView.class);
    target.home_tab_chat_tv = Utils.findRequiredViewAsType(source, R.id.home_tab_chat_tv, "field 'home_tab_chat_tv'", TextView.class);
    target.home_tab_life_tv = Utils.findRequiredViewAsType(source, R.id.home_tab_life_tv, "field 'home_tab_life_tv'", TextView.class);
    target.home_tab_my_tv = Utils.findRequiredViewAsType(source, R.id.home_tab_my_tv, "field 'home_tab_my_tv'", TextView.class);
    target.home_tab_mall_tv = Utils.findRequiredViewAsType(source, R.id.home_tab_mall_tv, "field 'home_tab_mall_tv'", TextView.class);
    // The clickable container is a separate id from the tab's icon and label; the quoted text
    // names onClick in the error if it is missing.
    view = Utils.findRequiredView(source, R.id.home_tab_life, "method 'onClick'");
    view2131296901 = view;
    // DebouncingOnClickListener receives the raw click and calls doClick, filtering rapid repeated
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          // Each of the four listeners passes its own index to the hook; when the hook handles the
          // click, onClick is not called.
          if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 140, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 140, new Class[]{View.class}, Void.TYPE);
              return;
          }
        // All four containers call the same onClick with the clicked view, so onClick must tell
        // the tabs apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_tab_chat, "method 'onClick'");
    view2131296898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 141, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 141, new Class[]{View.class}, Void.TYPE);
              return;
          }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_tab_mall, "method 'onClick'");
    view2131296904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 142, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 142, new Class[]{View.class}, Void.TYPE);
              return;
          }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_tab_my, "method 'onClick'");
    view2131296907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 143, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 143, new Class[]{View.class}, Void.TYPE);
              return;
          }
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
      // If the patch hook takes the call, none of the fields or listeners are cleared.
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 139, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 139, new Class[0], Void.TYPE);
          return;
      }
    T target = this.target;
    // Guards against a second unbind after target has been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFrameLayout = null;
    target.home_tab_chat_iv = null;
    target.home_tab_life_iv = null;
    target.home_tab_mall_iv = null;
    target.home_tab_my_iv = null;
    target.home_tab_chat_tv = null;
    target.home_tab_life_tv = null;
    target.home_tab_my_tv = null;
    target.home_tab_mall_tv = null;

    // Listeners are removed through the stored views before those fields are nulled, since
    // afterwards nothing would reach the containers.
    view2131296901.setOnClickListener(null);
    view2131296901 = null;
    view2131296898.setOnClickListener(null);
    view2131296898 = null;
    view2131296904.setOnClickListener(null);
    view2131296904 = null;
    view2131296907.setOnClickListener(null);
    view2131296907 = null;

    // Clearing target last is what makes a repeat call hit the guard above.
    this.target = null;
  }
}
