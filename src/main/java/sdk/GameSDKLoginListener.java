/*
 * Game-facing login outcome: the player, a failure code and message, or close.
 */
package sdk;

public interface GameSDKLoginListener {
  void onLoginSuccess(UserInfo userInfo);

  void onLoginFail(int code, String message);

  void onClose();
}
