/*
 * A utility-payment menu screen with a back button, a records link and four utility buttons. Each
 * click re-reads the login flag and user id from SPUtils. When the user is logged in with a
 * nonzero id, the click opens LPPayRecordsActivity, or opens SelectCompanyActivity with a type
 * code from 1 to 4. Otherwise it shows a dialog that offers LoginActivity. Every method first
 * calls PatchProxy.proxy and returns early when that call reports itself as supported.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;

public class PaymentOfLifeActivity extends BaseActivity implements IConstants{
  /**
   * Shared redirect handle passed to each PatchProxy.proxy call in this class, so one assignment
   * affects all of its methods.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @BindView(R.id.include_head_userinfo_title)
  TextView mTitle;
  @BindView(R.id.include_head_userinfo_right)
  TextView mRight;
  /**
   * Holds this activity as the Context for SPUtils reads, intents and the dialog builder.
   */
  private PaymentOfLifeActivity act;
  private Boolean islogin;
  private int userId;
  /**
   * Stays 0 until a utility button is tapped, then keeps the last code sent.
   */
  private int LifePayType = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1649, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_of_life);
    // Binding must come after setContentView so the BindView fields resolve before initView writes
    // to mTitle and mRight.
    ButterKnife.bind(this);
    act = this;
    initView();
  }

  private void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1650, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    mTitle.setText("生活缴费");
    mRight.setText("缴费记录");
    // The casts rely on SPUtils returning a value of the same type as the default, false or 0.
    islogin = (Boolean) SPUtils.get(act,"isLogin",false);
    userId = (Integer) SPUtils.get(act,"userId",0);
  }

  @OnClick({R.id.include_head_userinfo_goback, R.id.paymentLife_water, R.id.paymentLife_light, R.id.include_head_userinfo_right, R.id.paymentLife_gas, R.id.paymentLife_heating})
  public void onClick(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1651, new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    Intent intent;
    // Re-read on every click because the user may log in through the LoginActivity that this
    // screen launches and then come back. onCreate does not run again then, so the values from
    // initView would be stale.
    islogin = (Boolean) SPUtils.get(act,"isLogin",false);
    userId = (Integer) SPUtils.get(act,"userId",0);
    switch (view.getId()) {
      case R.id.include_head_userinfo_goback:
        finish();
        break;
      case R.id.include_head_userinfo_right:
        // Both checks are required: with isLogin true but userId 0, the alert is still shown.
        if (islogin&&userId!=0){
          intent = new Intent(act, LPPayRecordsActivity.class);
          startActivity(intent);
        }else {
          showAlert();
        }
        break;
      case R.id.paymentLife_water:
        // Codes 1, 2, 3 and 4 map to the water, light, gas and heating buttons.
        // SelectCompanyActivity receives the code as the int extra "type".
        LifePayType = 1;
        if (islogin&&userId!=0){
          intent = new Intent(act, SelectCompanyActivity.class);
          intent.putExtra("type",LifePayType);
          startActivity(intent);
        }else {
          showAlert();
        }
        break;
      case R.id.paymentLife_light:
        LifePayType = 2;
        if (islogin&&userId!=0){
          intent = new Intent(act, SelectCompanyActivity.class);
          intent.putExtra("type",LifePayType);
          startActivity(intent);
        }else {
          showAlert();
        }
        break;
      case R.id.paymentLife_gas:
        LifePayType = 3;
        if (islogin&&userId!=0){
          intent = new Intent(act, SelectCompanyActivity.class);
          intent.putExtra("type",LifePayType);
          startActivity(intent);
        }else {
          showAlert();
        }
        break;
      case R.id.paymentLife_heating:
        LifePayType = 4;
        if (islogin&&userId!=0){
          intent = new Intent(act, SelectCompanyActivity.class);
          intent.putExtra("type",LifePayType);
          startActivity(intent);
        }else {
          showAlert();
        }
        break;
    }
  }

  private void showAlert() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1652, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // With setCancelable(false), back presses and outside taps do not close the dialog, so only
    // the two buttons can dismiss it.
    new AlertDialog.Builder(act)
        .setTitle("提示：")
        .setCancelable(false)
        .setMessage("您好，登录后才能使用此功能！是否去登录？")
        .setPositiveButton("是", new DialogInterface.OnClickListener() {
          // Each anonymous listener declares its own instance redirect field, separate from the
          // static one above.
          public ChangeQuickRedirect changeQuickRedirect;
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            if (PatchProxy.proxy(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 1654, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
              return;
            }
            // Dismissing first means the dialog is no longer showing when the user returns from
            // LoginActivity.
            arg0.dismiss();
            Intent intent = new Intent(act, LoginActivity.class);
            startActivity(intent);
          }
        })
        .setNegativeButton("否", new DialogInterface.OnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            if (PatchProxy.proxy(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 1653, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
              return;
            }
            arg0.dismiss();
          }
        })
        .show();
  }
}
