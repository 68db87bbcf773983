// Stand-in for the Alipay SDK's PayTask: no Alipay here, so every payment answers that the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "6001";

    /** Tests only (the app never calls it): the resultStatus later payments answer, e.g. "9000" for paid. */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", memo());
        return result;
    }

    /** The old string form of the answer. */
    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};memo={" + memo() + "};result={}";
    }

    private static String memo() {
        return "6001".equals(resultStatus) ? "用户中途取消" : "";
    }
}
