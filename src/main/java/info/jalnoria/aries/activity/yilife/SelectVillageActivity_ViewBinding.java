/*
 * Binds the views of a village-selection layout onto the fields of a SelectVillageActivity and
 * routes clicks on five of those views to the activity's onClick. The constructor looks up each
 * required view in the source view by resource id and assigns it to the target's field. It keeps
 * each clickable view in a private field so that unbind can later remove that view's listener.
 * unbind nulls every bound field, clears the five listeners and drops the target, so it works once
 * and throws if called again. The click handlers and unbind both ask the Robust patch proxy first,
 * and a patch can replace their bodies.
 */
package info.jalnoria.aries.activity.yilife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.SideBar;
import info.jalnoria.aries.widget.view.PinnedSectionListView;

public class SelectVillageActivity_ViewBinding<T extends SelectVillageActivity> implements Unbinder {
  /**
   * Every PatchProxy.proxy call in this class receives this static field, and the patch library
   * uses it to decide whether a patched body runs instead.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The activity whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * This and the next four fields hold the views that get click listeners, because unbind needs
   * the exact instances to detach them; the go-back view has no field on the target, so this is
   * its only reference.
   */
  private View viewRight;

  private View viewSetDefault;

  private View viewQueryClick;

  private View viewCity;

  private View viewGoBack;

  @UiThread
  public SelectVillageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent from source or the view has
    // the wrong type, and the quoted description goes into that error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    View view;
    // The view is looked up once and then narrowed by castView, so the same instance becomes the
    // field and carries the listener.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    viewRight = view;
    // The debouncing listener ignores rapid repeat taps, and doClick passes the tapped view
    // itself, so target.onClick must tell the five sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
         // If a patch handles this click, the event never reaches target.onClick.
         if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,2339,new Class[]{View.class},Void.TYPE).isSupported) {
			return;
		 }
        target.onClick(p0);
      }
    });
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.selectvillage_locationTv, "field 'mLocationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yi_location_setDefaultTv, "field 'mSetDefaultTv' and method 'onClick'");
    target.mSetDefaultTv = Utils.castView(view, R.id.yi_location_setDefaultTv, "field 'mSetDefaultTv'", TextView.class);
    viewSetDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
         if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,2340,new Class[]{View.class},Void.TYPE).isSupported) {
			return;
		 }
        target.onClick(p0);
      }
    });
    target.mDefaultTv = Utils.findRequiredViewAsType(source, R.id.selectvillage_defaultTv, "field 'mDefaultTv'", TextView.class);
    target.mDefaultLL = Utils.findRequiredViewAsType(source, R.id.selectvillage_defaultLL, "field 'mDefaultLL'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.selectvillage_listView, "field 'mListView'", ListView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.searchView_click, "field 'mQuery_click' and method 'onClick'");
    target.mQuery_click = Utils.castView(view, R.id.searchView_click, "field 'mQuery_click'", TextView.class);
    viewQueryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
         if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,2341,new Class[]{View.class},Void.TYPE).isSupported) {
			return;
		 }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'mSearchTvCity' and method 'onClick'");
    target.mSearchTvCity = Utils.castView(view, R.id.tv_city, "field 'mSearchTvCity'", TextView.class);
    viewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
         if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,2342,new Class[]{View.class},Void.TYPE).isSupported) {
			return;
		 }
        target.onClick(p0);
      }
    });
    target.mSelect_city_RL = Utils.findRequiredViewAsType(source, R.id.select_city_rl, "field 'mSelect_city_RL'", FrameLayout.class);
    target.mFirstLL = Utils.findRequiredViewAsType(source, R.id.first_ll, "field 'mFirstLL'", LinearLayout.class);
    target.mPListView = Utils.findRequiredViewAsType(source, R.id.pinned_sListView, "field 'mPListView'", PinnedSectionListView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar2, "field 'mSideBar'", SideBar.class);
    target.mTriangle = Utils.findRequiredViewAsType(source, R.id.img_triangle, "field 'mTriangle'", ImageView.class);
    target.mDialogText = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'mDialogText'", TextView.class);
    // Only a click handler is wired here, with no field assignment, so the lookup description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
    viewGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
         if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,2343,new Class[]{View.class},Void.TYPE).isSupported) {
			return;
		 }
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
     // A supported patch takes over unbind entirely, and none of the clearing below happens.
     if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2338,new Class[]{},Void.TYPE).isSupported) {
                 return;
        }
    T target = this.target;
    // Because the last step below nulls the target, a repeated unbind fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mRight = null;
    target.mLocationTv = null;
    target.mSetDefaultTv = null;
    target.mDefaultTv = null;
    target.mDefaultLL = null;
    target.mListView = null;
    target.mLoadingLayout = null;
    target.mQuery_click = null;
    target.mSearchTvCity = null;
    target.mSelect_city_RL = null;
    target.mFirstLL = null;
    target.mPListView = null;
    target.mSideBar = null;
    target.mTriangle = null;
    target.mDialogText = null;

    // Removing the listeners matters because each anonymous listener captures target, and a
    // still-attached listener would keep the activity reachable from its views.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewSetDefault.setOnClickListener(null);
    viewSetDefault = null;
    viewQueryClick.setOnClickListener(null);
    viewQueryClick = null;
    viewCity.setOnClickListener(null);
    viewCity = null;
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;

    // Done last so that the already-cleared check at the top only trips after a complete unbind.
    this.target = null;
  }
}
