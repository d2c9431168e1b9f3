/*
 * Hands the game's login listener to the SDK, then calls init. After a successful login it copies
 * the user id into the game's own UserInfo, prints it and creates the floating menu, which
 * onDestroy releases.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import sdk.GameSDK;
import sdk.GameSDKInitListener;
import sdk.GameSDKLoginListener;

/**
 * The game's side: starts the SDK with its own screens, keeps the logged-in player and then
 * shows the SDK's floating menu.
 */
public class AppActivity extends Activity {
  GameSDK gameSdk;
  UserInfo userInfo = new UserInfo();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The SDK screens call getInstance with a null listener, so this call is the one that supplies
    // the game's login callbacks.
    gameSdk = GameSDK.getInstance(this, new GameSDKLoginListener() {
      public void onLoginSuccess(sdk.UserInfo user) {
        userInfo.setUserId(user.getUserID());
        userInfo.OutPut();
        gameSdk.CreateView();
      }

      public void onLoginFail(int code, String message) {
        Log.d("AppActivity", "login failed: " + code + " " + message);
      }

      public void onClose() {
        Log.d("AppActivity", "closed");
      }
    });
    gameSdk.init(new GameSDKInitListener() {
      public void onInit(boolean result) {
        Log.d("AppActivity", "init " + result);
      }
    }, true);
  }

  @Override
  protected void onDestroy() {
    gameSdk.release();
    super.onDestroy();
  }
}
