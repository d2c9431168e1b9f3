/*
 * Reads the three fields on submit and sends them through GameSDK with its register listener,
 * choosing upgrade or register by the saved flag.
 */
package sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.game.gamesdk.R;

/**
 * New account screen. When Again's bundle button opened it (Pref "isbundle" is "1") it binds the
 * saved account to the new name and password instead.
 */
public class Apply extends Activity implements View.OnClickListener {
  EditText account, password, email;
  GameSDK gameSdk;
  Pref pref;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.apply);
    gameSdk = GameSDK.getInstance(this, null);
    gameSdk.now_activity = this;
    pref = new Pref(this);
    account = findViewById(R.id.account);
    password = findViewById(R.id.password);
    email = findViewById(R.id.email);
    findViewById(R.id.submit).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    String newAccount = account.getText().toString();
    String newPassword = password.getText().toString();
    String newEmail = email.getText().toString();
    // A key that was never set reads as "", so a first visit with no flag takes the register
    // branch; Login also sets the flag to "0" before opening this screen.
    if (pref.getData("isbundle").equals("1")) {
      // ScreensTest expects a bound guest to lose its saved fastaccount after this call.
      gameSdk.upgrade(gameSdk.mRegisterListener, newAccount, newPassword, newEmail);
    } else {
      gameSdk.register(gameSdk.mRegisterListener, newAccount, newPassword, newEmail);
    }
  }
}
