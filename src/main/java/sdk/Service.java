package sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.gamesdk.R;

/**
 * Shows the page named by the "url" extra: service, member, pay and bonus pages. Back goes back
 * in the page's history, then closes the screen so the floating menu can show again.
 */
public class Service extends Activity {
  WebView web;
  GameSDK gameSdk;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.web);
    gameSdk = GameSDK.getInstance(this, null);
    web = findViewById(R.id.web);
    web.setWebViewClient(new WebViewClient());
    // The starter must put a "url" extra.
    web.loadUrl(getIntent().getExtras().getString("url"));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    // Back first walks the page history; PayPage test: two entries, one Back keeps the screen
    // open.
    if (web.canGoBack()) {
      web.goBack();
    } else {
      // Cleared before closing; ScreensTest expects isWeb false once the screen finishes.
      gameSdk.isWeb = false;
      finish();
    }
    // Back is consumed in both cases so the default doesn't close the screen as well.
    return true;
  }
}
