/* Stand-in for the Paytm PG SDK's PaytmPaymentTransactionCallback (com.paytm.pgplussdk, not
   served here): the callback interface that payment/InAppPurchaseActivity implements. Nothing in
   the stand-in starts a Paytm payment, so no answer other than none ever reaches it. */
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    void onTransactionResponse(Bundle inResponse);

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();
}
