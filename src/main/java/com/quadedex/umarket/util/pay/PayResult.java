package com.quadedex.umarket.util.pay;

import java.util.Map;

/**
 * 支付结果：the map a pay task answers with ("resultStatus" and the "result" text).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultText() {
        return result;
    }
}
