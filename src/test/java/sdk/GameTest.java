/*
 * Runs AppActivity under Robolectric through the SDK's own screens: new account, then play.
 * Standard output is captured to check the printed user id, and the floating menu must appear and
 * be released on destroy. A second test checks the game's UserInfo login types.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.gamesdk.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.UserInfo;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The game's side: AppActivity starts the SDK, keeps the player and shows the menu. */
public class GameTest extends SdkTestBase {

  @Test
  public void gameLogsInThenShowsTheFloatingMenu() throws Exception {
    newSdk();
    ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
    sdk = GameSDK.getInstance(null, null);
    awaitNext(Login.class).findViewById(R.id.apply).performClick();
    Apply apply = next(Apply.class);
    fill(apply, "alice", "secret");
    apply.findViewById(R.id.submit).performClick();

    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Output is captured because onLoginSuccess prints through OutPut; the first account is
    // expected to print "user id:1".
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      awaitNext(Again.class).play.performClick();
      await(() -> sdk.myView != null, "floating menu");
    } finally {
      // Restored in finally so that a failed await does not leave System.out redirected.
      System.setOut(out);
    }
    assertTrue(printed.toString("UTF-8").startsWith("user id:1\n"));
    // Destroying the app runs onDestroy, whose release must clear myView.
    app.destroy();
    assertNull(sdk.myView);
  }

  @Test
  public void userInfoKeepsQqOrElseWx() {
    UserInfo user = new UserInfo();
    assertEquals(UserInfo.LoginType.QQ, user.GetLoginType());
    assertNull(user.getSessionId());
    user.SetType(UserInfo.LoginType.TOUR);
    assertEquals(UserInfo.LoginType.WX, user.GetLoginType());
    assertEquals("hy_gameid", user.getSessionId());
    user.SetType(UserInfo.LoginType.QQ);
    assertEquals("kp_actoken", user.getSessionType());
  }
}
