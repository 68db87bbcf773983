/*
 * Shows the details of one voucher that arrives in the launching Intent. Through the BaseActivity
 * hooks, loadViewLayout sets the layout and findViewById binds the views. It then reads the
 * VoucherInfo and parameter extras and calls initVoucherInfo, which colours the views by voucher
 * type and state and fills the text fields. setListener wires the back button to onClick, which
 * closes the screen. The nested OnBtnClickListener handles the use and give buttons, using its
 * share flag to choose between opening another screen and showing a toast.
 */
package info.jalnoria.aries.ui.Voucher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.VoucherInfo;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.lovelife.TuanActivity;

/**
 * 券详情
 */
public class VoucherDetailsActivity extends BaseActivity {

    /**
     * Intent extra keys: the caller must put a serializable VoucherInfo under VOUCHER_INFO and a
     * state string under PARAMETER.
     */
    public static String VOUCHER_INFO = "voucherInfo";
    public static String PARAMETER = "parameter";
    private LinearLayout ll_page_title_back;
    private LinearLayout body_ll;
    private TextView voucher_characteristic;
    private TextView voucher_name;
    private TextView voucher_extent_tv;
    private TextView voucher_number_tv;
    private TextView voucher_time_tv;

    private TextView give_user;
    private TextView get_time;
    private TextView used_time;
    private TextView acquisition_mode;
    private View characteristic;
    private TextView RMB;
    /**
     * Replaced in findViewById by the object from the Intent, so initVoucherInfo and the button
     * listener read the passed voucher rather than this default.
     */
    VoucherInfo voucherInfo = new VoucherInfo();


    /**
     * Chooses the colour scheme in initVoucherInfo. Only the exact value "Used" gets the per-type
     * colours, and it must be non-null because equals is called on it.
     */
    private String parameter;

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_voucher_details);
    }

    @Override
    protected void findViewById() {
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        voucher_characteristic = (TextView) findViewById(R.id.voucher_characteristic);
        voucher_name = (TextView) findViewById(R.id.voucher_name);
        voucher_extent_tv = (TextView) findViewById(R.id.voucher_extent_tv);
        voucher_number_tv = (TextView) findViewById(R.id.voucher_number_tv);
        voucher_time_tv = (TextView) findViewById(R.id.voucher_time_tv);
        body_ll = (LinearLayout) findViewById(R.id.body_ll);
        get_time = (TextView) findViewById(R.id.get_time);
        acquisition_mode = (TextView) findViewById(R.id.acquisition_mode);
        used_time = (TextView) findViewById(R.id.used_time);
        give_user = (TextView) findViewById(R.id.give_user);
        characteristic = findViewById(R.id.characteristic);
        RMB = (TextView) findViewById(R.id.RMB);
        // Extras are read after every view is bound because initVoucherInfo, called next, writes
        // into those views.
        voucherInfo = (VoucherInfo) getIntent().getSerializableExtra(VOUCHER_INFO);
        parameter = getIntent().getStringExtra(PARAMETER);
        initVoucherInfo();
    }

    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    private void initVoucherInfo() {


        // For "Used", types 1 and 2 show the RMB sign, and each type gets its own colour on the
        // sign, the stripe and the amount. Type 3 keeps the RMB visibility from the layout, and
        // any other type keeps the layout colours.
        if (parameter.equals("Used")) {
            switch (voucherInfo.getType()) {
                case 1:
                    RMB.setVisibility(View.VISIBLE);
                    RMB.setTextColor(getResources().getColor(R.color.money_voucher_list_item));
                    characteristic.setBackgroundResource(R.color.money_voucher_list_item);
                    voucher_characteristic.setTextColor(getResources().getColor(R.color.money_voucher_list_item));
                    break;
                case 2:
                    RMB.setVisibility(View.VISIBLE);
                    RMB.setTextColor(getResources().getColor(R.color.red_paper_voucher_list_item));
                    characteristic.setBackgroundResource(R.color.red_paper_voucher_list_item);
                    voucher_characteristic.setTextColor(getResources().getColor(R.color.red_paper_voucher_list_item));
                    break;
                case 3:
                    characteristic.setBackgroundResource(R.color.gold_voucher_list_item);
                    voucher_characteristic.setTextColor(getResources().getColor(R.color.gold_voucher_list_item));
                    break;
            }
        } else {
            // In every other state, types 1 and 2 still reveal the RMB sign, but all types then
            // get the expired colour, including RMB when it stays hidden.
            switch (voucherInfo.getType()) {
                case 1:
                    RMB.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    RMB.setVisibility(View.VISIBLE);
                    break;
            }
            RMB.setTextColor(getResources().getColor(R.color.expired_voucher_list_item));
            characteristic.setBackgroundResource(R.color.expired_voucher_list_item);
            voucher_characteristic.setTextColor(getResources().getColor(R.color.expired_voucher_list_item));
        }
        // The text fields are filled the same way in both branches. For example, getMoney goes
        // into the coloured amount view and getSn into the number view.
        voucher_characteristic.setText(voucherInfo.getMoney());
        voucher_name.setText(voucherInfo.getName());
        voucher_extent_tv.setText(voucherInfo.getApplicable());
        voucher_number_tv.setText(voucherInfo.getSn());
        voucher_time_tv.setText(voucherInfo.getExp());
        get_time.setText(voucherInfo.getGet_time());
        used_time.setText(voucherInfo.getConsume_time());
        give_user.setText(voucherInfo.getUse_type());
        // The acquisition style is read from the get_style field directly, not through a getter.
        acquisition_mode.setText(voucherInfo.get_style);
    }

    /**
     * The share flag decides whether the use and give buttons open a new screen or only show a
     * toast that says the voucher cannot be used or given.
     */
    class OnBtnClickListener implements View.OnClickListener {
        private boolean share;

        public OnBtnClickListener(boolean share) {
            this.share = share;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.used:
                    if (share) {
                        // Opens TuanActivity with the voucher's deal URL under the "url" key.
                        Intent intent = new Intent(mContext, TuanActivity.class);
                        intent.putExtra("url", voucherInfo.getDeal_url());
                        startActivity(intent);
                    } else {
                        showToast("该券不能使用");
                    }
                    break;
                case R.id.give:
                    if (share) {
                        // The voucher travels under the "voucher" key, not VOUCHER_INFO, so the
                        // share screen must read that key.
                        Intent intent = new Intent(mContext, VoucherShareActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("voucher", voucherInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        showToast("该券不能赠送");
                    }
                    break;
            }
        }
    }
}
