/*
 * Account-server outcome for register, guest, binding and third-party logins, as LoginInfo or an
 * error.
 */
package sdk;

public interface GameSDKRegisterListener {
  void onRegisterSuccess(LoginInfo loginInfo);

  void onRegisterFail(int code, String message);
}
