/*
 * Shows the payment records screen by hosting a MyLivingPayBillsFragment in its frame layout. Both
 * the header back arrow and the hardware back key go to PaymentOfLifeActivity rather than only
 * closing this screen.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.fragment.mybills.MyLivingPayBillsFragment;
import info.jalnoria.aries.net.IConstants;

public class LPPayRecordsActivity extends BaseActivity implements IConstants {
    /**
     * When PatchProxy reports a call through this field as supported, the guarded method skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.id_include_head_title) TextView mTitle;
    @BindView(R.id.lprecords_frameLayout) FrameLayout mFrameLayout;


    private LPPayRecordsActivity act;

    @Override public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 1627,
                new Class[] { Bundle.class }, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lppay_records);
        ButterKnife.bind(this);
        act = this;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("缴费记录");

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        MyLivingPayBillsFragment fragment = new MyLivingPayBillsFragment();
        // replace removes any fragment already in lprecords_frameLayout and adds a fresh one;
        // commit schedules the transaction rather than running it at once.
        supportFragmentManager.beginTransaction().replace(R.id.lprecords_frameLayout,fragment).show(fragment).commit();
    }

    @OnClick(R.id.id_include_head_goback)
    public void onClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1629, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        backToPayOfLife();
    }

    private void backToPayOfLife() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1630,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(act, PaymentOfLifeActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if PaymentOfLifeActivity is already in the task, the
        // activities above it, this one included, are closed and it comes to the front, so no
        // explicit finish is called.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { new Integer(keyCode), event }, this,
                changeQuickRedirect, false, 1631, new Class[] { Integer.TYPE, KeyEvent.class }, Boolean.TYPE);
        if (result.isSupported) {
            // When the call is redirected, the redirect's Boolean becomes the return value.
            return (Boolean) result.result;
        }
        // Returning true consumes the back key, so the default handling, which would finish only
        // this activity, does not run; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToPayOfLife();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
