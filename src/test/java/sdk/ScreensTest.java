/*
 * Walks the Login, Apply, Again, News and Service screens with Robolectric, clicking their views
 * and following each started activity. It also drives the floating menu with synthetic touch
 * events. The tests check Again's bundle button, shown only for a guest account, along with saved
 * Pref values, loaded page addresses and the isWeb flag that Service clears on close.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.game.gamesdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's own screens, as init(listener, true) shows them. */
public class ScreensTest extends SdkTestBase {

  @Test
  public void firstRunOpensLoginWhereANewAccountRegistersAndLogsIn() throws Exception {
    // A first run with screens opens Login, where an unknown account fails like AccountTest's
    // wrong password.
    start(true);
    Login login = next(Login.class);
    fill(login, "alice", "secret");
    login.findViewById(R.id.login).performClick();
    await("login fail -1 " + AccountTest.WRONG);
    assertEquals(AccountTest.WRONG, ShadowToast.getTextOfLatestToast());

    login.findViewById(R.id.apply).performClick();
    Apply apply = next(Apply.class);
    fill(apply, "alice", "secret");
    apply.findViewById(R.id.submit).performClick();
    // Registering closes Apply and shows Again with the new account name, and with no bundle
    // button for a named account.
    Again again = awaitNext(Again.class);
    assertTrue(apply.isFinishing());
    assertEquals("alice", again.idText.getText().toString());
    assertEquals(View.INVISIBLE, again.bundle.getVisibility());

    // Change account returns to Login, where the same account now logs in and the screen closes.
    again.change.performClick();
    Login relogin = next(Login.class);
    fill(relogin, "alice", "secret");
    relogin.findViewById(R.id.login).performClick();
    await(() -> relogin.isFinishing() && events.get(events.size() - 1).startsWith("login 1 "),
        "login alice");
  }

  @Test
  public void againsBundleButtonBindsTheGuestAccount() throws Exception {
    start(true);
    next(Login.class).findViewById(R.id.guest).performClick();
    Again again = awaitNext(Again.class);
    assertEquals("guest1@fast", again.idText.getText().toString());
    // A guest account gets the bundle button, which opens Apply to bind the guest to a new name.
    assertEquals(View.VISIBLE, again.bundle.getVisibility());

    again.bundle.performClick();
    Apply apply = next(Apply.class);
    fill(apply, "erin", "secret");
    apply.findViewById(R.id.submit).performClick();
    assertEquals("erin", awaitNext(Again.class).idText.getText().toString());
    // After binding, Again shows the new name and the saved guest account is cleared.
    assertEquals("", sdk.pref.getData("fastaccount"));
  }

  /**
   * At mdpi density one dp equals one pixel, so the layout sizes compare directly with 1080 by
   * 1920.
   */
  @Test
  @Config(qualifiers = "w1080dp-h1920dp-port-mdpi")
  public void portraitAgainFillsTheScreenAndKeepsTheGuestsBundleButton() throws Exception {
    start(true);
    next(Login.class).findViewById(R.id.guest).performClick();
    Again again = awaitNext(Again.class);
    assertEquals(1080, again.layout.getLayoutParams().width);
    assertEquals(1920, again.bg.getLayoutParams().height);
    RelativeLayout.LayoutParams news = (RelativeLayout.LayoutParams) again.news.getLayoutParams();
    // The news button must end inside the screen width.
    assertTrue(news.leftMargin + news.width <= 1080);
    assertEquals(View.VISIBLE, again.bundle.getVisibility());
  }

  @Test
  public void againShowsNewsOnFirstVisitAndItsButtonsWork() throws Exception {
    start(true);
    next(Login.class);
    sdk.register(this, "alice", "secret", "");
    awaitNext(Again.class);

    // A second start with a saved account reports init false, then opens Again and News without
    // Login.
    start(true);
    assertEquals("[init false]", events.toString());
    next(Again.class);
    next(News.class);
    Again later = Robolectric.buildActivity(Again.class).setup().get();
    // A later Again starts nothing, so News shows only on the first visit.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    later.news.performClick();
    next(News.class);
    later.service.performClick();
    Service service = next(Service.class);
    assertEquals("http://www.gamesupport.example/service/privacy",
        shadowOf(service.web).getLastLoadedUrl());
    // Opening Service raises isWeb, which its back key clears when the page closes.
    assertTrue(sdk.isWeb);

    later.play.performClick();
    await(() -> later.isFinishing() && events.get(events.size() - 1).startsWith("login 1 "),
        "play");
    later.change.performClick();
    next(Login.class);

    // Back on Again asks for confirmation, and the positive button reports onClose as "close".
    later.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
    ((AlertDialog) ShadowAlertDialog.getLatestDialog())
        .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await("close");
  }

  /**
   * Down time and event time are both now, and no modifier keys are pressed.
   */
  static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  static void tap(View view, float x, float y) {
    touch(view, MotionEvent.ACTION_DOWN, x, y);
    touch(view, MotionEvent.ACTION_UP, x, y);
  }

  @Test
  public void floatingMenuOpensItsPagesAndSnapsToTheNearerEdge() throws Exception {
    start(false);
    sdk.CreateView();
    View menu = sdk.myView;
    assertEquals(1920 - 173, sdk.params.x);
    tap(menu, 5, 5);
    tap(menu, 50, 50);
    assertEquals(View.VISIBLE, sdk.giftImage.getVisibility());

    String[] pages = {"http://www.gameportal.example/service/webcs",
        "http://www.gameportal.example/member/userinfo",
        "https://www.gameportal.example/gamepay/webpay", "http://www.gameportal.example/gamebonus/"};
    // Each x taps one menu entry, in the order of pages, at y 50.
    float[] xs = {100, 300, 400, 550};
    for (int i = 0; i < pages.length; i++) {
      tap(menu, xs[i], 50);
      assertEquals(pages[i],
          shadowOf(next(Service.class).web).getLastLoadedUrl());
    }
    tap(menu, 700, 50);
    assertEquals(View.INVISIBLE, sdk.giftImage.getVisibility());

    // A drag ending at x 300 leaves params.x at 0 and way at 1, the left edge, which the test name
    // calls the nearer one.
    touch(menu, MotionEvent.ACTION_DOWN, 50, 50);
    touch(menu, MotionEvent.ACTION_MOVE, 300, 300);
    Thread.sleep(200);
    touch(menu, MotionEvent.ACTION_UP, 300, 300);
    assertEquals(0, sdk.params.x);
    assertEquals(1, sdk.way);

    // release removes the menu view, leaving myView null.
    sdk.release();
    assertNull(sdk.myView);
  }

  @Test
  public void payPageGoesBackInItsHistoryThenCloses() throws Exception {
    start(false);
    sdk.showPayWeb(this);
    Service service = awaitNext(Service.class);
    assertEquals("https://203.0.113.10/gamepay/webpay", shadowOf(service.web).getLastLoadedUrl());
    assertTrue(sdk.isWeb);
    // Two history entries let one back step go back. The second back then finds no history, so it
    // closes the page and clears isWeb.
    shadowOf(service.web).pushEntryToHistory("https://203.0.113.10/gamepay/webpay");
    shadowOf(service.web).pushEntryToHistory("https://203.0.113.10/gamepay/step2");
    service.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
    assertTrue(!service.isFinishing() && sdk.isWeb);
    service.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
    assertTrue(service.isFinishing() && !sdk.isWeb);
  }
}
