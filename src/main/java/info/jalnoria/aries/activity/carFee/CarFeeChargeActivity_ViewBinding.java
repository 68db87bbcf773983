/*
 * Fills the view fields of a CarFeeChargeActivity from a layout root, forwards clicks on six views
 * to the activity's onClick, and undoes both in unbind. The constructor finds each view by
 * resource id, checks its type and stores it in the target. For each clickable view it also keeps
 * the view in a private field, so that unbind can later remove that view's listener. Each click
 * handler, and unbind, first asks PatchProxy whether to skip its body, and returns early if so.
 * unbind works once per instance; a second call throws because target is null by then.
 */
package info.jalnoria.aries.activity.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

/**
 * T may be CarFeeChargeActivity or any subclass, since the binding only reaches fields and onClick
 * through the CarFeeChargeActivity type.
 */
public class CarFeeChargeActivity_ViewBinding<T extends CarFeeChargeActivity> implements Unbinder {

    /**
     * Static, so one value is shared by every instance; it is never assigned in this class, and
     * unbind passes it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;
    /**
     * These six fields hold the clickable views only so that unbind can remove their listeners;
     * gobackClickView has no matching field on the target.
     */
    private View aliRlClickView;
    private View llAliClickView;
    private View llWxpayClickView;
    private View llOfflineClickView;
    private View btnChargeClickView;
    private View gobackClickView;

    @UiThread
    public CarFeeChargeActivity_ViewBinding(T target,
                                            View source) {  //第一个参数相当于this,我们需要缩写为target;第二个参数是当前activity中最高级的view,在具体的方法中我们需要通过它获取其他view
        this.target = target;
        View view;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted text names the field in that error.
        target.mTv_amount_need = Utils.findRequiredViewAsType(source,
                R.id.carfee_amount_need, "field 'mTv_amount_need'", TextView.class);
        target.mImg_wxpay = Utils.findRequiredViewAsType(source,
                R.id.carfee_img_wxpay, "field 'mImg_wxpay'", ImageView.class);
        target.mImg_ali = Utils.findRequiredViewAsType(source,
                R.id.carfee_img_ali, "field 'mImg_ali'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source,
                R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mTv_community = Utils.findRequiredViewAsType(source,
                R.id.tv_charge_community, "field 'mTv_community'", TextView.class);
        target.mTv_owner = Utils.findRequiredViewAsType(source,
                R.id.tv_charge_owner, "field 'mTv_owner'", TextView.class);
        target.mTv_carNum = Utils.findRequiredViewAsType(source,
                R.id.tv_charge_carNum, "field 'mTv_carNum'", TextView.class);
        target.mTv_end_date = Utils.findRequiredViewAsType(source,
                R.id.tv_charge_end_date, "field 'mTv_end_date'", TextView.class);
        target.mTv_end_date_status = Utils.findRequiredViewAsType(source,
                R.id.tv_charge_end_date_status, "field 'mTv_end_date_status'", TextView.class);
        target.mTv_startdate = Utils.findRequiredViewAsType(source,
                R.id.carfee_startdate, "field 'mTv_startdate'", TextView.class);
        //aliRlClickView
        view = Utils.findRequiredView(source,
                R.id.checkStand_ali_2_car, "field 'mAliRL_2' and method 'onClick'");
        // The view found once is used for both the field and the listener; castView checks it is a
        // RelativeLayout before it is stored.
        target.mAliRL_2 = Utils.castView(view, R.id.checkStand_ali_2_car, "field 'mAliRL_2'",
                RelativeLayout.class);
        // Kept only so that unbind can detach this listener.
        aliRlClickView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
        // re-enables it, so a fast double tap reaches doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            // Per-handler instance field, separate from the class's static one and never assigned
            // here; each doClick passes it to PatchProxy.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // When PatchProxy reports isSupported, the click is handled elsewhere and
                // target.onClick is skipped.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 354,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // This uses the constructor's target parameter, not the field, so nulling
                // this.target in unbind would not stop it; removing the listener there does. All
                // six views share one onClick, so the activity must tell them apart by p0's id.
                target.onClick(p0);
            }
        });
        //llAliClickView
        view = Utils.findRequiredView(source, R.id.carfee_ll_ali,
                "field 'mLL_ali' and method 'onClick'");
        target.mLL_ali = Utils.castView(view, R.id.carfee_ll_ali, "field 'mLL_ali'",
                LinearLayout.class);
        llAliClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 355,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        //llWxpayClickView
        view = Utils.findRequiredView(source,
                R.id.carfee_ll_wxpay, "field 'mLL_wxpay' and method 'onClick'");
        target.mLL_wxpay = Utils.castView(view,
                R.id.carfee_ll_wxpay, "field 'mLL_wxpay'", LinearLayout.class);
        llWxpayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 356,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        //llOfflineClickView
        view = Utils.findRequiredView(source,
                R.id.carfee_ll_offline, "field 'mLL_offline' and method 'onClick'");
        target.mLL_offline = Utils.castView(view, R.id.carfee_ll_offline,
                "field 'mLL_offline'", LinearLayout.class);
        llOfflineClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 357,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        // Plain lookups with no listener; each lookup stands alone, so its place among the click
        // bindings does not matter.
        target.mImg_offline = Utils.findRequiredViewAsType(source,
                R.id.carfee_img_offline, "field 'mImg_offline'", ImageView.class);
        target.mTv_total_amount = Utils.findRequiredViewAsType(source,
                R.id.tv_charge_total_amount, "field 'mTv_total_amount'", TextView.class);
        target.mImg_boingpaya = Utils.findRequiredViewAsType(source,
                R.id.checkStand_aliImg_2_car, "field 'mImg_boingpaya'", ImageView.class);
        target.tvMonths = Utils.findRequiredViewAsType(source,
                R.id.tv_months, "field 'tvMonths'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source,
                R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvOfflineCreateTips = Utils.findRequiredViewAsType(source,
                R.id.tv_offline_createOrder, "field 'tvOfflineCreateTips'", TextView.class);
        target.llPayLayout = Utils.findRequiredViewAsType(source,
                R.id.ll_paylayout, "field 'llPayLayout'", LinearLayout.class);
        target.tvFeeTips = Utils.findRequiredViewAsType(source,
                R.id.tv_fee_tips, "field 'tvFeeTips'", TextView.class);
        //btnChargeClickview
        view = Utils.findRequiredView(source,
                R.id.btn_charge, "field 'btnCharge' and method 'onClick'");
        // Cast to Button after the plain lookup, so a layout whose btn_charge is another type
        // fails here.
        target.btnCharge = Utils.castView(view, R.id.btn_charge, "field 'btnCharge'", Button.class);
        btnChargeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 358,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        //gobackClickView
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        gobackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 359,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The PatchProxy check runs before the null check, so a supported patch returns even on an
        // already cleared binding.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 353,
                new Class[0], void.class).isSupported) {
            return;
        }
        // Local copy, so the fields below are cleared on the same object that was checked.
        T target = this.target;
        if (target == null) {
            // Reached when unbind is called a second time on the same binding.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling each bound field stops the activity from holding these views after unbind.
        target.mTv_amount_need = null;
        target.mImg_wxpay = null;
        target.mImg_ali = null;
        target.mTitle = null;
        target.mTv_community = null;
        target.mTv_owner = null;
        target.mTv_carNum = null;
        target.mTv_end_date = null;
        target.mTv_end_date_status = null;
        target.mTv_startdate = null;
        target.mAliRL_2 = null;
        target.mLL_ali = null;
        target.mLL_wxpay = null;
        target.mLL_offline = null;
        target.mImg_offline = null;
        target.mTv_total_amount = null;
        target.mImg_boingpaya = null;
        target.tvMonths = null;
        target.tvDate = null;
        target.tvOfflineCreateTips = null;
        target.llPayLayout = null;
        target.tvFeeTips = null;
        target.btnCharge = null;

        // Listeners are removed before the views are dropped, because each listener still holds
        // the captured activity and would call onClick on a later click.
        aliRlClickView.setOnClickListener(null);
        aliRlClickView = null;
        llAliClickView.setOnClickListener(null);
        llAliClickView = null;
        llWxpayClickView.setOnClickListener(null);
        llWxpayClickView = null;
        llOfflineClickView.setOnClickListener(null);
        llOfflineClickView = null;
        btnChargeClickView.setOnClickListener(null);
        btnChargeClickView = null;
        gobackClickView.setOnClickListener(null);
        gobackClickView = null;

        // Cleared last, so that a later call trips the check above.
        this.target = null;
    }
}
