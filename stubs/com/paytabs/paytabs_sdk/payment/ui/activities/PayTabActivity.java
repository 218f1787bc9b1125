/* Stand-in for the PayTabs SDK's PayTabActivity (the old com.paytabs.paytabs_sdk AAR, not served
   here): the payment screen the app starts with pt_* extras. It takes no payment: it finishes at
   once with RESULT_CANCELED and a result without pt_response_code, which the app records as
   cancelled. Only a test's own call to setTestAnswer gives another answer. */
package com.paytabs.paytabs_sdk.payment.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayTabActivity extends Activity {

    private static int testResultCode = RESULT_CANCELED;
    private static Intent testResultData;

    /** For tests only: the result every later PayTabActivity returns (RESULT_CANCELED, null restores the default). */
    public static void setTestAnswer(int resultCode, Intent data) {
        testResultCode = resultCode;
        testResultData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(testResultCode, testResultData != null ? new Intent(testResultData) : new Intent());
        finish();
    }
}
