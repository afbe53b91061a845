/*
 * Stand-in for the Alipay Android SDK's PayTask, which is not served. Alipay is a billing service,
 * so nothing is paid here: every order comes back unpaid, as if the user cancelled
 * (resultStatus "6001"). Only what SlPayUtils calls is here.
 */
package com.alipay.sdk.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Context context) {
    }

    /**
     * Answers at once with the keys resultStatus, result and memo. Must not run on the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
