package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a Facebook Graph request (a sign-in service, not rebuilt). It answers
 * /me/ids_for_business from its session: the user's id for the session's app; other paths get
 * an error answer.
 */
public class Request {
  public interface Callback {
    void onCompleted(Response response);
  }

  private final Session session;
  private final String graphPath;
  private final Callback callback;

  /**
   * Parameters and method are ignored here, unlike Facebook's Request, which sends them.
   */
  public Request(Session session, String graphPath, Bundle parameters, HttpMethod method,
      Callback callback) {
    this.session = session;
    this.graphPath = graphPath;
    this.callback = callback;
  }

  /** Answers on the main thread. */
  public void executeAsync() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        callback.onCompleted(new Response(answer()));
      }
    });
  }

  private String answer() {
    try {
      if (!session.isOpened() || !"/me/ids_for_business".equals(graphPath)) {
        return new JSONObject().put("error",
            new JSONObject().put("message", "unsupported request " + graphPath)).toString();
      }
      JSONObject id = new JSONObject().put("id", session.userId)
          .put("app", new JSONObject().put("id", session.applicationId));
      return new JSONObject().put("data", new JSONArray().put(id)).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
