/*
 * Binds CommunityActivitiesRecordsActivity's loading layout, list and title from the given source
 * view, and forwards clicks on the back header to the activity's onClick. unbind clears those
 * fields, detaches the listener and drops the target.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class CommunityActivitiesRecordsActivity_ViewBinding<T extends CommunityActivitiesRecordsActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Kept only so unbind can remove the listener, because the activity has no field for the back
   * header.
   */
  private View goBackView;

  @UiThread
  public CommunityActivitiesRecordsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout must contain all three views.
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.commu_activities_records_lv, "field 'mListView'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    goBackView = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    goBackView.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View clickedView) {
        if(PatchProxy.proxy(new Object[]{clickedView},this,changeQuickRedirect,false,1167,new Class[]{View.class},Void.TYPE).isSupported)return;
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1166,new Class[0],Void.TYPE).isSupported)return;
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoading = null;
    target.mListView = null;
    target.mTitle = null;

    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
