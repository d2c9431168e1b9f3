/*
 * Opens an active Facebook session, allowing the login UI, and hands an opened session to
 * GameSDK's Facebook login with the register listener.
 */
package sdk;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Session;

/** Opens the Facebook session and, once it is open, logs in with it. */
public class FaceBook extends Activity {
  GameSDK gameSdk;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gameSdk = GameSDK.getInstance(this, null);
    gameSdk.now_activity = this;
    Session.openActiveSession(this, true, new Session.StatusCallback() {
      public void call(Session session, Exception exception) {
        if (session.isOpened()) {
          gameSdk.facebookLogin(session, gameSdk.mRegisterListener);
        } else {
          // A session that is not open closes the screen without reporting to any listener.
          finish();
        }
      }
    });
  }
}
