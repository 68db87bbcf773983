/*
 * Wires Unfinished2Activity's annotated fields to the views found under a source view, and
 * connects four clickable views to the activity's back method. The constructor performs every
 * lookup, and unbind reverses it by nulling the fields and detaching the listeners. Calling unbind
 * a second time throws.
 */
package info.jalnoria.aries.activity.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.jalnoria.aries.R;

/**
 * T is bounded to the activity type so that the constructor can assign the activity's
 * package-visible fields directly.
 */
public class Unfinished2Activity_ViewBinding<T extends Unfinished2Activity> implements Unbinder {
    /**
     * Non-null until unbind runs. unbind uses the null value to detect a repeated call.
     */
    protected T target;

    /**
     * These four fields keep the views that received click listeners, so unbind can detach the
     * listeners without looking the views up again.
     */
    private View view2131296944;
    private View view2131297288;
    private View view2131297262;
    private View view2131297276;

    @UiThread
    public Unfinished2Activity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an exception when an id is missing from the layout or has a
        // different view type. The string names the field in that error message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_orderNum2, "field 'mOrderNum'", TextView.class);
        target.mMonths = Utils.findRequiredViewAsType(source, R.id.tv_months2, "field 'mMonths'", TextView.class);
        target.mAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount2, "field 'mAmount'", TextView.class);
        target.mRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark2, "field 'mRemark'", TextView.class);
        target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderStatus2, "field 'mOrderStatus'", TextView.class);

        target.llZhuanzhang = Utils.findRequiredViewAsType(source, R.id.layout_zhuanzhang, "field 'llZhuanzhang'", LinearLayout.class);
        target.llCash = Utils.findRequiredViewAsType(source, R.id.layout_cash, "field 'llCash'", LinearLayout.class);
        target.llOther = Utils.findRequiredViewAsType(source, R.id.layout_other, "field 'llOther'", LinearLayout.class);
        target.imgZhuanzhang = Utils.findRequiredViewAsType(source, R.id.img_zhuanzhang, "field 'imgZhuanzhang'", ImageView.class);
        target.imgCash = Utils.findRequiredViewAsType(source, R.id.img_cash, "field 'imgCash'", ImageView.class);
        target.imgOther = Utils.findRequiredViewAsType(source, R.id.img_other, "field 'imgOther'", ImageView.class);

        target.etPsZz = Utils.findRequiredViewAsType(source, R.id.et_ps_readme_zhuanzhang, "field 'etPsZz'", EditText.class);
        target.etPayerNumZz = Utils.findRequiredViewAsType(source, R.id.et_payer_num, "field 'etPayerNumZz'", EditText.class);
        target.etOrderNumZz = Utils.findRequiredViewAsType(source, R.id.et_order_num, "field 'etOrderNumZz'", EditText.class);
        target.recyclerViewZz = Utils.findRequiredViewAsType(source, R.id.recyclerView_zhuanzhang, "field 'recyclerViewZz'", RecyclerView.class);

        target.etPsCash = Utils.findRequiredViewAsType(source, R.id.et_ps_readme_cash, "field 'etPsCash'", EditText.class);
        target.etShoujuCash = Utils.findRequiredViewAsType(source, R.id.et_shouju_num, "field 'etShoujuCash'", EditText.class);
        target.etInvoiceCash = Utils.findRequiredViewAsType(source, R.id.et_invoice_num, "field 'etInvoiceCash'", EditText.class);
        target.recyclerViewCash = Utils.findRequiredViewAsType(source, R.id.recyclerView_cash, "field 'recyclerViewCash'", RecyclerView.class);

        target.etPsOther = Utils.findRequiredViewAsType(source, R.id.et_ps_readme_other, "field 'etPsOther'", EditText.class);
        target.recyclerViewOther = Utils.findRequiredViewAsType(source, R.id.recyclerView_other, "field 'recyclerViewOther'", RecyclerView.class);


        // The description string names the bound method for error reporting, in case this view is
        // missing.
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'back'");
        view2131296944 = view;
        // ButterKnife's debouncing listener filters out rapid repeat clicks before they reach
        // back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All four listeners call the same back method, which tells the clicks apart by
                // switching on the clicked view's id.
                target.back(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_zhuanzhang, "method 'back'");
        view2131297288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_cash, "method 'back'");
        view2131297262 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_other, "method 'back'");
        view2131297276 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back(clicked);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this implementation so the fields and listeners
     * are still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against double release. target is null only after a previous unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fields stops the activity from holding on to its views after it is
        // destroyed.
        target.mTitle = null;
        target.mOrderNum = null;
        target.mMonths = null;
        target.mAmount = null;
        target.mRemark = null;
        target.mOrderStatus = null;
        target.llZhuanzhang = null;
        target.llCash = null;
        target.llOther = null;
        target.imgZhuanzhang = null;
        target.imgCash = null;
        target.imgOther = null;

        target.etPsZz = null;
        target.etPayerNumZz = null;
        target.etOrderNumZz = null;
        target.recyclerViewZz = null;

        target.etPsCash = null;
        target.etShoujuCash = null;
        target.etInvoiceCash = null;
        target.recyclerViewCash = null;

        target.etPsOther = null;
        target.recyclerViewOther = null;

        // Each listener captures target, so it is removed before the view reference is dropped.
        // Otherwise the view would keep the activity reachable.
        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        view2131297288.setOnClickListener(null);
        view2131297288 = null;
        view2131297262.setOnClickListener(null);
        view2131297262 = null;
        view2131297276.setOnClickListener(null);
        view2131297276 = null;



        // Marks this binding as cleared, so any later call to unbind throws.
        this.target = null;
    }
}
