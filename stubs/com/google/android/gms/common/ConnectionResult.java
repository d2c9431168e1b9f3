package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** Stand-in for a failed Google Play services connection: the stand-in offers no resolution. */
public class ConnectionResult {
  /**
   * Always false here; Google's is true when a resolution is pending.
   */
  public boolean hasResolution() {
    return false;
  }

  public void startResolutionForResult(Activity activity, int requestCode)
      throws IntentSender.SendIntentException {
    throw new IntentSender.SendIntentException("no resolution");
  }
}
