/*
 * Connects the add-village screen to its activity. The constructor stores the title, the
 * default-marker image, the area and village texts and the confirm button on the target. Five
 * views (confirm, area row, village row, default row and back) all send clicks to target.onClick
 * with the pressed view. unbind clears the five fields and the five listeners, then nulls target,
 * so it runs once.
 */
package info.jalnoria.aries.activity.yilife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.jalnoria.aries.R;

public class AddLocationVillageActivity_ViewBinding<T extends AddLocationVillageActivity> implements Unbinder {
  protected T target;

  private View viewConfirm;

  private View viewAreaLl;

  private View viewVillageLl;

  private View viewDefaultRl;

  private View viewGoback;

  @UiThread
  public AddLocationVillageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    // The default-marker image must be an ImageView; the row that toggles it is bound separately
    // below.
    target.mSelect_img = Utils.findRequiredViewAsType(source, R.id.set_default_village_img, "field 'mSelect_img'", ImageView.class);
    target.mAreaTv = Utils.findRequiredViewAsType(source, R.id.add_village_area_tv, "field 'mAreaTv'", TextView.class);
    target.mVillageTv = Utils.findRequiredViewAsType(source, R.id.add_village_village_tv, "field 'mVillageTv'", TextView.class);
    // Confirm is found once, stored on the target after castView checks that it is a Button, and
    // given a listener through the same view.
    view = Utils.findRequiredView(source, R.id.id_addvillage_btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.id_addvillage_btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The area and village rows are clickable containers, separate from the text views that show
    // the chosen values.
    view = Utils.findRequiredView(source, R.id.add_village_area_ll, "method 'onClick'");
    viewAreaLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_village_village_ll, "method 'onClick'");
    viewVillageLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clicking the whole default row, not just its image, reaches onClick.
    view = Utils.findRequiredView(source, R.id.set_default_village_rl, "method 'onClick'");
    viewDefaultRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back shares onClick with the other four views, so onClick has to tell them apart by view.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    viewGoback = view;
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
    // Rejects a second unbind because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field stored on the target, including mBtnConfirm, which also appears among the
    // listener views below.
    target.mTitle = null;
    target.mSelect_img = null;
    target.mAreaTv = null;
    target.mVillageTv = null;
    target.mBtnConfirm = null;

    // Each of the five listeners captured target; removing them lets the activity be released.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewAreaLl.setOnClickListener(null);
    viewAreaLl = null;
    viewVillageLl.setOnClickListener(null);
    viewVillageLl = null;
    viewDefaultRl.setOnClickListener(null);
    viewDefaultRl = null;
    viewGoback.setOnClickListener(null);
    viewGoback = null;

    this.target = null;
  }
}
