package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.Billing;
import com.facebook.Session;
import com.game.gamesdk.R;
import com.google.android.gms.common.api.GoogleApiClient;

import gameserver.AccountServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A game's host activity with listeners that write down what the SDK tells them, and the account
 * server stand-in on this machine. Each test starts with a new SDK, new prefs and a new server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public abstract class SdkTestBase implements GameSDKLoginListener, GameSDKRegisterListener,
    GameSDKPurchaseListener, GameSDKInitListener, GameSDKListener {
  /**
   * Listeners may be called off the test thread, so this list must take adds while await() reads
   * it.
   */
  final List<String> events = new CopyOnWriteArrayList<>();
  AccountServer server;
  Activity game;
  GameSDK sdk;

  @Before
  public void startServer() throws IOException {
    // Port 0 takes a free port; the SDK finds the server only through the gamesdk.server property
    // set next.
    server = new AccountServer(0);
    System.setProperty("gamesdk.server", server.address());
    // Billing and the sign-ins are static, so each test resets them to unavailable and signed out,
    // whatever the test before set.
    Billing.answer(Billing.BILLING_UNAVAILABLE);
    Session.signIn(null);
    GoogleApiClient.signIn(null, null);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** The game starts, with a new SDK, and waits for its initialisation. */
  GameSDK start(boolean isShow) throws ReflectiveOperationException {
    // The old instance is dropped first, or getInstance could hand back the previous test's SDK,
    // bound to an activity that is gone.
    newSdk();
    game = Robolectric.buildActivity(Activity.class).setup().get();
    sdk = GameSDK.getInstance(game, this);
    sdk.init(this, isShow);
    // Both "init true" and "init false" end the wait; only the prefix is matched.
    await(() -> events.stream().anyMatch(e -> e.startsWith("init ")), "init");
    return sdk;
  }

  /** Forgets the SDK and what it told, as when the game's process starts anew. */
  void newSdk() throws ReflectiveOperationException {
    // Reads the private static field sdk by reflection; renaming that field makes every test here
    // fail with NoSuchFieldException.
    Field instance = GameSDK.class.getDeclaredField("sdk");
    instance.setAccessible(true);
    instance.set(null, null);
    // Clearing events keeps a later await from matching what the dropped SDK reported.
    events.clear();
  }

  /** Types the account and password into a Login or Apply screen. */
  static void fill(Activity screen, String account, String password) {
    ((TextView) screen.findViewById(R.id.account)).setText(account);
    ((TextView) screen.findViewById(R.id.password)).setText(password);
  }

  /** Runs the main looper until the event has come, for up to ten seconds. */
  void await(String event) {
    await(() -> events.contains(event), event);
  }

  void await(BooleanSupplier done, String what) {
    // 500 rounds of a 20 ms sleep make the ten seconds; the condition is checked after each idle,
    // before sleeping.
    for (int i = 0; i < 500; i++) {
      // Callbacks posted to the main looper, such as the stubs' answers, run only when the test
      // idles it.
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
    // Lists the events that did come, to show how far the flow got.
    fail("never came: " + what + "; came: " + events);
  }

  /** The next screen the SDK started, checked and created. */
  <T extends Activity> T next(Class<T> screen) {
    // Takes the intent off the queue, so calls check screens in the order started; with none
    // queued, getComponent throws NullPointerException.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    // Only the intent comes from the SDK; the screen is built and set up here, since Robolectric
    // does not start it.
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** Waits for a screen that a worker thread starts. */
  <T extends Activity> T awaitNext(Class<T> screen) {
    // Peeks rather than takes, so the intent stays queued for next().
    await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null,
        screen.getName());
    return next(screen);
  }

  public void onLoginSuccess(UserInfo user) {
    // Tests match these strings whole, as "login 3 1a2b3c4d", so a changed format means changed
    // tests.
    events.add("login " + user.getUserID() + " " + user.getCheckCode());
  }

  public void onLoginFail(int code, String message) {
    events.add("login fail " + code + " " + message);
  }

  public void onClose() {
    events.add("close");
  }

  public void onRegisterSuccess(LoginInfo info) {
    events.add("registered " + info.getAccount());
  }

  public void onRegisterFail(int code, String message) {
    events.add("register fail " + code + " " + message);
  }

  public void onTransactionFinished(JSONObject purchase) {
    // optString gives "" for a missing key, so a purchase without developerPayload ends in a
    // space.
    events.add("paid " + purchase.optString("productId") + " "
        + purchase.optString("developerPayload"));
  }

  public void onTransactionError(int code, String message) {
    events.add("pay error " + code + " " + message);
  }

  public void onPurchaseCanceled() {
    events.add("pay canceled");
  }

  public void onInit(boolean result) {
    events.add("init " + result);
  }

  public void onResult(boolean success) {
    events.add("result " + success);
  }
}
