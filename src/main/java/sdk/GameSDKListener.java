/*
 * One yes-or-no answer; tests see true only while the server answers.
 */
package sdk;

public interface GameSDKListener {
  void onResult(boolean success);
}
