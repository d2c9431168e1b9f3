package sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values (account, password, flags), kept in SharedPreferences. A key never set
 * reads as "".
 */
public class Pref {
  private final SharedPreferences prefs;

  public Pref(Context context) {
    // Every Pref shares the one private "gamesdk" file.
    prefs = context.getSharedPreferences("gamesdk", Context.MODE_PRIVATE);
  }

  public String getData(String key) {
    return prefs.getString(key, "");
  }

  public void setData(String key, String value) {
    // commit writes before returning, so the next screen reads the new value.
    prefs.edit().putString(key, value).commit();
  }
}
