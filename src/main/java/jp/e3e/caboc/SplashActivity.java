/*
 * Shows the splash layout, then a background thread waits two seconds and opens the database while
 * a progress overlay is visible. It then routes to the first step not yet done: SLA, warning,
 * login, else navigation. AppSettings.init runs first because the routing reads its flags.
 */
package jp.e3e.caboc;

import database.AppDatabase;
import settings.AppSettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SplashActivity extends AppCompatActivity {

  @BindView(R.id.progressBarView)
  RelativeLayout progressBarView;

  /**
   * Back does nothing here, so only the routing thread's finish call leaves this screen.
   */
  @Override
  public void onBackPressed() {
    return;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppSettings.init(this);
    setContentView(R.layout.splash);
    ButterKnife.bind(this);
    Thread splashThread=new Thread("splash")
   {
     @Override
     public void run() {

       try
       {
         // this.sleep calls the static Thread.sleep, holding the splash two seconds; an
         // interruption is only printed and routing continues.
         this.sleep(2000);
       }
       catch (Exception e)
       {
         e.printStackTrace();
       }

       // Posted to the UI thread because this code runs on the splash thread.
       runOnUiThread(new Runnable() {

         @Override
         public void run() {
           progressBarView.setVisibility(View.VISIBLE);
         }
       });

       AppDatabase.getInstance(getApplicationContext());

       runOnUiThread(new Runnable() {

         @Override
         public void run() {
           progressBarView.setVisibility(View.INVISIBLE);
         }
       });

       // Go to the first screen whose step has not been completed yet
       Intent intent;

       if (AppSettings.isSlaAccepted()) {

         if (AppSettings.isWarningConfirmed()) {

           if (AppSettings.isLoggedIn()) {
             intent = new Intent(SplashActivity.this, NavigationActivity.class);
           }
           else {
             intent = new Intent(SplashActivity.this, LoginActivity.class);
           }
         }
         else {
           intent = new Intent(SplashActivity.this, WarningActivity.class);
         }
       }
       else {
         intent = new Intent(SplashActivity.this, SLAActivity.class);
       }

       // A splash rebuilt during the pause, on a turn of the phone, leaves the routing to the new
       // one.
       if (isDestroyed()) return;
       SplashActivity.this.startActivity(intent);
       SplashActivity.this.finish();
     }
   };
   splashThread.setName("SplashThread");
   // As a daemon, this thread does not keep the process alive by itself.
   splashThread.setDaemon(true);
   splashThread.start();
  }
}
