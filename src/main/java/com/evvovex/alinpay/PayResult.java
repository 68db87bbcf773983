/*
 * Keeps only the resultStatus entry from the raw map returned by the payment SDK's payV2 call; a
 * null map leaves the status null.
 */
package com.evvovex.alinpay;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
