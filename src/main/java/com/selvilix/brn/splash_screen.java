/*
 * Shows the logo full-screen with a top-down animation for two seconds, then opens menu_principal
 * and finishes itself so Back does not return to it.
 */
package com.selvilix.brn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class splash_screen extends AppCompatActivity {
    /**
     * One Timer per activity instance; onDestroy cancels it.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView logo=findViewById(R.id.logo);
        Animation arribaAbajo=AnimationUtils.loadAnimation(this,R.anim.arriba_abajo);
        logo.setAnimation(arribaAbajo);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // TimerTask runs on the Timer's own thread, so starting the next activity is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        startActivity(new Intent(splash_screen.this, menu_principal.class));
                        splash_screen.this.finish();
                    }
                });

            }
        }, 2000); // wait 2 seconds
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the pending launch if the splash is closed before the two seconds pass.
        timer.cancel();
        super.onDestroy();
    }
}
