/*
 * Purchase outcome: the finished purchase JSON, an error code and message, or a cancel.
 */
package sdk;

import org.json.JSONObject;

public interface GameSDKPurchaseListener {
  void onTransactionFinished(JSONObject purchase);

  void onTransactionError(int code, String message);

  void onPurchaseCanceled();
}
