package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for Party Track's install tracking (a tracking service, not rebuilt): it only logs. */
public class Track {
  public static void start(Context context, int appId, String appKey) {
    Log.d("Track", "start app " + appId);
  }
}
