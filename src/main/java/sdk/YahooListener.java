/*
 * Yahoo sign-in outcome; GameSDK implements it, since Yahoo assigns gameSdk to this type.
 */
package sdk;

public interface YahooListener {
  void onYahooSuccess(LoginInfo loginInfo);

  void onYahooFail(int code, String message);

  void onYahooCanceled();
}
