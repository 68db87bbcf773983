// Stand-in for the UnionPay payment screen: no UnionPay here, so it finishes at once with pay_result "cancel".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String payResult = "cancel";

    /** Tests only (the app never calls it): the pay_result later payments answer, "success", "fail" or "cancel". */
    public static void setPayResultForTest(String result) {
        payResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent().putExtra("pay_result", payResult);
        if ("success".equals(payResult)) { // the SDK signs what it paid: result_data {"sign", "data"}
            data.putExtra("result_data", "{\"sign\":\"\",\"data\":\"pay_result=success&tn=" + getIntent().getStringExtra("tn") + "\"}");
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
