/*
 * Connects the views of a community introduction layout to a fragment's fields, and later
 * disconnects them. The constructor finds eight views in the given root by id, casts each to its
 * declared type and stores it on the target. unbind nulls those same fields and drops the target,
 * so it must follow construction and can succeed only once. Before clearing, unbind asks
 * PatchProxy whether a redirect handles the call.
 */
package info.jalnoria.aries.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.ScrollListView;

public class CommunityIntroductionFragment_ViewBinding<T extends CommunityIntroductionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommunityIntroductionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if source lacks the id or the view has another
    // type, so construction stops partway.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.introduce_listView, "field 'mListView'", ScrollListView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.introduce_scrollView, "field 'mScrollView'", ScrollView.class);
    target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.introduce_img, "field 'mTitleImg'", ImageView.class);
    target.mCommunity_name = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'mCommunity_name'", TextView.class);
    target.mCommunity_address = Utils.findRequiredViewAsType(source, R.id.commu_address_tv, "field 'mCommunity_address'", TextView.class);
    target.mCommunity_tel = Utils.findRequiredViewAsType(source, R.id.commu_tel_tv, "field 'mCommunity_tel'", TextView.class);
    target.mCommunity_brief = Utils.findRequiredViewAsType(source, R.id.commu_introduce_tv, "field 'mCommunity_brief'", TextView.class);
    target.mCommunity_detil = Utils.findRequiredViewAsType(source, R.id.community_detil, "field 'mCommunity_detil'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When changeQuickRedirect is set and the proxy reports the call supported, nothing below runs
    // and every field stays set.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2867, new Class[0], void.class).isSupported) {   return; }
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mScrollView = null;
    target.mTitleImg = null;
    target.mCommunity_name = null;
    target.mCommunity_address = null;
    target.mCommunity_tel = null;
    target.mCommunity_brief = null;
    target.mCommunity_detil = null;

    this.target = null;
  }
  public static ChangeQuickRedirect changeQuickRedirect;
}
