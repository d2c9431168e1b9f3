package sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.gamesdk.R;

/**
 * The portal's news page. It only shows a page, so it leaves now_activity to the screen beneath.
 */
public class News extends Activity {
  WebView web;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.web);
    web = findViewById(R.id.web);
    // A plain WebViewClient keeps links inside this WebView.
    web.setWebViewClient(new WebViewClient());
    web.loadUrl("http://www.gameportal.example/news/");
  }
}
