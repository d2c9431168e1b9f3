package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play billing (a billing service, not rebuilt). It answers
 * BILLING_UNAVAILABLE, unpaid, unless a test's own call to answer() sets OK or USER_CANCELED.
 */
public class Billing {
  public static final int OK = 0;
  public static final int USER_CANCELED = 1;
  public static final int BILLING_UNAVAILABLE = 3;

  public interface PurchaseListener {
    /** The purchase (productId, developerPayload, purchaseToken) when code is OK, else null. */
    void onPurchaseFinished(int code, JSONObject purchase);
  }

  private static int answer = BILLING_UNAVAILABLE;

  /** For tests only: how the next purchases are answered. */
  public static void answer(int code) {
    answer = code;
  }

  /** Buys the item and reports on the main thread. */
  public static void buy(final String productId, final String developerPayload,
      final PurchaseListener listener) {
    final int code = answer;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        JSONObject purchase = null;
        if (code == OK) {
          try {
            purchase = new JSONObject().put("productId", productId)
                .put("developerPayload", developerPayload)
                .put("purchaseToken", UUID.randomUUID().toString());
          } catch (JSONException e) {
            throw new IllegalStateException(e);
          }
        }
        listener.onPurchaseFinished(code, purchase);
      }
    });
  }
}
