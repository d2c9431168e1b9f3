/*
 * Shows the returning-player screen for an account already saved on the device and sends the
 * player on from there. onCreate reads the saved account, password and flags from Pref. It then
 * scales a layout drawn for a 1080x1920 portrait or 1920x1080 landscape reference to the real
 * screen, and picks which buttons to place from the account text. onClick sends each button to
 * login through the shared GameSDK, to another SDK screen, or to the web service page. The back
 * key asks for confirmation before ending the whole process.
 */
package sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.gamesdk.R;

public class Again extends Activity implements View.OnClickListener{
   ImageView bg,change,bundle,play,news,service;
   TextView idText;
   RelativeLayout layout;
   EditText password;
   Pref pref;
   /**
    * Values read once in onCreate from Pref; Account is also the text shown in idText and is
    * passed to login with Password.
    */
   String Account,Password,isBundle,isInit;
   GameSDK gameSdk;
   int isLock = 0;
   /**
    * Scale factors from reference pixels to screen pixels, set once per orientation in onCreate
    * and applied to every width, height and margin.
    */
   double yradio,xradio;
   @SuppressLint("NewApi")
   @Override
   public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.again);
	  gameSdk = GameSDK.getInstance(this,null);
	  // Records this screen as the SDK's current activity on the shared GameSDK object.
	  gameSdk.now_activity = this;
	  pref = new Pref(this); 
	  Account = pref.getData("account");
	  Password = pref.getData("password");
	  isBundle = pref.getData("bundle");
	  isInit = pref.getData("isinit");
      DisplayMetrics dm = new DisplayMetrics();  
      getWindowManager().getDefaultDisplay().getMetrics(dm);  
      int width = dm.widthPixels;  
      int height = dm.heightPixels;  
      int dpi = dm.densityDpi;
      layout = findViewById(R.id.layout1);
      news = findViewById(R.id.news);
      bg = findViewById(R.id.back);
      change = findViewById(R.id.change);
      bundle = findViewById(R.id.lock);
      play = findViewById(R.id.play);
      service = findViewById(R.id.service);
      idText = findViewById(R.id.textID);
      // A taller-than-wide screen uses the portrait reference. For example, 720x1280 gives xradio
      // = yradio = 0.667, so the news button becomes (int)(583*0.667) = 388 pixels wide at a left
      // margin of 50.
      if(height > width){
    	  xradio = width/1080.0;
    	  yradio =height/1920.0;
	  	  RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
          params.width = (int)(1080*xradio);
          params.height = (int)(1920*yradio);
          layout.setLayoutParams(params);
          
          RelativeLayout.LayoutParams bgt = (RelativeLayout.LayoutParams)bg.getLayoutParams();
          bgt.width = (int)(1080*xradio);
          bgt.height = (int)(1920*yradio);
          bg.setLayoutParams(bgt);
          
          RelativeLayout.LayoutParams newst = (RelativeLayout.LayoutParams)news.getLayoutParams();
          newst.width = (int)(583*xradio);
          newst.height = (int)(104*yradio);
          newst.leftMargin = (int)(75*xradio);
          newst.topMargin = (int)(596*yradio);
          news.setLayoutParams(newst);
          news.setOnClickListener(this);
          
          RelativeLayout.LayoutParams leftt = (RelativeLayout.LayoutParams)change.getLayoutParams();
       	  leftt.width = (int)(135 * xradio);
       	  leftt.height = (int)(68 * yradio);
       	  leftt.leftMargin = (int)(22 * xradio);
       	  leftt.topMargin = (int)(20 * yradio);
       	  change.setLayoutParams(leftt);
       	  change.setOnClickListener(this);

       	  RelativeLayout.LayoutParams centert = (RelativeLayout.LayoutParams)bundle.getLayoutParams();
       	  centert.width = (int)(583*xradio);
       	  centert.height = (int)(104*yradio);
       	  centert.leftMargin = (int)(75*xradio);
       	  centert.topMargin = (int)(733*yradio);
       	  bundle.setLayoutParams(centert);
       	  bundle.setOnClickListener(this);
       	  
          // An account shaped like an e-mail address hides the bind button and also wires the
          // service button; any other account only gets the play button placed and clickable.
          if(Account.matches("[a-zA-Z0-9._]+@([a-zA-Z0-9_]+\\.[a-zA-Z0-9_]+)+")){
        	  bundle.setVisibility(View.INVISIBLE);
        	  RelativeLayout.LayoutParams rightt = (RelativeLayout.LayoutParams)play.getLayoutParams();
           	  rightt.width = (int)(135 * xradio);
           	  rightt.height = (int)(68 * yradio);
           	  rightt.leftMargin = (int)(22 * xradio);
           	  rightt.topMargin = (int)(20 * yradio);
           	  play.setLayoutParams(rightt);
           	  play.setOnClickListener(this);
           	  
           	  RelativeLayout.LayoutParams servicet = (RelativeLayout.LayoutParams)service.getLayoutParams();
        	  servicet.width = (int)(135 * xradio);
        	  servicet.height = (int)(68 * yradio);
        	  servicet.leftMargin = (int)(22 * xradio);
        	  servicet.topMargin = (int)(20 * yradio);
        	  service.setLayoutParams(servicet);
        	  service.setOnClickListener(this);
          }else{
        	RelativeLayout.LayoutParams rightt = (RelativeLayout.LayoutParams)play.getLayoutParams();
         	rightt.width = (int)(135 * xradio);
         	rightt.height = (int)(68 * yradio);
         	rightt.leftMargin = (int)(22 * xradio);
         	rightt.topMargin = (int)(20 * yradio);
         	play.setLayoutParams(rightt);
         	play.setOnClickListener(this);
          }
          
          RelativeLayout.LayoutParams idt = (RelativeLayout.LayoutParams)idText.getLayoutParams();
       	  idt.width = (int)(496 * xradio);
       	  idt.height = (int)(44 * yradio);
       	  idt.leftMargin = (int)(224 * xradio);
       	  idt.topMargin = (int)(447*yradio);
       	  idText.setLayoutParams(idt);
       	  idText.setText(Account);
       	  // The font size follows the vertical scale and is corrected for density against 320 dpi,
       	  // then truncated. At yradio 0.667 and 320 dpi it is (int)(10.67) = 10.
       	  idText.setTextSize(((int)(16*yradio*320.0/dpi)));
      }else{
    	  xradio = width/1920.0;
    	  yradio = height/1080.0;
    	  RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
          params.width = (int)(1920*xradio);
          params.height = (int)(1080*yradio);
          layout.setLayoutParams(params);
          
          RelativeLayout.LayoutParams bgt = (RelativeLayout.LayoutParams)bg.getLayoutParams();
          bgt.width = (int)(1920*xradio);
          bgt.height = (int)(1080*yradio);
          bg.setLayoutParams(bgt);
          
          RelativeLayout.LayoutParams newst = (RelativeLayout.LayoutParams)news.getLayoutParams();
          newst.width = (int)(72*xradio);
          newst.height = (int)(71*yradio);
          newst.leftMargin = (int)(1389*xradio);
          newst.topMargin = (int)(87*yradio);
          news.setLayoutParams(newst);
          news.setOnClickListener(this);
          
          RelativeLayout.LayoutParams leftt = (RelativeLayout.LayoutParams)change.getLayoutParams();
       	  leftt.width = (int)(252 * xradio);
       	  leftt.height = (int)(59 * yradio);
       	  leftt.leftMargin = (int)(1206 * xradio);
       	  leftt.topMargin = (int)(279 * yradio);
       	  change.setLayoutParams(leftt);
       	  change.setOnClickListener(this);

       	  RelativeLayout.LayoutParams centert = (RelativeLayout.LayoutParams)bundle.getLayoutParams();
       	  centert.width = (int)(495*xradio);
       	  centert.height = (int)(107*yradio);
       	  centert.leftMargin = (int)(458*xradio);
       	  centert.topMargin = (int)(427*yradio);
       	  bundle.setLayoutParams(centert);
       	  bundle.setOnClickListener(this);
       	  
          // Accounts containing one of these three markers keep the bind button visible, place
          // play beside it, and use background bg_c2. All others hide bind, show a wider centred
          // play button, and use bg_c1.
          if(Account.contains("@facebook")||Account.contains("@google")||Account.contains("@fast")){
   	        	RelativeLayout.LayoutParams rightt = (RelativeLayout.LayoutParams)play.getLayoutParams();
   	         	rightt.width = (int)(495 * xradio);
   	         	rightt.height = (int)(107 * yradio);
   	         	rightt.leftMargin = (int)(972 * xradio);
   	         	rightt.topMargin = (int)(427 * yradio);
   	         	play.setLayoutParams(rightt);
   	         	play.setOnClickListener(this);
   	        	  
   	         	RelativeLayout.LayoutParams servicet = (RelativeLayout.LayoutParams)service.getLayoutParams();
   	        	servicet.width = (int)(268 * xradio);
   	        	servicet.height = (int)(28 * yradio);
   	        	servicet.leftMargin = (int)(826 * xradio);
   	        	servicet.topMargin = (int)(569 * yradio);
   	        	service.setLayoutParams(servicet);
   	        	service.setOnClickListener(this);
   	        	bg.setImageResource(R.drawable.bg_c2);
          }else{
        	  bundle.setVisibility(View.INVISIBLE);
        	  RelativeLayout.LayoutParams rightt = (RelativeLayout.LayoutParams)play.getLayoutParams();
           	  rightt.width = (int)(639 * xradio);
           	  rightt.height = (int)(107 * yradio);
           	  rightt.leftMargin = (int)(643 * xradio);
           	  rightt.topMargin = (int)(383 * yradio);
           	  play.setLayoutParams(rightt);
           	  play.setOnClickListener(this);
           	  
           	  RelativeLayout.LayoutParams servicet = (RelativeLayout.LayoutParams)service.getLayoutParams();
        	  servicet.width = (int)(268 * xradio);
        	  servicet.height = (int)(28 * yradio);
        	  servicet.leftMargin = (int)(826 * xradio);
        	  servicet.topMargin = (int)(514 * yradio);
        	  service.setLayoutParams(servicet);
        	  service.setOnClickListener(this);
        	  bg.setImageResource(R.drawable.bg_c1);
          }
          
          RelativeLayout.LayoutParams idt = (RelativeLayout.LayoutParams)idText.getLayoutParams();
       	  idt.width = (int)(800 * xradio);
       	  idt.height = (int)(60 * yradio);
       	  idt.leftMargin = (int)(551 * xradio);
       	  idt.topMargin = (int)(272*yradio);
       	  idText.setLayoutParams(idt);
       	  idText.setText(Account);
       	  idText.setTextSize(((int)(24*yradio*320.0/dpi)));
      }
      // The flag is cleared before News opens, so the news screen opens automatically only on the
      // first visit while the stored value stays "0".
      if(isInit.equals("1")){
    	  pref.setData("isinit", "0");
    	  Intent intent = new Intent(this, News.class);
		  startActivity(intent); 
      }
    }
   
   @Override
   public void onClick(View view) {
	   if(view == play){
		   // Logs in with the stored credentials and reports through the SDK's own login listener;
		   // this screen stays open.
		   gameSdk.login(gameSdk.mGameLoginListener,Account,Password);
	   }else if(view == change){
		   Intent intent = new Intent(this, Login.class);
		   // CLEAR_TOP plus finish drops this screen so that back from the login screen does not
		   // return here.
		   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(intent); 
		   finish();
	   }else if(view == bundle){
		   // Stores the bind flag before opening Apply so that the next screen can read it from
		   // Pref.
		   pref.setData("isbundle", "1");
		   Intent intent = new Intent(this, Apply.class);
		   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(intent); 
		   finish();
	   }else if(view == news){
		   Intent intent = new Intent(this, News.class);
		   startActivity(intent); 
	   }else if(view == service){
		   // Starts from the SDK's host activity rather than this one. The URL goes both into
		   // Pref, with mode "2", and into the intent extras, so the web screen can read it either
		   // way.
		   Intent intent = new Intent(gameSdk.activity, Service.class);
	       String url = "http://www.gamesupport.example/service/privacy";
	       pref.setData("url", url);
	       pref.setData("urlmode","2");
		   // This local Bundle hides the bundle field inside this branch only.
		   Bundle bundle = new Bundle();
		   bundle.putString("url", url);
		   intent.putExtras(bundle);
		   gameSdk.activity.startActivity(intent);
		   // Marks that a web page is open on the shared SDK object once the page has been
		   // launched.
		   gameSdk.isWeb = true;
	   }
   }
	@Override
	public void onStart(){
		  super.onStart();
	}
	@Override
	public void onStop(){
		  super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Two-button confirmation. Yes first notifies the SDK login listener that the game is closing,
	 * then kills this app's process, so nothing after it runs. No only dismisses the dialog.
	 */
	private void openDialog(String title,String text) {  
	    new AlertDialog.Builder(this)  
	     .setTitle(title)  
	     .setMessage(text)   
	     .setPositiveButton("Yes",   
	      new DialogInterface.OnClickListener() {  
	       public void onClick(DialogInterface dialog, int whichButton){   
	    	   gameSdk.mGameLoginListener.onClose();
	    	   android.os.Process.killProcess(android.os.Process.myPid());
	       }  
	      })  
	     .setNegativeButton("No",   
	      new DialogInterface.OnClickListener(){  
	       public void onClick(DialogInterface dialog, int whichButton){
	       }  
	      })  
	     .show();  
	}  
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Reports every touch as not handled, so this screen does nothing with touches that reach
	    // it.
	    return false;
	}
	
	@Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
	  boolean ret = true;
	  switch (keyCode) {  
	   case KeyEvent.KEYCODE_BACK://返回鍵  
	    // Back does not close the screen by itself; the dialog decides, and false is returned for
	    // this key.
	    ret = false;
	    openDialog("訊息","確定離開遊戲?");  
	    break;
	  default:  
	          // Every other key keeps the platform's default handling and its result.
	          ret = super.onKeyDown(keyCode, event);  
	   break;    
    }
    return ret;
	}
}
