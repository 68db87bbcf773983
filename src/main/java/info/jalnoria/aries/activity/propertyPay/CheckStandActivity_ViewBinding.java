/*
 * Binds CheckStandActivity's fields to views of its inflated layout and routes clicks on eight
 * views to the activity's single onClick method. The constructor resolves every required view by
 * id. Some views are both fields and click targets; for these it finds the view once, casts it to
 * the field type and keeps the same reference for later listener removal. The activity's onClick
 * receives the clicked View and must tell the eight targets apart itself. unbind clears all target
 * fields, then detaches each listener and finally clears target, so it may run only once after
 * construction.
 */
package info.jalnoria.aries.activity.propertyPay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

/**
 * Holds the bound activity plus one reference per click target; those eight fields exist only for
 * unbind, which needs the exact views that received listeners.
 */
public class CheckStandActivity_ViewBinding<T extends CheckStandActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    private View wxpayClickTarget;
    private View aliTwoClickTarget;
    private View confirmClickTarget;
    private View aliClickTarget;
    private View unionClickTarget;
    private View addressClickTarget;
    private View rightClickTarget;
    private View goBackClickTarget;

    @UiThread
    public CheckStandActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Shared scratch variable that is reused for each click target. Each one is found into it,
        // cast into its field, stored in its own ClickTarget field and given a listener before the
        // variable is reassigned.
        View view;
        // Any missing id or wrong view type makes the lookup throw IllegalStateException quoting
        // the description string, so the layout must contain every id bound here.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
        target.mNameAndTel = Utils.findRequiredViewAsType(source, R.id.checkStand_name, "field 'mNameAndTel'", TextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.checkStand_address, "field 'mAddress'", TextView.class);
        target.mAllMoney = Utils.findRequiredViewAsType(source, R.id.checkStand_allMoney, "field 'mAllMoney'", TextView.class);
        target.mAliImg = Utils.findRequiredViewAsType(source, R.id.checkStand_aliImg, "field 'mAliImg'", ImageView.class);
        target.mUnionImg = Utils.findRequiredViewAsType(source, R.id.checkStand_unionImg, "field 'mUnionImg'", ImageView.class);
        // The description names both the field and onClick, so an error message shows the view is
        // needed for both roles.
        view = Utils.findRequiredView(source, R.id.checkStand_wxpay, "field 'mWxpayRL' and method 'onClick'");
        // castView checks the view already found against RelativeLayout instead of searching
        // again, so the field and the listener refer to the same object.
        target.mWxpayRL = Utils.castView(view, R.id.checkStand_wxpay, "field 'mWxpayRL'", RelativeLayout.class);
        wxpayClickTarget = view;
        // Debouncing drops a repeat click that arrives before the main thread re-enables clicks,
        // so a double tap on this view calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // If a hot patch installed through changeQuickRedirect handles this call, the
                // activity is not notified. All eight listeners share this shape and differ only
                // in the view they are attached to.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1833, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.mWxpayImg = Utils.findRequiredViewAsType(source, R.id.checkStand_wxpayImg, "field 'mWxpayImg'", ImageView.class);
        target.ali_name = Utils.findRequiredViewAsType(source, R.id.checkStand_ali_name, "field 'ali_name'", TextView.class);
        target.wxpay_name = Utils.findRequiredViewAsType(source, R.id.checkStand_wxpay_name, "field 'wxpay_name'", TextView.class);
        target.union_name = Utils.findRequiredViewAsType(source, R.id.checkStand_union_name, "field 'union_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.checkStand_ali_2, "field 'mAliRL_2' and method 'onClick'");
        target.mAliRL_2 = Utils.castView(view, R.id.checkStand_ali_2, "field 'mAliRL_2'", RelativeLayout.class);
        aliTwoClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1834, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.mAliImg_2 = Utils.findRequiredViewAsType(source, R.id.checkStand_aliImg_2, "field 'mAliImg_2'", ImageView.class);
        target.ali_name_2 = Utils.findRequiredViewAsType(source, R.id.checkStand_ali_name_2, "field 'ali_name_2'", TextView.class);
        // This view is cast to Button, unlike the RelativeLayout targets above, so the layout must
        // declare a Button or a subclass under this id.
        view = Utils.findRequiredView(source, R.id.checkStand_confirmPay, "field 'mBtn_confirm' and method 'onClick'");
        target.mBtn_confirm = Utils.castView(view, R.id.checkStand_confirmPay, "field 'mBtn_confirm'", Button.class);
        confirmClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1835, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        // Plain field bindings between click targets only assign the target's field; no reference
        // is kept here, since unbind just nulls the field.
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.id_checkstand_tips_tv, "field 'mTipsTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.checkStand_ali, "field 'mAliRL' and method 'onClick'");
        target.mAliRL = Utils.castView(view, R.id.checkStand_ali, "field 'mAliRL'", RelativeLayout.class);
        aliClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1836, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkStand_union, "field 'mUnionRL' and method 'onClick'");
        target.mUnionRL = Utils.castView(view, R.id.checkStand_union, "field 'mUnionRL'", RelativeLayout.class);
        unionClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1837, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkstand_addressRL, "field 'mAddressRL' and method 'onClick'");
        target.mAddressRL = Utils.castView(view, R.id.checkstand_addressRL, "field 'mAddressRL'", RelativeLayout.class);
        addressClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1838, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.checkStand_loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
        // The header's right-hand view is cast to TextView and also forwards its clicks to the
        // same onClick.
        view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'tvRight'", TextView.class);
        rightClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1839, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.rlInvoice = Utils.findRequiredViewAsType(source, R.id.rl_invoice, "field 'rlInvoice'", LinearLayout.class);
        target.llPerson = Utils.findRequiredViewAsType(source, R.id.ll_person_company, "field 'llPerson'", LinearLayout.class);
        target.frameLayoutInvoice = Utils.findRequiredViewAsType(source, R.id.fl_invoice_item, "field 'frameLayoutInvoice'", FrameLayout.class);
        target.tvInvoiceName = Utils.findRequiredViewAsType(source, R.id.tv_invoice_personName, "field 'tvInvoiceName'", TextView.class);
        // Typed EditText, so the layout must use an EditText or a subclass for this id or the
        // lookup throws.
        target.etInvoiceEmail = Utils.findRequiredViewAsType(source, R.id.tv_invoice_email, "field 'etInvoiceEmail'", EditText.class);
        target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
        target.llDianzi = Utils.findRequiredViewAsType(source, R.id.ll_dianzi, "field 'llDianzi'", LinearLayout.class);
        target.llZhizhi = Utils.findRequiredViewAsType(source, R.id.ll_Zhizhi, "field 'llZhizhi'", LinearLayout.class);
        target.tvZhizhiAddr = Utils.findRequiredViewAsType(source, R.id.tv_ZhizhiAddr, "field 'tvZhizhiAddr'", TextView.class);
        target.flZhizhiTitle = Utils.findRequiredViewAsType(source, R.id.fl_ZhizhiTitle, "field 'flZhizhiTitle'", FrameLayout.class);
        target.imgSelectCompany = Utils.findRequiredViewAsType(source, R.id.img_select_company, "field 'imgSelectCompany'", ImageView.class);
        target.imgSelectPerson = Utils.findRequiredViewAsType(source, R.id.img_select_person, "field 'imgSelectPerson'", ImageView.class);
        // This back view gets no field on the activity; goBackClickTarget is the only reference to
        // it here, kept for unbind.
        view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
        goBackClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1840, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The patch check comes first, so a patch that handles the call takes over the whole
        // teardown, including the double-unbind check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // Throws on a second call, because the first call cleared target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these assignments, activity code that reads any bound field sees null, and the
        // activity no longer holds its layout's views through these fields.
        target.mTitle = null;
        target.mNameAndTel = null;
        target.mAddress = null;
        target.mAllMoney = null;
        target.mAliImg = null;
        target.mUnionImg = null;
        target.mWxpayRL = null;
        target.mWxpayImg = null;
        target.ali_name = null;
        target.wxpay_name = null;
        target.union_name = null;
        target.mAliRL_2 = null;
        target.mAliImg_2 = null;
        target.ali_name_2 = null;
        target.mBtn_confirm = null;
        target.mTipsTv = null;
        target.mAliRL = null;
        target.mUnionRL = null;
        target.mAddressRL = null;
        target.mLoadingLayout = null;
        target.tvRight = null;
        target.rlInvoice = null;
        target.llPerson = null;
        target.frameLayoutInvoice = null;
        target.tvInvoiceName = null;
        target.etInvoiceEmail = null;
        target.llCompany = null;
        target.llDianzi = null;
        target.llZhizhi = null;
        target.tvZhizhiAddr = null;
        target.flZhizhiTitle = null;
        target.imgSelectCompany = null;
        target.imgSelectPerson = null;

        // Each listener captured the constructor's target, so removing it stops clicks on a
        // retained view from reaching the activity. A view is nulled only after its listener is
        // removed, because that call needs the reference.
        wxpayClickTarget.setOnClickListener(null);
        wxpayClickTarget = null;
        aliTwoClickTarget.setOnClickListener(null);
        aliTwoClickTarget = null;
        confirmClickTarget.setOnClickListener(null);
        confirmClickTarget = null;
        aliClickTarget.setOnClickListener(null);
        aliClickTarget = null;
        unionClickTarget.setOnClickListener(null);
        unionClickTarget = null;
        addressClickTarget.setOnClickListener(null);
        addressClickTarget = null;
        rightClickTarget.setOnClickListener(null);
        rightClickTarget = null;
        goBackClickTarget.setOnClickListener(null);
        goBackClickTarget = null;

        // Cleared last, after every use of the local target, so a later unbind call hits the
        // exception above.
        this.target = null;
    }
}
