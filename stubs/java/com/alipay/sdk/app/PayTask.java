// Stand-in for the Alipay SDK (com.alipay.sdk.app, not served): PayTask(Activity).payV2 as the app
// calls it. No payment is made: payV2 answers unpaid (resultStatus "6001", cancelled) unless a
// test's own call to setNextResultForTest set the answer of the next payV2.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus;
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 answers with this status (e.g. "9000") and result, once. */
    public static synchronized void setNextResultForTest(String resultStatus, String result) {
        nextResultStatus = resultStatus;
        nextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        synchronized (PayTask.class) {
            if (nextResultStatus != null) {
                answer.put("resultStatus", nextResultStatus);
                answer.put("result", nextResult == null ? "" : nextResult);
                answer.put("memo", "");
                nextResultStatus = null;
                nextResult = null;
                return answer;
            }
        }
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "cancelled: no payment is made here");
        return answer;
    }
}
