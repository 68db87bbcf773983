/*
 * Connects MyHouseRelationshipActivity's title, list and loading layout fields to layout views by
 * id and forwards taps on the back header button to its onClick. The back view is kept so unbind
 * can remove its listener; unbind then nulls the fields and the target, and throws if called
 * again.
 */
package info.jalnoria.aries.activity.myhouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

/**
 * Generated class from Butter Knife. Do not modify; changes will be lost!
 */
public class MyHouseRelationshipActivity_ViewBinding<T extends MyHouseRelationshipActivity> implements Unbinder {
  protected T target;

  private View view2131296944;

  @UiThread
  public MyHouseRelationshipActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.myhouse_relationship_lv, "field 'mListView'", ListView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
    // The back button has a click binding only, with no matching field on the activity.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    view2131296944 = view;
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

    target.mTitle = null;
    target.mListView = null;
    target.mLoadingLayout = null;

    view2131296944.setOnClickListener(null);
    view2131296944 = null;

    this.target = null;
  }
}
