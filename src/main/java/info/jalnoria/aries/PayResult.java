/*
 * Copies resultStatus and result out of a raw result map. Given a null map, both fields stay null.
 */
package info.jalnoria.aries;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果：resultStatus（9000 成功、8000 处理中、6001 取消…）与 result
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
