package com.appma.action;

import android.content.Context;
import android.util.Log;

/** Stand-in for Appma's install report (a tracking service, not rebuilt): it only logs. */
public class AppmaInstall {
  public AppmaInstall(Context context, String campaignId) {
    Log.d("AppmaInstall", "install " + campaignId);
  }
}
