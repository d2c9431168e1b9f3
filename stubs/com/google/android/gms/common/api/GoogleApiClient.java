package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' client (a sign-in service, not rebuilt). connect() reports
 * onConnected on the main thread when the run has signed a Google account in with signIn(), else
 * onConnectionFailed.
 */
public class GoogleApiClient {
  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  private static String signedInId;
  private static String signedInEmail;

  private final ConnectionCallbacks callbacks;
  private final OnConnectionFailedListener failedListener;
  /** The signed-in account once connected, else null. */
  public String personId;
  public String accountName;

  GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
    this.callbacks = callbacks;
    this.failedListener = failedListener;
  }

  /** Signs a Google account in on this device; a null id signs out. */
  public static void signIn(String id, String email) {
    signedInId = id;
    signedInEmail = email;
  }

  public void connect() {
    final String id = signedInId;
    final String email = signedInEmail;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        if (id == null) {
          failedListener.onConnectionFailed(new ConnectionResult());
        } else {
          personId = id;
          accountName = email;
          callbacks.onConnected(null);
        }
      }
    });
  }

  public static class Builder {
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;

    public Builder(Context context) {
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
      this.callbacks = callbacks;
      return this;
    }

    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      this.failedListener = listener;
      return this;
    }

    /**
     * The API and scope are ignored here, unlike Google's builder, which requests them on connect.
     */
    public Builder addApi(Object api, Object options) {
      return this;
    }

    public Builder addScope(String scope) {
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(callbacks, failedListener);
    }
  }
}
