/*
 * Each purchase goes through GameSDK.purchase to the GameSDKPurchase screen; the test scripts
 * Billing's answer and waits for the pay events.
 */
package sdk;

import static org.junit.Assert.assertTrue;

import com.android.vending.billing.Billing;

import org.junit.Test;

/** Purchase: the server's order, then Google Play billing's answer to the game. */
public class PurchaseTest extends SdkTestBase {

  /**
   * Waits for the purchase screen to open and finish, then returns the orderID it was started
   * with.
   */
  String buy() {
    sdk.purchase(this, "gem_100");
    GameSDKPurchase screen = awaitNext(GameSDKPurchase.class);
    await(screen::isFinishing, "purchase screen closed");
    return screen.getIntent().getStringExtra("orderID");
  }

  @Test
  public void billingAnswersUnpaidUnlessTheTestSetsIt() throws Exception {
    start(false);
    sdk.register(this, "alice", "secret", "");
    await("registered alice");
    String order = buy();
    assertTrue(order.startsWith("order"));
    // With no scripted answer, Billing gives code 3, which is reported as a failure.
    await("pay error 3 Billing unavailable");

    Billing.answer(Billing.OK);
    order = buy();
    await("paid gem_100 " + order);

    Billing.answer(Billing.USER_CANCELED);
    buy();
    await("pay canceled");
  }

  @Test
  public void serverRefusesAPurchaseWithoutAnAccountOrAnAnswer() throws Exception {
    start(false);
    sdk.purchase(this, "gem_100");
    // Without an account the server refuses with 1001 and an empty message; with the server down
    // the code is 0.
    await("pay error 1001 Server Error : ");

    server.stop();
    sdk.purchase(this, "gem_100");
    await("pay error 0 ");
  }
}
