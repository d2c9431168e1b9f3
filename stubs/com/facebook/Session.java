package com.facebook;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook's login session (a sign-in service, not rebuilt). A session opens for
 * the Facebook user that the run signed in with signIn(), for the app id that the manifest names
 * (meta-data com.facebook.sdk.ApplicationId); with no user signed in it fails to open.
 */
public class Session {
  public interface StatusCallback {
    void call(Session session, Exception exception);
  }

  private static String signedInUser;

  final String applicationId;
  final String userId;

  private Session(String applicationId, String userId) {
    this.applicationId = applicationId;
    this.userId = userId;
  }

  /** Signs a Facebook user in on this device; null signs out. */
  public static void signIn(String userId) {
    signedInUser = userId;
  }

  /** Opens a session for the signed-in user and reports it on the main thread. */
  public static Session openActiveSession(Activity activity, boolean allowLoginUI,
      final StatusCallback callback) {
    String appId;
    try {
      appId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
          PackageManager.GET_META_DATA).metaData.get("com.facebook.sdk.ApplicationId").toString();
    } catch (PackageManager.NameNotFoundException e) {
      appId = null;
    }
    // allowLoginUI is ignored here; Facebook's may show its login screen when it is true.
    final Session session = new Session(appId, signedInUser);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        callback.call(session,
            session.isOpened() ? null : new IllegalStateException("not signed in"));
      }
    });
    return session;
  }

  public boolean isOpened() {
    return userId != null && applicationId != null;
  }
}
