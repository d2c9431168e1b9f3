package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** Stand-in for a failed Google Play services connection: the stand-in offers no resolution. */
public class ConnectionResult {
  public static final int SIGN_IN_REQUIRED = 4;

  private final int errorCode;

  public ConnectionResult(int errorCode) {
    this.errorCode = errorCode;
  }

  public boolean hasResolution() {
    return false;
  }

  public void startResolutionForResult(Activity activity, int requestCode)
      throws IntentSender.SendIntentException {
    throw new IntentSender.SendIntentException("no resolution");
  }

  public int getErrorCode() {
    return errorCode;
  }
}
