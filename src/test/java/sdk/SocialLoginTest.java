/*
 * Drives each social login two ways: through the Login screen on a first start, where success
 * opens Again showing the account name, and through the SDK's direct call after start(false),
 * where success arrives as a registered event. Each test then breaks the sign-in or the server and
 * checks what the listener reports.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebViewClient;

import com.facebook.Session;
import com.game.gamesdk.R;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Facebook, Google and Yahoo logins, from the Login screen and from the game itself. */
public class SocialLoginTest extends SdkTestBase {

  @Test
  public void facebookUserGetsAFacebookAccount() throws Exception {
    Session.signIn("fb42");
    start(true);
    next(Login.class).findViewById(R.id.facebook).performClick();
    FaceBook screen = next(FaceBook.class);
    assertEquals("fb42@facebook", awaitNext(Again.class).idText.getText().toString());
    assertTrue(screen.isFinishing());

    // The new SDK talks to the same server, where fb42@facebook already exists, so thirdRegister
    // answers for it and the event is still registered.
    start(false);
    sdk.facebook(this);
    next(FaceBook.class);
    await("registered fb42@facebook");

    Session.signIn(null);
    // With nobody signed in, the session handed over is not opened, and the listener gets register
    // fail 1001 with the TAKEN text.
    sdk.facebookLogin(Session.openActiveSession(game, true, (session, error) -> { }), this);
    await("register fail 1001 " + AccountTest.TAKEN);
  }

  @Test
  public void googleAccountGetsAGoogleAccountAndNoneIsRefused() throws Exception {
    GoogleApiClient.signIn("g7", "g7@mail.example");
    start(true);
    next(Login.class).findViewById(R.id.google).performClick();
    next(Google.class);
    assertEquals("g7@google", awaitNext(Again.class).idText.getText().toString());

    start(false);
    sdk.google(this);
    next(Google.class);
    await("registered g7@google");

    GoogleApiClient.signIn(null, null);
    start(false);
    sdk.google(this);
    next(Google.class);
    await("register fail 1001 " + AccountTest.TAKEN);
    assertEquals(AccountTest.TAKEN, ShadowToast.getTextOfLatestToast());
    // Clearing the events makes the next await wait for a new failure instead of matching the
    // first one.
    events.clear();
    sdk.google(this);
    next(Google.class);
    await("register fail 1001 " + AccountTest.TAKEN);
  }

  static void signInOnYahoo(Yahoo screen, String id) {
    WebViewClient client = shadowOf(screen.web).getWebViewClient();
    // Plays the Yahoo page redirecting to RETURN_URL with the id; the client must claim that URL.
    assertTrue(client.shouldOverrideUrlLoading(screen.web, Yahoo.RETURN_URL + "?id=" + id));
  }

  @Test
  public void yahooSignInGetsAYahooAccountOrReportsWhy() throws Exception {
    start(true);
    next(Login.class).findViewById(R.id.yahoo).performClick();
    signInOnYahoo(next(Yahoo.class), "y9");
    assertEquals("y9@yahoo", awaitNext(Again.class).idText.getText().toString());

    start(false);
    sdk.yahooLogin(this);
    signInOnYahoo(next(Yahoo.class), "y9");
    await("registered y9@yahoo");

    // With the server stopped, the failure reaches the listener as code 0 with a null message.
    server.stop();
    sdk.yahooLogin(this);
    signInOnYahoo(next(Yahoo.class), "y9");
    await("login fail 0 null");

    sdk.yahooLogin(this);
    Yahoo canceled = next(Yahoo.class);
    canceled.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
    assertTrue(canceled.isFinishing());
  }
}
