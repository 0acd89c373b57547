// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app): a billing service. Every payment
// answers "cancelled" (resultStatus 6001, unpaid); only a test's own call to setNextResultStatus
// changes the answer of the next payment.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next pay() answers (e.g. "9000" paid). */
    public static void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = nextResultStatus;
        nextResultStatus = null;
        if (status == null) {
            return "resultStatus={6001};memo={操作已经取消。};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
