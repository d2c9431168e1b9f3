/*
 * Each button routes to one GameSDK call. Password login reports through mGameLoginListener, while
 * guest, Facebook, Google and Yahoo use mRegisterListener. The new-account button opens Apply in
 * register mode.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.game.gamesdk.R;

/**
 * Sign-in screen: account and password, a new account, a guest account, and the Facebook,
 * Google and Yahoo logins.
 */
public class Login extends Activity implements View.OnClickListener {
  EditText account, password;
  GameSDK gameSdk;
  Pref pref;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login);
    gameSdk = GameSDK.getInstance(this, null);
    // Set before any click can happen, as Apply, FaceBook, Google and Yahoo also do in their
    // onCreate.
    gameSdk.now_activity = this;
    pref = new Pref(this);
    account = findViewById(R.id.account);
    password = findViewById(R.id.password);
    // All six buttons share this activity as their listener, so onClick tells them apart by view
    // id.
    for (int id : new int[] { R.id.login, R.id.apply, R.id.guest, R.id.facebook, R.id.google,
        R.id.yahoo }) {
      findViewById(id).setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.login) {
      // Both fields are read at click time; ScreensTest expects an unknown account to fail with -1
      // and a toast.
      gameSdk.login(gameSdk.mGameLoginListener, account.getText().toString(),
          password.getText().toString());
    } else if (id == R.id.apply) {
      // A new account, not the binding that Again's bundle button asks for.
      pref.setData("isbundle", "0");
      startActivity(new Intent(this, Apply.class));
    } else if (id == R.id.guest) {
      gameSdk.fastregister(gameSdk.mRegisterListener);
    } else if (id == R.id.facebook) {
      gameSdk.facebook(gameSdk.mRegisterListener);
    } else if (id == R.id.google) {
      gameSdk.google(gameSdk.mRegisterListener);
    } else if (id == R.id.yahoo) {
      gameSdk.yahooLogin(gameSdk.mRegisterListener);
    }
  }
}
