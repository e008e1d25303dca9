/*
 * Shows the round launcher icon cropped to a circle and logs the stored end date as
 * day-month-year. After a fixed delay it opens MainActivity and closes itself. The delayed jump is
 * posted on a Handler that onDestroy clears, so leaving the screen early cancels it.
 */
package com.fenrobex.hp15_r.pc.feature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrobex.hp15_r.pc.R;
import com.fenrobex.hp15_r.pc.util.AppSharedData;

import java.util.Calendar;
import java.util.Date;

public class SplashActivity extends AppCompatActivity {

    private static final long SPLASH_DELAY = 3000;  // The amount of time (in ms) that the splash screen will show
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ImageView imageView = findViewById(R.id.imageView);

        Calendar calendar = Calendar.getInstance();
        // The stored end date is used as epoch milliseconds. MONTH is zero-based, so one is added
        // when logging: January prints as 1.
        calendar.setTime(new Date(AppSharedData.getEndDate()));
        Log.e("TAG", "onCreate: "+calendar.get(Calendar.DAY_OF_MONTH)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.YEAR));

        Glide.with(this)
                .setDefaultRequestOptions(new RequestOptions().circleCrop())
                .load(this.getResources().getDrawable(R.mipmap.ic_launcher_round))
                .into(imageView);

        handler.postDelayed(this::goToMainActivity, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this handler, so goToMainActivity never
        // runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

}
