package com.talrotro.cn.bean;

import java.util.Map;

/**
 * 支付宝支付结果, read from the Map that PayTask.payV2 returns
 * (keys "resultStatus" and "result"; "9000" is success, "6001" cancelled).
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
