/*
 * Each public method names its call and lists field names with their values, then delegates to
 * post. Post encodes the fields, sends a blocking POST and builds a LoginInfo from the reply. The
 * server property is read on every request, so tests can repoint it between calls. An error answer
 * from the server still returns a LoginInfo carrying its status; only transport or parse failures
 * give null.
 */
package sdk;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the account server. Each call posts its fields as a form to
 * {server}/sdk/{call} and reads the JSON answer into a LoginInfo; it returns null when the server
 * can't be reached or its answer can't be read. The server is the system property gamesdk.server.
 */
public class LoginMod {
  public Activity parent;

  /**
   * Tests pass an empty pwMode; a null value for any field is sent as an empty value.
   */
  public LoginInfo Login(String account, String password, String pwMode) {
    return post("Login", "account", account, "password", password, "pwMode", pwMode);
  }

  public LoginInfo Register(String account, String password, String androidId, String imei,
      String imsi, String wifiMac, String date, String model, String gameId,
      String gameServerId, String email) {
    return post("Register", "account", account, "password", password, "androidId", androidId,
        "imei", imei, "imsi", imsi, "wifiMac", wifiMac, "date", date, "model", model,
        "gameId", gameId, "gameServerId", gameServerId, "email", email);
  }

  public LoginInfo fastRegister(String androidId, String imei, String imsi, String wifiMac,
      String date, String model, String gameId, String gameServerId) {
    return post("fastRegister", "androidId", androidId, "imei", imei, "imsi", imsi,
        "wifiMac", wifiMac, "date", date, "model", model, "gameId", gameId,
        "gameServerId", gameServerId);
  }

  /** Facebook: the ids the user has for the business's apps, and the one for this app. */
  public LoginInfo thirdRegister(JSONArray ids, String type, String androidId, String imei,
      String imsi, String wifiMac, String date, String model, String gameId,
      String gameServerId, String scopeId) {
    // The ids array is sent as its JSON text under "ids", and scopeId goes in the same "id" field
    // that the single-id overload uses.
    return post("thirdRegister", "ids", ids.toString(), "id", scopeId, "type", type,
        "androidId", androidId, "imei", imei, "imsi", imsi, "wifiMac", wifiMac, "date", date,
        "model", model, "gameId", gameId, "gameServerId", gameServerId);
  }

  public LoginInfo thirdRegister(String id, String type, String androidId, String imei,
      String imsi, String wifiMac, String date, String model, String gameId,
      String gameServerId) {
    // Yahoo calls this overload with type "3" and the Yahoo user id.
    return post("thirdRegister", "id", id, "type", type, "androidId", androidId, "imei", imei,
        "imsi", imsi, "wifiMac", wifiMac, "date", date, "model", model, "gameId", gameId,
        "gameServerId", gameServerId);
  }

  public LoginInfo Upgrade(String newAccount, String newPassword, String account,
      String password, String email) {
    // The new pair and the current pair travel together, under the field names newaccount and
    // newpassword for the new ones.
    return post("Upgrade", "newaccount", newAccount, "newpassword", newPassword,
        "account", account, "password", password, "email", email);
  }

  public LoginInfo SetPurchase(String account, String password, String pwMode, String itemId,
      String date, String gameId, String gameServerId) {
    return post("SetPurchase", "account", account, "password", password, "pwMode", pwMode,
        "itemId", itemId, "date", date, "gameId", gameId, "gameServerId", gameServerId);
  }

  public LoginInfo actionReport(String account, String gameId, String gameServerId,
      String actionId) {
    return post("actionReport", "account", account, "gameId", gameId,
        "gameServerId", gameServerId, "actionId", actionId);
  }

  public LoginInfo SetServerID(String account, String password, String gameId,
      String gameServerId, String pwMode, String androidId, String model, String packageName) {
    return post("SetServerID", "account", account, "password", password, "gameId", gameId,
        "gameServerId", gameServerId, "pwMode", pwMode, "androidId", androidId,
        "model", model, "packageName", packageName);
  }

  /** Posts the name/value pairs and parses the answer. */
  private LoginInfo post(String call, String... fields) {
    try {
      StringBuilder form = new StringBuilder();
      // Fields alternate name and value, so the array must have even length. For ("account", "a
      // b", "email", null) the form is account=a+b&email=.
      for (int i = 0; i < fields.length; i += 2) {
        form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
            .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
      }
      // The property falls back to a fixed default, and the call name forms the last path segment.
      URL url = new URL(System.getProperty("gamesdk.server", "http://www.gameportal.example")
          + "/sdk/" + call);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      // Connect and read may each wait up to ten seconds before throwing into the catch below.
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = conn.getOutputStream();
      out.write(form.toString().getBytes("UTF-8"));
      out.close();
      // For an HTTP error status, HttpURLConnection throws here, which ends in the catch and a
      // null result.
      InputStream in = conn.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // read returns -1 at the end of the stream, which stops the loop; with a 4096-byte buffer it
      // never returns 0.
      for (int n; (n = in.read(buffer)) > 0;) {
        body.write(buffer, 0, n);
      }
      in.close();
      // A body that is not a JSON object, such as the one AccountTest gets from a wrong path,
      // throws and gives null.
      JSONObject json = new JSONObject(body.toString("UTF-8"));
      return new LoginInfo(json.getString("status"), json.optString("account"),
          json.optString("password"), json.optString("userID"), json.optString("checkCode"),
          json.optString("orderID"), json.optString("msg"));
    } catch (Exception e) {
      // Every failure in the try lands here, so callers must treat null as no answer, as Yahoo
      // does with code -1.
      Log.e("LoginMod", call + " failed: " + e);
      return null;
    }
  }
}
