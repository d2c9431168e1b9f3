package sdk;

import android.app.Activity;

import com.game.gamesdk.R;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the README's start command. Starts the account server stand-in and the game's
 * AppActivity under Robolectric, and prints each screen that opens: Login on the first run, Again
 * once an account is saved.
 */
public class Start extends SdkTestBase {

  static <T extends Activity> T opened(T screen) {
    System.out.println("opened: " + screen.getClass().getName());
    return screen;
  }

  @Test
  public void run() throws Exception {
    // Sends Log output to the console, so the SDK's logs show beside the opened screens.
    ShadowLog.stream = System.out;
    System.out.println("account server stand-in at " + server.address());
    newSdk();
    Robolectric.buildActivity(AppActivity.class).setup();
    opened(awaitNext(Login.class)).findViewById(R.id.apply).performClick();
    Apply apply = opened(next(Apply.class));
    fill(apply, "player1", "secret");
    apply.findViewById(R.id.submit).performClick();
    opened(awaitNext(Again.class));

    System.out.println("the game starts again, with the account saved:");
    // Only the SDK instance is dropped; prefs and the server keep the account, so Again opens
    // instead of Login.
    newSdk();
    Robolectric.buildActivity(AppActivity.class).setup();
    // next, not awaitNext: with a saved account, Again is already queued once setup returns.
    Again again = opened(next(Again.class));
    System.out.println("Again shows account " + again.idText.getText());
    opened(next(News.class));
  }
}
