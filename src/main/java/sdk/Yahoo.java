/*
 * Loads the Yahoo sign-in page in a WebView and watches for the return address. On reaching it,
 * the screen registers the id with the account server on a worker thread, then reports to GameSDK
 * on the UI thread and closes.
 */
package sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.gamesdk.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Yahoo's sign-in page. Sign-in ends on the SDK's return address with the Yahoo user id ("id");
 * the id is registered as a Yahoo account and the result goes to GameSDK as a YahooListener.
 */
public class Yahoo extends Activity {
  static final String RETURN_URL = "http://www.gameportal.example/yahoo/return";
  WebView web;
  GameSDK gameSdk;
  YahooListener listener;

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.web);
    gameSdk = GameSDK.getInstance(this, null);
    gameSdk.now_activity = this;
    listener = gameSdk;
    web = findViewById(R.id.web);
    web.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any other address, including Yahoo's own pages, loads normally in the view.
        if (!url.startsWith(RETURN_URL)) {
          return false;
        }
        // getQueryParameter gives null when the address has no id, and LoginMod sends that as an
        // empty value.
        register(Uri.parse(url).getQueryParameter("id"));
        return true;
      }
    });
    // The one-argument URLEncoder.encode is deprecated, which is why onCreate carries the
    // suppression.
    web.loadUrl("https://login.yahoo.com/?.done=" + URLEncoder.encode(RETURN_URL));
  }

  private void register(final String id) {
    // LoginMod blocks on the network, so the call runs off the UI thread.
    new Thread() {
      @SuppressLint("SimpleDateFormat")
      public void run() {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final LoginInfo info = new LoginMod().thirdRegister(id, "3", gameSdk.androidId,
            gameSdk.imei, gameSdk.imsi, gameSdk.wifiMac, date, gameSdk.model, gameSdk.gameId,
            gameSdk.gameServerId);
        runOnUiThread(new Runnable() {
          public void run() {
            if (info == null) {
              listener.onYahooFail(-1, "no answer");
            } else if (info.getStatus().equals("00000")) {
              listener.onYahooSuccess(info);
            } else {
              // The status text becomes the code, so a status of "01001" reports 1001.
              listener.onYahooFail(Integer.valueOf(info.getStatus()), info.getMsg());
            }
            // Finishes after every outcome: success, failure or no answer.
            finish();
          }
        });
      }
    }.start();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    // Back steps through the page history first; only when no history is left does it report a
    // cancel and close.
    if (web.canGoBack()) {
      web.goBack();
    } else {
      listener.onYahooCanceled();
      finish();
    }
    return true;
  }
}
