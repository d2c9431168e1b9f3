/*
 * Runs a singleton account and payment SDK on top of a game's Activity. At construction it reads
 * the screen size, device identifiers and manifest meta-data. Account calls (login, register, fast
 * register, upgrade, Facebook, Google and Yahoo sign-in, purchase, server id and action reports)
 * each start a worker thread that calls LoginMod, stores the result in the shared loginInfo and
 * posts a numeric code to a main-looper Handler. That Handler closes the progress dialog and
 * either calls the matching listener or opens the next SDK screen. Credentials and flags persist
 * in Pref under keys such as account, password, pwMode and bundle. Call getInstance first, then
 * init: most account calls only proceed once the state is INITIALIZED and otherwise show a toast.
 * A separate draggable overlay with a star button expands into a row of icons, and each icon opens
 * a web page in the Service activity.
 */
package sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appma.action.AppmaInstall;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.game.gamesdk.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;

import it.partytrack.sdk.Track;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GameSDK implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, YahooListener {

  /**
   * Host activity given at construction. SDK screens are started from it and toasts are shown on
   * it.
   */
  public Activity activity;
  /**
   * Screen currently in front. Progress dialogs for register and login go on it, and the handler
   * finishes it after some results; it is reset to activity when isClose is set.
   */
  public Activity now_activity;
  /**
   * Receives the outcome of login and login2, through handler codes 8, 9 and 13.
   */
  private GameSDKLoginListener mLoginListener;
  /**
   * Listener passed to the constructor. In this class the Yahoo failure callbacks call it.
   */
  GameSDKLoginListener mGameLoginListener;
  public GameSDKRegisterListener mRegisterListener;
  private GameSDKPurchaseListener mPurchaseListener;
  private GameSDKInitListener mInitListener;
  private GameSDKListener mListener;
  /**
   * Result of the most recent server call. A worker thread writes it before posting a message, and
   * the handler reads it afterwards.
   */
  private LoginInfo loginInfo;
  UserInfo userinfo;
  WindowManager wm;
  WindowManager.LayoutParams params;
  Pref pref;
  /**
   * Device and game identifiers filled by GetDeviceData and sent with the register and login
   * requests.
   */
  String wifiMac;
  String MacA;
  String localtime;
  String model;
  String sdkVersion;
  String packageName;
  String actionId;
  String androidId;
  String imei;
  String imsi;
  String gameId;
  String gameSubId;
  /**
   * Starts as an empty string and is replaced by setServerID. Register, purchase and report calls
   * send it.
   */
  String gameServerId;
  /**
   * Screen pixel size, plus scale factors from a 1920x1080 design grid to real pixels; the overlay
   * layout multiplies every design value by them.
   */
  int height;
  int width;
  double xradio;
  double yradio;
  /**
   * Finger offset inside the overlay at the start of a drag. The move handler subtracts it so the
   * window follows the finger.
   */
  float mTouchX;
  float mTouchY;
  float mStartX;
  float mStartY;
  /**
   * Raw screen coordinates of the latest touch event.
   */
  float x;
  float y;
  int moveX;
  int moveY;
  String deviceid;
  String appid;
  String googleKey;
  String partyKey;
  String partyId;
  String scopeId;
  private ConnectionResult mConnectionResult;
  /**
   * Times of the last ACTION_UP and of the last ACTION_DOWN inside the star area. Their difference
   * is compared with 150 ms to tell a tap from a drag.
   */
  Long ActupTime;
  Long ActdownTime = 0L;
  public GoogleApiClient mGoogleApiClient;
  public PlusClient mPlusClient;
  /**
   * When true, the SDK opens its own Login and Again screens. When false, results go only to the
   * listeners.
   */
  private boolean isShow;

  public static enum State {
    NOT_INITIALIZED, INITIALIZING, INITIALIZED
  }

  /**
   * Single shared instance created by getInstance. init, the handler and the overlay read fields
   * through it.
   */
  private static GameSDK sdk = null;
  /**
   * Gate for the account methods, which act only when it is INITIALIZED. The init fast path and
   * handler code 0 set it to INITIALIZED, and code 1 sets it back.
   */
  private State mState = State.NOT_INITIALIZED;
  /**
   * Item of the pending purchase, passed to the purchase screen when code 10 arrives.
   */
  private String itemid;
  ProgressDialog progressDialog = null;
  /**
   * Most recent worker thread. Each call replaces it without waiting for the previous one.
   */
  private Thread thread = null;

  private static final String STATE_RESOLVING_ERROR = "resolving_error";
  // Whether a Google connection error resolution is in progress
  private boolean mResolvingError = false;
  // Request code used when launching the resolution activity
  private static final int REQUEST_RESOLVE_ERROR = 1001;
  /**
   * True while the overlay is expanded into the full icon bar. Dragging is only armed while it is
   * false.
   */
  private boolean isClick = false;
  /**
   * Inflated overlay view. Null means no overlay is attached, so CreateView builds one and release
   * clears it.
   */
  View myView = null;
  ImageView giftImage;
  ImageView cashImage;
  ImageView infoImage;
  ImageView gmImage;
  ImageView squareImage;
  ImageView layout_2;
  ImageView star;
  /**
   * Scratch layout params, reused for each child view that is resized or moved.
   */
  RelativeLayout.LayoutParams para2;
  /**
   * Set when a menu page or the pay page is launched. CreateView builds nothing while it is true.
   */
  boolean isWeb = false;
  /**
   * True when the last launched page was the pay page and false for the other menu pages.
   */
  boolean beWebPay = false;
  /**
   * Set by facebook() and google(). After a code 2 success in listener mode, the handler then
   * finishes the current screen and resets now_activity.
   */
  boolean isClose = false;
  /**
   * isDrag is armed by a press on the star. isDragStart records that the window actually moved, so
   * the release snaps to an edge.
   */
  boolean isDrag = false;
  boolean isDragStart = false;
  /**
   * Side of the screen the overlay is docked to: 0 for the right edge, 1 for the left edge.
   * changeWay lays out the icons to match.
   */
  int way = 0;
  /**
   * Number of the menu page opened last: 1, 2 or 4. The pay page leaves it unchanged.
   */
  int webNow;

  private Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
    }
  };

  /**
   * Host and current screen start as the same activity. GetDeviceData runs last because it needs
   * the activity and fills the fields that later calls send.
   */
  public GameSDK(Activity activity, GameSDKLoginListener Listener) {

    this.activity = activity;
    now_activity = activity;
    this.pref = new Pref(activity);
    this.mGameLoginListener = Listener;
    GetDeviceData();
  }

  /**
   * The first call builds the SDK and starts Track with the manifest party id parsed as an
   * integer, so a non-numeric PARTY_ID throws NumberFormatException. Later calls return the
   * existing instance and ignore both arguments.
   */
  public static GameSDK getInstance(Activity activity,
      GameSDKLoginListener Listener) {
    if (sdk == null) {
      sdk = new GameSDK(activity, Listener);
      Track.start(activity.getApplicationContext(),
          Integer.valueOf(sdk.partyId), sdk.partyKey);
    }
    return sdk;
  }

  /**
   * Builds and attaches the floating menu once. Nothing happens while a view exists or a web page
   * is marked open. Every size is in 1920x1080 design units times xradio or yradio: on a 1280x720
   * screen both factors are about 0.667, so the collapsed 173x174 star becomes 115x116 pixels. Any
   * exception is swallowed and leaves no overlay.
   */
  public void CreateView() {
    try {
      if (myView == null) {
        Log.d("CreateView", "In CreateView");
        if (!isWeb) {
          Log.d("CreateView", "init CreateView");
          // A system-alert overlay that takes no focus. Touches outside its bounds pass on to the
          // windows beneath.
          params = new WindowManager.LayoutParams(
              WindowManager.LayoutParams.WRAP_CONTENT,
              WindowManager.LayoutParams.WRAP_CONTENT,
              WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
              WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                  | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                  | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
              PixelFormat.TRANSLUCENT);
          // Uses the application context's window manager, so the overlay is not bound to a single
          // activity window.
          wm = (WindowManager) activity.getApplicationContext()
              .getSystemService(Context.WINDOW_SERVICE);
          LayoutInflater inflater = (LayoutInflater) activity
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          myView = inflater.inflate(R.layout.top, null);
          isClick = false;
          isDrag = false;
          isDragStart = false;
          giftImage = myView.findViewById(R.id.gift);
          cashImage = myView.findViewById(R.id.cash);
          infoImage = myView.findViewById(R.id.info);
          gmImage = myView.findViewById(R.id.gm);
          squareImage = myView.findViewById(R.id.square);
          star = myView.findViewById(R.id.star);
          // Only the star is shown at first. The five icons appear when the bar expands.
          giftImage.setVisibility(View.INVISIBLE);
          cashImage.setVisibility(View.INVISIBLE);
          infoImage.setVisibility(View.INVISIBLE);
          gmImage.setVisibility(View.INVISIBLE);
          squareImage.setVisibility(View.INVISIBLE);
          // Places the icons for the right-edge layout, because the view is docked on the right
          // below.
          changeWay(way);
          // Sizes the star to 173x174 design units at the top-left of the overlay, which is its
          // collapsed position.
          para2 = (android.widget.RelativeLayout.LayoutParams) star
              .getLayoutParams();
          para2.width = (int) (173 * xradio);
          para2.height = (int) (174 * yradio);
          para2.leftMargin = (int) (0 * xradio);
          para2.topMargin = (int) (0 * yradio);
          star.setLayoutParams(para2);

          Log.d("CreateView", "set CreateView touch listener");
          // Touch state machine. ACTION_DOWN on the star arms a drag, ACTION_MOVE follows the
          // finger, and ACTION_UP either snaps to an edge, toggles the bar or, when nothing was
          // armed, hit-tests the icons. Hit tests use view-relative getX and getY, while
          // positioning uses raw screen coordinates.
          myView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
              x = event.getRawX();
              y = event.getRawY();
              if (event.getAction() == MotionEvent.ACTION_UP) {
                ActupTime = System.currentTimeMillis();
                // A release less than 150 ms after the press counts as a tap even if the finger
                // moved. Clearing isDragStart sends it to the toggle branch instead of the snap.
                if (ActupTime - ActdownTime < 150) {
                  isDragStart = false;
                }
                if (isDragStart == true) {
                  isDrag = false;
                  isDragStart = false;
                  // Snaps to the nearer edge by comparing the left position with half the free
                  // travel. With width 1920 and xradio 1, half is (1920-173)/2 = 873: x=900 docks
                  // right at 1747 (way 0), and x=500 docks left at 0 (way 1).
                  if (params.x > (width - (int) (173 * xradio)) / 2) {
                    params.x = width - (int) (173 * xradio);
                    way = 0;
                    changeWay(way);
                  } else {
                    params.x = 0;
                    way = 1;
                    changeWay(way);
                  }
                  wm.updateViewLayout(myView, params);
                } else {
                  // Armed but never moved means a tap on the star, which toggles between collapsed
                  // and expanded.
                  if (isDrag == true) {
                    isDrag = false;
                    isDragStart = false;
                    Log.d("GameSDK", "touch me");
                    // Collapse: hides the icons, re-snaps to the current edge, shrinks the window
                    // back to the star size and moves the star to the top-left corner.
                    if (isClick == true) {
                      isClick = false;
                      giftImage.setVisibility(View.INVISIBLE);
                      cashImage.setVisibility(View.INVISIBLE);
                      infoImage.setVisibility(View.INVISIBLE);
                      gmImage.setVisibility(View.INVISIBLE);
                      squareImage.setVisibility(View.INVISIBLE);
                      if (params.x > (width - (int) (173 * xradio)) / 2) {
                        params.x = width - (int) (173 * xradio);
                      } else {
                        params.x = 0;
                      }
                      params.width = (int) (173 * xradio);
                      params.height = (int) (174 * yradio);
                      para2 = (android.widget.RelativeLayout.LayoutParams) star
                          .getLayoutParams();
                      para2.leftMargin = (int) (0 * xradio);
                      para2.topMargin = (int) (0 * yradio);
                      star.setLayoutParams(para2);
                      wm.updateViewLayout(myView, params);
                    } else {
                      // Expand: widens the window to 800 design units. On the right edge the star
                      // moves to margin 627, so it sits at the right end of the bar, since 627 +
                      // 173 = 800.
                      isClick = true;
                      giftImage.setVisibility(View.VISIBLE);
                      cashImage.setVisibility(View.VISIBLE);
                      infoImage.setVisibility(View.VISIBLE);
                      gmImage.setVisibility(View.VISIBLE);
                      squareImage.setVisibility(View.VISIBLE);
                      params.width = (int) (800 * xradio);
                      params.height = (int) (174 * yradio);
                      if (way == 0) {
                        para2 = (android.widget.RelativeLayout.LayoutParams) star
                            .getLayoutParams();
                        para2.leftMargin = (int) (627 * xradio);
                        para2.topMargin = (int) (0 * yradio);
                        star.setLayoutParams(para2);
                      }
                      wm.updateViewLayout(myView, params);
                    }
                  } else // no drag
                  {
                    // The press did not arm a drag, so the release position is mapped to
                    // horizontal bands of the 800-unit bar. Page bands launch only while the bar
                    // is expanded.
                    if (way == 0) // right
                    {
                      // In the right-edge layout, the star occupies 627 to 800 and collapses the
                      // bar whenever it is tapped.
                      if (event.getX() > (int) (627 * xradio)
                          && event.getX() < (int) (800 * xradio)
                          && event.getY() < (int) (174 * yradio)) {
                        isClick = false;
                        giftImage.setVisibility(View.INVISIBLE);
                        cashImage.setVisibility(View.INVISIBLE);
                        infoImage.setVisibility(View.INVISIBLE);
                        gmImage.setVisibility(View.INVISIBLE);
                        squareImage.setVisibility(View.INVISIBLE);

                        params.width = (int) (173 * xradio);
                        params.height = (int) (174 * yradio);
                        para2 = (android.widget.RelativeLayout.LayoutParams) star
                            .getLayoutParams();
                        para2.leftMargin = (int) (0 * xradio);
                        para2.topMargin = (int) (0 * yradio);
                        star.setLayoutParams(para2);
                        wm.updateViewLayout(myView, params);
                      } else if (event.getX() > (int) (79 * xradio)
                          && event.getX() < (int) (222 * xradio)
                          && event.getY() < (int) (174 * yradio)) {
                        if (isClick) {
                          // Each page launch stores the URL and urlmode "1" in Pref and also
                          // passes the URL as an extra, then starts the Service activity from the
                          // host activity and marks a page as open.
                          sdk.webNow = 1;
                          sdk.beWebPay = false;
                          Intent intent = new Intent(sdk.activity,
                              Service.class);
                          String url = "http://www.gameportal.example/service/webcs";
                          pref.setData("url", url);
                          pref.setData("urlmode", "1");
                          Bundle bundle = new Bundle();
                          bundle.putString("url", url);
                          intent.putExtras(bundle);
                          sdk.activity.startActivity(intent);
                          sdk.isWeb = true;
                        }
                      } else if (event.getX() > (int) (222 * xradio)
                          && event.getX() < (int) (353 * xradio)
                          && event.getY() < (int) (174 * yradio)) {
                        if (isClick) {
                          sdk.webNow = 2;
                          sdk.beWebPay = false;
                          Intent intent = new Intent(sdk.activity,
                              Service.class);
                          String url = "http://www.gameportal.example/member/userinfo";
                          pref.setData("url", url);
                          pref.setData("urlmode", "1");
                          Bundle bundle = new Bundle();
                          bundle.putString("url", url);
                          intent.putExtras(bundle);
                          sdk.activity.startActivity(intent);
                          sdk.isWeb = true;
                        }
                      } else if (event.getX() > (int) (353 * xradio)
                          && event.getX() < (int) (506 * xradio)
                          && event.getY() < (int) (174 * yradio)) {
                        if (isClick) {
                          // The pay band sets beWebPay and leaves webNow untouched, unlike the
                          // other three bands.
                          sdk.beWebPay = true;
                          Intent intent = new Intent(sdk.activity,
                              Service.class);
                          String url = "https://www.gameportal.example/gamepay/webpay";
                          pref.setData("url", url);
                          pref.setData("urlmode", "1");
                          Bundle bundle = new Bundle();
                          bundle.putString("url", url);
                          intent.putExtras(bundle);
                          sdk.activity.startActivity(intent);
                          sdk.isWeb = true;
                        }
                      } else if (event.getX() > (int) (506 * xradio)
                          && event.getX() < (int) (620 * xradio)
                          && event.getY() < (int) (174 * yradio)) {
                        if (isClick) {
                          sdk.webNow = 4;
                          sdk.beWebPay = false;
                          Intent intent = new Intent(sdk.activity,
                              Service.class);
                          String url = "http://www.gameportal.example/gamebonus/";
                          pref.setData("url", url);
                          pref.setData("urlmode", "1");
                          Bundle bundle = new Bundle();
                          bundle.putString("url", url);
                          intent.putExtras(bundle);
                          sdk.activity.startActivity(intent);
                          sdk.isWeb = true;
                        }
                      }
                    } else // way=1 left
                    {
                      // In the left-edge layout the star sits at 0 to 173, and the page bands
                      // start after it, each shifted right compared with the right-edge layout.
                      if (event.getX() < (int) (173 * xradio)
                          && event.getY() < (int) (174 * yradio)) {
                        isClick = false;
                        giftImage.setVisibility(View.INVISIBLE);
                        cashImage.setVisibility(View.INVISIBLE);
                        infoImage.setVisibility(View.INVISIBLE);
                        gmImage.setVisibility(View.INVISIBLE);
                        squareImage.setVisibility(View.INVISIBLE);

                        params.width = (int) (173 * xradio);
                        params.height = (int) (174 * yradio);
                        para2 = (android.widget.RelativeLayout.LayoutParams) star
                            .getLayoutParams();
                        para2.leftMargin = (int) (0 * xradio);
                        para2.topMargin = (int) (0 * yradio);
                        star.setLayoutParams(para2);
                        wm.updateViewLayout(myView, params);
                      } else if (event.getX() > (int) (179 * xradio)
                          && event.getX() < (int) (330 * xradio)
                          && event.getY() < (int) (174 * yradio)) {
                        if (isClick) {
                          sdk.webNow = 1;
                          sdk.beWebPay = false;
                          Intent intent = new Intent(sdk.activity,
                              Service.class);
                          String url = "http://www.gameportal.example/service/webcs";
                          pref.setData("url", url);
                          pref.setData("urlmode", "1");
                          Bundle bundle = new Bundle();
                          bundle.putString("url", url);
                          intent.putExtras(bundle);
                          sdk.activity.startActivity(intent);
                          sdk.isWeb = true;
                        }
                      } else if (event.getX() > (int) (330 * xradio)
                          && event.getX() < (int) (460 * xradio)
                          && event.getY() < (int) (174 * yradio)) {
                        if (isClick) {
                          sdk.webNow = 2;
                          sdk.beWebPay = false;
                          Intent intent = new Intent(sdk.activity,
                              Service.class);
                          String url = "http://www.gameportal.example/member/userinfo";
                          pref.setData("url", url);
                          pref.setData("urlmode", "1");
                          Bundle bundle = new Bundle();
                          bundle.putString("url", url);
                          intent.putExtras(bundle);
                          sdk.activity.startActivity(intent);
                          sdk.isWeb = true;
                        }
                      } else if (event.getX() > (int) (460 * xradio)
                          && event.getX() < (int) (609 * xradio)
                          && event.getY() < (int) (174 * yradio)) {
                        if (isClick) {
                          sdk.beWebPay = true;
                          Intent intent = new Intent(sdk.activity,
                              Service.class);
                          String url = "https://www.gameportal.example/gamepay/webpay";
                          pref.setData("url", url);
                          pref.setData("urlmode", "1");
                          Bundle bundle = new Bundle();
                          bundle.putString("url", url);
                          intent.putExtras(bundle);
                          sdk.activity.startActivity(intent);
                          sdk.isWeb = true;
                        }
                      } else if (event.getX() > (int) (609 * xradio)
                          && event.getX() < (int) (750 * xradio)
                          && event.getY() < (int) (174 * yradio)) {
                        if (isClick) {
                          sdk.webNow = 4;
                          sdk.beWebPay = false;
                          Intent intent = new Intent(sdk.activity,
                              Service.class);
                          String url = "http://www.gameportal.example/gamebonus/";
                          pref.setData("url", url);
                          pref.setData("urlmode", "1");
                          Bundle bundle = new Bundle();
                          bundle.putString("url", url);
                          intent.putExtras(bundle);
                          sdk.activity.startActivity(intent);
                          sdk.isWeb = true;
                        }
                      }
                    }
                    // Logs the view-relative release position, which helps when the band limits
                    // need adjusting.
                    Log.d("GameSDK",
                        event.getX() + "," + event.getY());
                  }
                }
              } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moves the window only while a drag is armed. Its top-left becomes the raw finger
                // position minus the press offset, with the vertical offset scaled by 7/4: a press
                // 80 px down gives top = rawY - 140. Setting isDragStart makes the release snap.
                if (isDrag == true) {
                  params.x = (int) (x - mTouchX);
                  params.y = (int) (y - mTouchY * 7f / 4f);
                  isDragStart = true;
                  wm.updateViewLayout(myView, params);

                }
              } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Only a press inside a fixed 120x120 pixel box of the star, unscaled and in view
                // coordinates, can start a drag, and only while the bar is collapsed.
                if (event.getX() > 10 && event.getX() < 130
                    && event.getY() > 20 && event.getY() < 140) {
                  ActdownTime = System.currentTimeMillis();
                  if (isClick == false) {
                    isDrag = true;
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                    mStartX = x;
                    mStartY = y;
                  }
                }
              }
              return false;
            }
          });
          // Initial placement is collapsed on the right edge, 200 px from the top. LEFT|TOP
          // gravity makes params.x and params.y offsets from the top-left, which the snap
          // arithmetic relies on.
          way = 0;
          params.x = width - (int) (xradio * 173);
          params.y = 200;
          params.width = (int) (xradio * 173);
          params.height = (int) (yradio * 174);
          params.gravity = Gravity.LEFT | Gravity.TOP;
          wm.addView(myView, params);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Positions the five icons and the background strip inside the 800-unit bar for one side. For
   * the left side, every icon moves 107 units right (gift from 515 to 622, gm from 89 to 196) to
   * make room for the star at the left, the strip moves by 98, and its image is mirrored.
   */
  private void changeWay(int way) {
    if (way == 0) // right
    {
      para2 = (android.widget.RelativeLayout.LayoutParams) giftImage
          .getLayoutParams();
      para2.width = (int) (111 * xradio);
      para2.height = (int) (110 * yradio);
      para2.leftMargin = (int) (515 * xradio);
      para2.topMargin = (int) (30 * yradio);
      giftImage.setLayoutParams(para2);
      para2 = (android.widget.RelativeLayout.LayoutParams) cashImage
          .getLayoutParams();
      para2.width = (int) (127 * xradio);
      para2.height = (int) (87 * yradio);
      para2.leftMargin = (int) (362 * xradio);
      para2.topMargin = (int) (45 * yradio);
      cashImage.setLayoutParams(para2);
      para2 = (android.widget.RelativeLayout.LayoutParams) infoImage
          .getLayoutParams();
      para2.width = (int) (98 * xradio);
      para2.height = (int) (101 * yradio);
      para2.leftMargin = (int) (242 * xradio);
      para2.topMargin = (int) (32 * yradio);
      infoImage.setLayoutParams(para2);
      para2 = (android.widget.RelativeLayout.LayoutParams) gmImage
          .getLayoutParams();
      para2.width = (int) (115 * xradio);
      para2.height = (int) (89 * yradio);
      para2.leftMargin = (int) (89 * xradio);
      para2.topMargin = (int) (42 * yradio);
      gmImage.setLayoutParams(para2);
      para2 = (android.widget.RelativeLayout.LayoutParams) squareImage
          .getLayoutParams();
      para2.width = (int) (702 * xradio);
      para2.height = (int) (143 * yradio);
      para2.leftMargin = (int) (0 * xradio);
      para2.topMargin = (int) (16 * yradio);
      squareImage.setLayoutParams(para2);

      squareImage.setImageResource(R.drawable.square);
    } else // left
    {
      para2 = (android.widget.RelativeLayout.LayoutParams) giftImage
          .getLayoutParams();
      para2.width = (int) (111 * xradio);
      para2.height = (int) (110 * yradio);
      para2.leftMargin = (int) (622 * xradio);
      para2.topMargin = (int) (30 * yradio);
      giftImage.setLayoutParams(para2);
      para2 = (android.widget.RelativeLayout.LayoutParams) cashImage
          .getLayoutParams();
      para2.width = (int) (127 * xradio);
      para2.height = (int) (87 * yradio);
      para2.leftMargin = (int) (469 * xradio);
      para2.topMargin = (int) (45 * yradio);
      cashImage.setLayoutParams(para2);
      para2 = (android.widget.RelativeLayout.LayoutParams) infoImage
          .getLayoutParams();
      para2.width = (int) (98 * xradio);
      para2.height = (int) (101 * yradio);
      para2.leftMargin = (int) (349 * xradio);
      para2.topMargin = (int) (32 * yradio);
      infoImage.setLayoutParams(para2);
      para2 = (android.widget.RelativeLayout.LayoutParams) gmImage
          .getLayoutParams();
      para2.width = (int) (115 * xradio);
      para2.height = (int) (89 * yradio);
      para2.leftMargin = (int) (196 * xradio);
      para2.topMargin = (int) (42 * yradio);
      gmImage.setLayoutParams(para2);
      para2 = (android.widget.RelativeLayout.LayoutParams) squareImage
          .getLayoutParams();
      para2.width = (int) (702 * xradio);
      para2.height = (int) (143 * yradio);
      para2.leftMargin = (int) (98 * xradio);
      para2.topMargin = (int) (16 * yradio);
      squareImage.setLayoutParams(para2);

      squareImage.setImageResource(R.drawable.square_mirror);
    }
  }

  /**
   * Reads the screen size and derives the scale factors: a 1280x720 display gives xradio =
   * 1280/1920 ≈ 0.667 and yradio = 720/1080 ≈ 0.667. It then collects the Android ID, IMEI, IMSI
   * and Wi-Fi MAC, reading the phone values through TelephonyManager, which requires phone-state
   * permission.
   */
  private void GetDeviceData() {
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    width = dm.widthPixels;
    height = dm.heightPixels;
    xradio = width / 1920.0;
    yradio = height / 1080.0;
    androidId = Settings.Secure.getString(activity.getContentResolver(),
        Settings.Secure.ANDROID_ID);
    TelephonyManager thManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    imei = thManager.getDeviceId();
    imsi = thManager.getSubscriberId();
    WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
    wifiMac = wifiManager.getConnectionInfo().getMacAddress();
    ApplicationInfo appInfo = null;
    try {
      appInfo = activity.getPackageManager().getApplicationInfo(
          activity.getPackageName(), PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Each of these manifest meta-data keys must be present, because toString is called on the
    // looked-up value and a missing key throws NullPointerException.
    gameId = appInfo.metaData.get("GAME_ID").toString();
    gameSubId = appInfo.metaData.get("GAME_SUB_ID").toString();
    gameServerId = "";
    appid = appInfo.metaData.get("com.facebook.sdk.ApplicationId").toString();
    googleKey = appInfo.metaData.get("GOOGLE_KEY").toString();
    partyKey = appInfo.metaData.get("PARTY_KEY").toString();
    partyId = appInfo.metaData.get("PARTY_ID").toString();
    // API level as a string plus the device model, sent with registration and login requests.
    sdkVersion = android.os.Build.VERSION.SDK;
    model = android.os.Build.MODEL;
    packageName = activity.getPackageName();
    new AppmaInstall(activity, "959");
  }

  /**
   * Saves the server id for later register, purchase and report calls. A worker then reports it to
   * the server with the stored credentials. Any non-null reply posts 12 (onResult true) and a null
   * reply posts 11 (onResult false), whatever status the reply carries.
   */
  public void setServerID(GameSDKListener Listener, String serverID) {
    mListener = Listener;
    gameServerId = serverID;
    thread = new Thread() {
      @SuppressLint({ "NewApi", "SimpleDateFormat" })
      public void run() {
        LoginMod lm = new LoginMod();
        loginInfo = lm.SetServerID(pref.getData("account"),
            pref.getData("password"), gameId, gameServerId,
            pref.getData("pwMode"), androidId, model, packageName);
        try {
          sleep(50);
        } catch (InterruptedException e1) {
          e1.printStackTrace();
        }
        if (loginInfo == null) {
          handler.sendEmptyMessage(11);
        } else {
          handler.sendEmptyMessage(12);
        }
      }
    };
    thread.start();
  }

  /**
   * Opens the pay page from a worker thread, the same way the menu's pay icon does. The listener
   * is stored where handler codes 11 and 12 look for it.
   */
  public void showPayWeb(GameSDKListener Listener) {
    mListener = Listener;
    thread = new Thread() {
      @SuppressLint({ "NewApi", "SimpleDateFormat" })
      public void run() {
        sdk.beWebPay = true;
        Intent intent = new Intent(sdk.activity, Service.class);
        String url = "https://203.0.113.10/gamepay/webpay";
        pref.setData("url", url);
        pref.setData("urlmode", "1");
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        sdk.activity.startActivity(intent);
        sdk.isWeb = true;
      }
    };
    thread.start();
  }

  /**
   * Relies on getInstance having set the static instance. On the first run, when no opentime is
   * stored, it goes through initializing and onInit(true) arrives later through code 0. Otherwise
   * it becomes INITIALIZED at once and calls onInit(false). Then, if isShow is set, it opens Login
   * when no account is stored or Again when one exists.
   */
  @SuppressLint("NewApi")
  public void init(GameSDKInitListener initListener, boolean isShow) {

    sdk.isShow = isShow;
    mInitListener = initListener;

    if (pref.getData("opentime").length() == 0) {
      initializing();
    } else {
      mState = State.INITIALIZED;
      pref.setData("isinit", "1");
      mInitListener.onInit(false);
      if (pref.getData("account").isEmpty()) {
        if(sdk.isShow){
        Intent intent = new Intent(activity, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);}
      } else {
        if(sdk.isShow){
        Intent intent = new Intent(activity, Again.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);}
      }
    }
  }

  /**
   * Detaches the overlay and clears the view so CreateView can build a new one. A failed removal
   * is ignored.
   */
  public void release() {
    try {
      if (null != myView) {
        wm.removeView(myView);
        myView = null;}
    } catch (Exception ex) {
    }
  }

  /**
   * Stores the first-open time so that later init calls take the fast path. After 500 ms it posts
   * code 0, whose handler dismisses the progress dialog shown below and marks the SDK initialized.
   */
  private void initializing() {
    thread = new Thread() {
      @SuppressLint("SimpleDateFormat")
      public void run() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        pref.setData("opentime", date);
        try {
          sleep(500);
        } catch (InterruptedException e1) {
          e1.printStackTrace();
        }
        handler.sendEmptyMessage(0);
      }
    };
    thread.start();
    showProgress(activity, "Initializing GameSDK...");
  }

  /**
   * The credentials go to Pref under newaccount and newpassword, where the login thread reads
   * them. Existing account values are only replaced after the server accepts the login.
   */
  public void login(GameSDKLoginListener loginListener, String newAccount,
      String newPassword) {
    if (mState == State.INITIALIZED) {
      mLoginListener = loginListener;
      pref.setData("newaccount", newAccount);
      pref.setData("newpassword", newPassword);
      logining();
    } else {
      makeToast("SDK NOT_INITIALIZED");
    }

  }

  /**
   * Same as login, but logining2 always sends password mode "0", reports success as code 2
   * (onRegisterSuccess or the Again screen) instead of code 8, and shows no progress dialog.
   */
  public void login2(GameSDKLoginListener loginListener, String newAccount,
      String newPassword) {
    if (mState == State.INITIALIZED) {
      mLoginListener = loginListener;
      pref.setData("newaccount", newAccount);
      pref.setData("newpassword", newPassword);
      logining2();
    } else {
      makeToast("SDK NOT_INITIALIZED");
    }

  }

  /**
   * Stores the new credentials and email in Pref for the register thread. The outcome reaches
   * registerListener through codes 2 and 3.
   */
  public void register(GameSDKRegisterListener registerListener,
      String newAccount, String newPassword, String email) {
    if (mState == State.INITIALIZED) {
      mRegisterListener = registerListener;
      pref.setData("newaccount", newAccount);
      pref.setData("newpassword", newPassword);
      pref.setData("email", email);

      registering();
    } else {
      makeToast("SDK NOT_INITIALIZED");
    }
  }

  /**
   * Stores the target credentials and email. upgradeing sends them together with the currently
   * stored account.
   */
  public void upgrade(GameSDKRegisterListener registerListener,
      String newAccount, String newPassword, String email) {
    if (mState == State.INITIALIZED) {
      mRegisterListener = registerListener;
      pref.setData("newaccount", newAccount);
      pref.setData("newpassword", newPassword);
      pref.setData("email", email);
      upgradeing();
    } else {
      makeToast("SDK NOT_INITIALIZED");
    }
  }

  /**
   * Creates a device-based account with no credentials from the caller. The outcome reaches
   * registerListener through codes 2 and 3.
   */
  @SuppressWarnings("deprecation")
  public void fastregister(GameSDKRegisterListener registerListener) {
    if (mState == State.INITIALIZED) {
      mRegisterListener = registerListener;
      fastregistering();
    } else {
      makeToast("SDK NOT_INITIALIZED");
    }
  }

  /**
   * Sends the chosen account with device identifiers, the current time and the email. Status
   * "00000" means success: the returned account, password and time are stored, bundle is set to
   * "bundle", and code 2 is posted. A null reply or any other status posts 3.
   */
  private void registering() {
    thread = new Thread() {
      @SuppressLint({ "NewApi", "SimpleDateFormat" })
      public void run() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        LoginMod lm = new LoginMod();
        loginInfo = lm.Register(pref.getData("newaccount"),
            pref.getData("newpassword"), androidId, imei, imsi, wifiMac, date,
            model, gameId, gameServerId, pref.getData("email"));
        if (loginInfo == null) {
          handler.sendEmptyMessage(3);
        } else {
          if (loginInfo.getStatus().equals("00000")) {
            pref.setData("deviceid", androidId);
            pref.setData("logintime", date);
            pref.setData("account", loginInfo.getAccount());
            pref.setData("password", loginInfo.getPassword());
            pref.setData("bundle", "bundle");
            handler.sendEmptyMessage(2);
          } else {
            handler.sendEmptyMessage(3);
          }
        }
      }
    };
    thread.start();
    showProgress(now_activity, "Register...");
  }

  /**
   * Registers by device identifiers alone. Any non-null reply is accepted without a status check.
   * The returned account becomes both the current account and the fast account, with bundle set to
   * empty to mark it as unbound.
   */
  private void fastregistering() {
    thread = new Thread() {
      @SuppressLint({ "NewApi", "SimpleDateFormat" })
      public void run() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        LoginMod lm = new LoginMod();
        loginInfo = lm.fastRegister(androidId, imei, imsi, wifiMac, date, model,
            gameId, gameServerId);
        if (loginInfo == null) {
          handler.sendEmptyMessage(3);
        } else {
          pref.setData("deviceid", androidId);
          pref.setData("logintime", date);
          pref.setData("account", loginInfo.getAccount());
          pref.setData("password", loginInfo.getPassword());
          pref.setData("fastaccount", loginInfo.getAccount());
          pref.setData("fastpassword", loginInfo.getPassword());
          pref.setData("bundle", "");
          handler.sendEmptyMessage(2);
        }
      }
    };
    thread.start();
    showProgress(now_activity, "FastRegister...");
  }

  /**
   * Turns the stored account into the new named one. On status "00000", the fast-account keys are
   * cleared if the stored account was the fast one; this comparison must run before account is
   * overwritten. The new credentials are then saved with pwMode "1".
   */
  private void upgradeing() {
    thread = new Thread() {
      @SuppressLint({ "NewApi", "SimpleDateFormat" })
      public void run() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        LoginMod lm = new LoginMod();
        loginInfo = lm.Upgrade(pref.getData("newaccount"),
            pref.getData("newpassword"), pref.getData("account"),
            pref.getData("password"), pref.getData("email"));
        if (loginInfo == null) {
          handler.sendEmptyMessage(3);
        } else {
          if (loginInfo.getStatus().equals("00000")) {
            if (pref.getData("account").equals(pref.getData("fastaccount"))) {
              pref.setData("fastaccount", "");
              pref.setData("fastpassword", "");
            }
            pref.setData("deviceid", androidId);
            pref.setData("logintime", date);
            pref.setData("account", loginInfo.getAccount());
            pref.setData("password", loginInfo.getPassword());
            pref.setData("pwMode", "1");
            pref.setData("bundle", "bundle");
            handler.sendEmptyMessage(2);
          } else {

            handler.sendEmptyMessage(3);
          }
        }
      }
    };
    thread.start();
    showProgress(now_activity, "Upgrade...");
  }

  /**
   * Reuses the stored first-login time, or the current time when none exists, and logs in with the
   * stored password mode. Status "00000" stores the check code and credentials and posts 8. Status
   * "04604" posts 13. A null reply or any other status posts 9. The time is only saved on success.
   */
  private void logining() {
    thread = new Thread() {
      @SuppressLint({ "NewApi", "SimpleDateFormat" })
      public void run() {
        String date = "";
        if (pref.getData("logintime").length() != 0) {
          date = pref.getData("logintime");
        } else {
          SimpleDateFormat sDateFormat = new SimpleDateFormat(
              "yyyy-MM-dd HH:mm:ss");
          date = sDateFormat.format(new Date());
        }
        LoginMod lm = new LoginMod();

        loginInfo = lm.Login(pref.getData("newaccount"),
            pref.getData("newpassword"), pref.getData("pwMode"));

        try {
          sleep(500);
        } catch (InterruptedException e1) {
          e1.printStackTrace();
        }

        if (loginInfo == null) {
          handler.sendEmptyMessage(9);
        } else {
          if (loginInfo.getStatus().equals("00000")) {
            pref.setData("deviceid", androidId);
            pref.setData("logintime", date);
            pref.setData("checkCode", loginInfo.getCheckCode());
            pref.setData("account", loginInfo.getAccount());
            pref.setData("password", loginInfo.getPassword());
            handler.sendEmptyMessage(8);
          } else if (loginInfo.getStatus().equals("04604")) {
            handler.sendEmptyMessage(13);
          } else {
            handler.sendEmptyMessage(9);
          }
        }
      }
    };
    thread.start();
    showProgress(now_activity, "Login...");
  }

  /**
   * Waits 500 ms like logining and saves the same values on success. Failure posts 9.
   */
  private void logining2() {
    thread = new Thread() {
      @SuppressLint({ "NewApi", "SimpleDateFormat" })
      public void run() {
        String date = "";
        if (pref.getData("logintime").length() != 0) {
          date = pref.getData("logintime");
        } else {
          SimpleDateFormat sDateFormat = new SimpleDateFormat(
              "yyyy-MM-dd HH:mm:ss");
          date = sDateFormat.format(new Date());
        }
        LoginMod lm = new LoginMod();

        loginInfo = lm.Login(pref.getData("newaccount"),
            pref.getData("newpassword"), "0");

        try {
          sleep(500);
        } catch (InterruptedException e1) {
          e1.printStackTrace();
        }
        if (loginInfo == null) {
          handler.sendEmptyMessage(9);
        } else {
          if (loginInfo.getStatus().equals("00000")) {
            pref.setData("deviceid", androidId);
            pref.setData("logintime", date);
            pref.setData("checkCode", loginInfo.getCheckCode());
            pref.setData("account", loginInfo.getAccount());
            pref.setData("password", loginInfo.getPassword());
            handler.sendEmptyMessage(2);
          } else {
            handler.sendEmptyMessage(9);
          }
        }
      }
    };
    thread.start();
  }

  /**
   * Needs an open Facebook session. It fetches the user's business-scoped ids, builds an array of
   * {scopid, appid} pairs and keeps as scopeId the id whose app matches the manifest Facebook app
   * id. If none matches, scopeId keeps its previous value. A JSON error posts 3. Otherwise a
   * worker calls thirdRegister with type "1" and posts 2 on status "00000" or 3 otherwise.
   */
  public void facebookLogin(Session session,
      GameSDKRegisterListener registerListener) {
    if (mState == State.INITIALIZED) {
      mRegisterListener = registerListener;
      if (session.isOpened()) {
        Request request = new Request(session, "/me/ids_for_business", null,
            HttpMethod.GET, new Request.Callback() {

              public void onCompleted(Response response) {
                String info = response.getRawResponse();
                JSONArray jsonArray2 = new JSONArray();
                try {

                  JSONObject InfoJson = new JSONObject(info);
                  JSONArray jsonArray = InfoJson.getJSONArray("data");
                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String scopid = jsonObject.getString("id");
                    JSONObject appJson = jsonObject.getJSONObject("app");
                    String appId = appJson.getString("id");
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("scopid", scopid);
                    jsonObject2.put("appid", appId);
                    jsonArray2.put(i, jsonObject2);
                    if (appid.equals(appId)) {
                      scopeId = scopid;
                    }
                  }
                } catch (JSONException e1) {
                  e1.printStackTrace();
                  handler.sendEmptyMessage(3);
                  return;
                }
                thread = new Thread() {
                  public void run() {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                    String date = sDateFormat.format(new Date());
                    LoginMod lm = new LoginMod();
                    lm.parent = now_activity;
                    loginInfo = lm.thirdRegister(jsonArray2, "1", androidId,
                        imei, imsi, wifiMac, date, model, gameId,
                        gameServerId, scopeId);

                    if (loginInfo == null) {
                      handler.sendEmptyMessage(3);
                    } else {
                      if (loginInfo.getStatus().equals("00000")) {
                        pref.setData("account", loginInfo.getAccount());
                        pref.setData("password", loginInfo.getPassword());
                        pref.setData("bundle", "");
                        handler.sendEmptyMessage(2);
                      } else {
                        handler.sendEmptyMessage(3);
                      }
                    }
                  }
                };
                thread.start();
              }
            });
        request.executeAsync();
      } else {
        // When called on the main thread, this message is handled only after the method returns,
        // so the progress dialog shown below is still dismissed.
        handler.sendEmptyMessage(3);
      }
      showProgress(now_activity, "FB Login...");

    } else {
      makeToast("SDK NOT_INITIALIZED");
    }
  }

  /**
   * Builds a Google API client with the Plus API and login scope, and connects it with this class
   * as both callback. onConnected or onConnectionFailed continues the flow. A new call clears the
   * resolution flag so errors can be resolved again.
   */
  public void googleLogin(GameSDKRegisterListener registerListener,
      Activity activity) {
    if (mState == State.INITIALIZED) {
      mRegisterListener = registerListener;
      mResolvingError = false;
      mGoogleApiClient = new GoogleApiClient.Builder(activity)
          .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
          .addApi(Plus.API, null).addScope(Plus.SCOPE_PLUS_LOGIN).build();
      googleactivity = now_activity;
      mGoogleApiClient.connect();
      showProgress(activity, "Google Login...");
    } else {
      makeToast("SDK NOT_INITIALIZED");
    }
  }

  /**
   * Screen used to launch the Google error resolution, taken from now_activity when googleLogin
   * runs.
   */
  private Activity googleactivity;

  /**
   * Opens the Yahoo screen. Its result comes back through the YahooListener callbacks, and
   * successes reach registerListener through code 2. Nothing happens, not even a toast, before
   * initialization.
   */
  public void yahooLogin(GameSDKRegisterListener registerListener) {
    if (mState == State.INITIALIZED) {
      mRegisterListener = registerListener;
      Intent intent = new Intent(activity, Yahoo.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);
    }
  }

  /**
   * isClose makes a later code 2 success, in listener mode, close the Facebook screen and return
   * now_activity to the host.
   */
  public void facebook(GameSDKRegisterListener registerListener) {
    if (mState == State.INITIALIZED) {
      isClose = true;
      mRegisterListener = registerListener;
      Intent intent = new Intent(activity, FaceBook.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);
    }
  }

  /**
   * Same as facebook(), but opens the Google screen.
   */
  public void google(GameSDKRegisterListener registerListener) {
    if (mState == State.INITIALIZED) {
      isClose = true;
      mRegisterListener = registerListener;
      Intent intent = new Intent(activity, Google.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);
    }
  }

  /**
   * Asks the server to create an order for the item using the stored credentials. A null reply
   * posts 5. A status other than "00000", or an order id that is missing, empty or the text
   * "null", calls onTransactionError directly from the worker thread with the status parsed as an
   * integer. A valid order posts 10, which opens the purchase screen.
   */
  public void purchase(GameSDKPurchaseListener purchaseListener, String ItemID) {
    if (mState == State.INITIALIZED) {
      mPurchaseListener = purchaseListener;
      itemid = ItemID;
      thread = new Thread() {
        public void run() {
          SimpleDateFormat sDateFormat = new SimpleDateFormat(
              "yyyy-MM-dd HH:mm:ss");
          String date = sDateFormat.format(new Date());
          LoginMod lm = new LoginMod();
          lm.parent = now_activity;
          loginInfo = lm.SetPurchase(pref.getData("account"),
              pref.getData("password"), pref.getData("pwMode"), ItemID, date,
              gameId, gameServerId);
          if (loginInfo == null) {
            handler.sendEmptyMessage(5);
          } else if (!loginInfo.getStatus().equals("00000") ||
              loginInfo.getOrderID()==null ||
              loginInfo.getOrderID().equals("null") ||
              loginInfo.getOrderID().isEmpty() ||
              loginInfo.getOrderID().equals(null)) {
            mPurchaseListener.onTransactionError(
                Integer.valueOf(loginInfo.getStatus()),
                "Server Error : ");
          } else {
            handler.sendEmptyMessage(10);
          }
        }
      };
      thread.start();
    }
  }

  /**
   * Reports a game action for the stored account. Like setServerID, any non-null reply gives
   * onResult(true) and a null reply gives onResult(false), both through the handler.
   */
  public void actionReport(GameSDKListener Listener, String actionID) {
    mListener = Listener;
    actionId = actionID;
    thread = new Thread() {
      @SuppressLint({ "NewApi", "SimpleDateFormat" })
      public void run() {
        LoginMod lm = new LoginMod();
        loginInfo = lm.actionReport(pref.getData("account"), gameId,
            gameServerId, actionId);
        try {
          sleep(50);
        } catch (InterruptedException e1) {
          e1.printStackTrace();
        }
        if (loginInfo == null) {
          handler.sendEmptyMessage(11);
        } else {
          handler.sendEmptyMessage(12);
        }
      }
    };
    thread.start();
  }

  /*******************************
   * listener
   **************************************************/
  public void notifyPurchaseSuccess(JSONObject json) {
    // Entry point for the purchase screen to report success to the current purchase listener. It
    // does nothing when no purchase was started.
    if (mPurchaseListener != null) {
      mPurchaseListener.onTransactionFinished(json);
    }
  }

  /**
   * Forwards a purchase error code and message to the current purchase listener, if there is one.
   */
  public void notifyPurchaeFailed(int code, String message) {
    if (mPurchaseListener != null) {
      mPurchaseListener.onTransactionError(code, message);
    }
  }

  /**
   * Forwards a cancelled purchase to the current purchase listener, if there is one.
   */
  public void notifyPurchaseCanceled() {
    if (mPurchaseListener != null) {
      mPurchaseListener.onPurchaseCanceled();
    }
  }

  /*******************************
   * other
   **************************************************/
  public void showProgress(Activity activity, String msg) {
    // The field keeps only the latest dialog, and that is the one closeProgress dismisses.
    progressDialog = ProgressDialog.show(activity, "", msg, true);
  }

  /**
   * Safe to call when no dialog exists or it is already closed. Every handler message calls it
   * first.
   */
  public void closeProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * Shows a short toast on the host activity, or nothing when no activity is set.
   */
  public void makeToast(String content) {
    if (activity != null) {
      Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }
  }

  // Delivers the results of the worker threads to the listeners on the main thread
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler(Looper.getMainLooper()) {
    // Every message first dismisses the progress dialog. Codes: 0 init done; 1 init failed; 2 and
    // 3 register-style success and failure; 5, 10 purchase; 8, 9, 13 login; 11, 12 report results.
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      closeProgress();
      switch (msg.what) {
      // First-run initialization finished. The SDK becomes INITIALIZED, the init listener gets
      // true, and the Login screen opens when the SDK shows its own UI.
      case 0:
        mState = State.INITIALIZED;
        mInitListener.onInit(true);
        if (isShow) {
          Intent intent = new Intent(activity, Login.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

          activity.startActivity(intent);
        }
        break;
      case 1:
        mState = State.NOT_INITIALIZED;
        mInitListener.onInit(false);
        break;
      // Success from register, fast register, upgrade, login2 and third-party sign-in. In UI mode
      // the current screen closes and Again opens. Otherwise the listener gets the shared
      // loginInfo, after the current screen closes if isClose is set.
      case 2:
        if (isShow) {
          now_activity.finish();
          Log.d("GameSDK", "finish");
          Intent intent = new Intent(activity, Again.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          activity.startActivity(intent);
        } else {
          if (isClose) {
            now_activity.finish();
            Log.d("GameSDK", "finish");
            sdk.now_activity = sdk.activity;
          }
          mRegisterListener.onRegisterSuccess(loginInfo);
        }
        break;
      // Failure from the register-style flows. UI mode shows only a toast. Listener mode closes
      // the current screen when it is not the host, shows a toast and reports code 1001 to the
      // register listener.
      case 3:

        if (isShow) {
          sdk.makeToast("此帳號已經被綁定,請使用其他帳號!");
        } else {

          if (sdk.now_activity != sdk.activity) {
            sdk.now_activity.finish();
            Log.d("GameSDK", "finish");
          }
          sdk.makeToast("此帳號已經註冊,請使用其他帳號!");
          mRegisterListener.onRegisterFail(1001, "此帳號已經註冊,請使用其他帳號!");
        }
        break;
      // The purchase request returned nothing, so the listener gets code 0 with an empty message.
      case 5:
        mPurchaseListener.onTransactionError(0, "");
        break;
      // Normal login success. The game receives a UserInfo holding only the user ID and check code
      // from the server reply; the login screen closes first in UI mode.
      case 8:
        UserInfo us = new UserInfo();
        us.setUserID(loginInfo.getUserID());
        us.setCheckCode(loginInfo.getCheckCode());
        if (isShow) {
          now_activity.finish();
          Log.d("GameSDK", "finish");
        }
        mLoginListener.onLoginSuccess(us);
        break;
      // Bad credentials or no reply. The user sees a toast and the login listener gets -1 with the
      // same text.
      case 9:
        sdk.makeToast("帳號或密碼錯誤,登入失敗!");
         mLoginListener.onLoginFail(-1, "帳號或密碼錯誤,登入失敗!");
        break;
      // Starts the purchase screen with the item, the authorization code taken from the reply's
      // msg field, and the new order id.
      case 10:
        Intent intent = new Intent(activity, GameSDKPurchase.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("ItemID", itemid);
        bundle.putString("authCode", loginInfo.getMsg());
        bundle.putString("orderID", loginInfo.getOrderID());
        intent.setPackage("com.android.vending");
        intent.putExtras(bundle);
        activity.startActivity(intent);
        break;
      // Results of setServerID and actionReport, sent to the most recently registered
      // GameSDKListener.
      case 11:
        mListener.onResult(false);
        break;
      case 12:
        mListener.onResult(true);
        break;
      // Login reply with status "04604". The listener gets -1 with the toast text.
      case 13:
        sdk.makeToast("此帳號已被凍結,登入失敗!");
        mLoginListener.onLoginFail(-1, "此帳號已被凍結,登入失敗!");
        break;
      default:
        break;
      }
    }
  };

  /**
   * Handles only the first failure after googleLogin. If a resolution exists, it is launched on
   * googleactivity with request code 1001, and a failure to launch retries the connection. Without
   * a resolution, code 3 is posted. In both cases the flag blocks further handling until the next
   * googleLogin.
   */
  @Override
  public void onConnectionFailed(ConnectionResult result) {

    if (!mResolvingError) {
      if (result.hasResolution()) {
        try {
          mResolvingError = true;
          result.startResolutionForResult(googleactivity,
              REQUEST_RESOLVE_ERROR);
        } catch (IntentSender.SendIntentException e) {
          // there was an error with the resolution intent. Try again.
          mGoogleApiClient.connect();
        }
      } else {
        handler.sendEmptyMessage(3);
        mResolvingError = true;
      }

    }
  }

  /**
   * Needs a signed-in Plus person and a non-empty account name; otherwise it posts 3. A worker
   * registers the person's Google id with type "2" and stores any non-null reply without a status
   * check, posting 2, or posts 3 on a null reply.
   */
  @SuppressLint("NewApi")
  @Override
  public void onConnected(Bundle arg0) {
    if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
      Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
      final String id = currentPerson.getId();
      final String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

      if (email.length() != 0) {
        thread = new Thread() {
          public void run() {
            SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
            String date = sDateFormat.format(new Date());
            LoginMod lm = new LoginMod();
            loginInfo = lm.thirdRegister(id, "2", androidId, imei, imsi,
                wifiMac, date, model, gameId, gameServerId);
            if (loginInfo == null) {
              handler.sendEmptyMessage(3);
            } else {
              pref.setData("account", loginInfo.getAccount());
              pref.setData("password", loginInfo.getPassword());
              pref.setData("bundle", "");
              handler.sendEmptyMessage(2);
            }

          }
        };
        thread.start();
      } else {
        handler.sendEmptyMessage(3);
      }
    } else {
      handler.sendEmptyMessage(3);
    }
  }

  /**
   * A suspended connection is treated as a failed sign-in.
   */
  @Override
  public void onConnectionSuspended(int arg0) {
    handler.sendEmptyMessage(3);

  }

  /**
   * The Yahoo screen delivers its login result here. A null result goes to the constructor's login
   * listener as a failure. A real one is stored like the other third-party accounts, and code 2
   * then reaches the register listener.
   */
  @Override
  public void onYahooSuccess(LoginInfo paramLoginInfo) {
    loginInfo = paramLoginInfo;

    if (loginInfo == null) {
      mGameLoginListener.onLoginFail(0, null);
    } else {
      pref.setData("account", loginInfo.getAccount());
      pref.setData("password", loginInfo.getPassword());
      pref.setData("bundle", "");
      handler.sendEmptyMessage(2);
    }
  }

  @Override
  public void onYahooFail(int paramInt, String paramString) {
    mGameLoginListener.onLoginFail(0, null);
  }

  /**
   * A cancelled Yahoo sign-in is ignored, and no listener is told.
   */
  @Override
  public void onYahooCanceled() {

  }

}
