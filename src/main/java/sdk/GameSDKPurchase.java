package sdk;

import android.app.Activity;
import android.os.Bundle;

import com.android.vending.billing.Billing;

import org.json.JSONObject;

/**
 * Buys ItemID through Google Play billing with the server's orderID as the developer payload,
 * tells the game through GameSDK, then closes.
 */
public class GameSDKPurchase extends Activity {
  GameSDK gameSdk;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gameSdk = GameSDK.getInstance(this, null);
    // The starter must put both ItemID and orderID in the extras.
    Bundle extras = getIntent().getExtras();
    Billing.buy(extras.getString("ItemID"), extras.getString("orderID"),
        new Billing.PurchaseListener() {
          public void onPurchaseFinished(int code, JSONObject purchase) {
            if (code == Billing.OK) {
              gameSdk.notifyPurchaseSuccess(purchase);
            } else if (code == Billing.USER_CANCELED) {
              gameSdk.notifyPurchaseCanceled();
            } else {
              // Every code but OK and USER_CANCELED gets this fixed message; PurchaseTest expects
              // code 3 here.
              gameSdk.notifyPurchaeFailed(code, "Billing unavailable");
            }
            // Closes after every outcome; PurchaseTest waits for isFinishing.
            finish();
          }
        });
  }
}
