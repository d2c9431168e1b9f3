/*
 * Receives init's success flag; AppActivity only logs the value it gets.
 */
package sdk;

public interface GameSDKInitListener {
  void onInit(boolean result);
}
