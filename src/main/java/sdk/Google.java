/*
 * Makes itself the SDK's current screen and starts Google login through GameSDK with the register
 * listener.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Logs in with the Google account; a resolved sign-in (request 1001) connects again. */
public class Google extends Activity {
  GameSDK gameSdk;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gameSdk = GameSDK.getInstance(this, null);
    gameSdk.now_activity = this;
    gameSdk.googleLogin(gameSdk.mRegisterListener, this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other request code, or any result other than RESULT_OK, leaves the client unconnected
    // and reports nothing.
    if (requestCode == 1001 && resultCode == RESULT_OK) {
      gameSdk.mGoogleApiClient.connect();
    }
  }
}
