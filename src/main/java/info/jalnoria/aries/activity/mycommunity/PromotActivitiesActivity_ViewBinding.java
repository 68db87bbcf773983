/*
 * Binds PromotActivitiesActivity by finding twelve views in a source view and storing them in the
 * activity's fields. It hooks five of them (the right text in the header, the back area in the
 * header, begin time, end time and the commit button) to the activity's single onClick. Each
 * listener forwards the clicked view unchanged, so onClick must tell the five apart by the view's
 * id. unbind reverses the constructor: it nulls the twelve fields, detaches the five listeners and
 * clears target, after which a second unbind throws. Both methods first check PatchProxy and skip
 * their body when the redirect in changeQuickRedirect takes the call.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class PromotActivitiesActivity_ViewBinding<T extends PromotActivitiesActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * One field per clickable view, held only so unbind can remove the listener set on that view;
   * fields bound by findRequiredViewAsType alone need no such record.
   */
  private View rightClickView;
  private View gobackClickView;
  private View beginTimeClickView;
  private View endTimeClickView;
  private View commitClickView;

  @UiThread
  public PromotActivitiesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // If any id is missing from source, the required lookup throws with the field named in its
    // message, so a layout that lacks one of these twelve ids fails during binding.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    // Reused for each clickable view: the view is first found as a plain View, then cast to the
    // field's type, saved in its ClickView field and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    rightClickView = view;
    // Debouncing ignores a fast repeat tap, so a quick double tap on one of these views does not
    // reach onClick a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1231, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "field 'includeHeadUserinfoGoback' and method 'onClick'");
    target.includeHeadUserinfoGoback = Utils.castView(view, R.id.include_head_userinfo_goback, "field 'includeHeadUserinfoGoback'", RelativeLayout.class);
    gobackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1232, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step, and no view is kept for
    // unbind.
    target.mActivitesTitle = Utils.findRequiredViewAsType(source, R.id.promot_activites_title, "field 'mActivitesTitle'", EditText.class);
    target.mActivitesPrice = Utils.findRequiredViewAsType(source, R.id.promot_activites_price, "field 'mActivitesPrice'", EditText.class);
    target.mActivitesAddress = Utils.findRequiredViewAsType(source, R.id.promot_activites_address, "field 'mActivitesAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.promot_activites_beginTime, "field 'mBeginTime' and method 'onClick'");
    target.mBeginTime = Utils.castView(view, R.id.promot_activites_beginTime, "field 'mBeginTime'", TextView.class);
    beginTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1233, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.promot_activites_endTime, "field 'mEndTime' and method 'onClick'");
    target.mEndTime = Utils.castView(view, R.id.promot_activites_endTime, "field 'mEndTime'", TextView.class);
    endTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1234, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    target.mMaxNum = Utils.findRequiredViewAsType(source, R.id.promot_activites_maxNum, "field 'mMaxNum'", EditText.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.promot_activites_content, "field 'mContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.promot_activites_commit, "field 'mCommit_button' and method 'onClick'");
    target.mCommit_button = Utils.castView(view, R.id.promot_activites_commit, "field 'mCommit_button'", Button.class);
    commitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1235, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1230, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released even if the activity object lives on.
    target.mTitle = null;
    target.mRight = null;
    target.includeHeadUserinfoGoback = null;
    target.mActivitesTitle = null;
    target.mActivitesPrice = null;
    target.mActivitesAddress = null;
    target.mBeginTime = null;
    target.mEndTime = null;
    target.mMaxNum = null;
    target.mContent = null;
    target.mCommit_button = null;
    target.mRecyclerView = null;

    // Clearing each listener breaks that listener's reference to target; the five click-view
    // fields are non-null here because the constructor set all of them before unbind could run.
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    gobackClickView.setOnClickListener(null);
    gobackClickView = null;
    beginTimeClickView.setOnClickListener(null);
    beginTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    commitClickView.setOnClickListener(null);
    commitClickView = null;

    // A null target is what makes any later call to unbind throw.
    this.target = null;
  }
}
